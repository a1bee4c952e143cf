/*
 * Binds the views used by RegisterActivity into its fields, looking them up in a given view, by default the
 * window decor view. unbind nulls them again and may run only once.
 */
package zaltavio.customer.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import zaltavio.customer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills RegisterActivity's six view fields; each lookup is required, so the layout must contain
 * every id with the matching view type.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The default source is the decor view, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and its message names the field, for example field 'nameTxt'.
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.nameTxt, "field 'nameTxt'", EditText.class);
    target.emailTxt = Utils.findRequiredViewAsType(source, R.id.emailTxt, "field 'emailTxt'", EditText.class);
    target.companyTxt = Utils.findRequiredViewAsType(source, R.id.companyTxt, "field 'companyTxt'", EditText.class);
    target.passTxt = Utils.findRequiredViewAsType(source, R.id.passTxt, "field 'passTxt'", EditText.class);
    target.confirmPassTxt = Utils.findRequiredViewAsType(source, R.id.confirmPassTxt, "field 'confirmPassTxt'", EditText.class);
    target.registerBtn = Utils.findRequiredViewAsType(source, R.id.registerBtn, "field 'registerBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to the views; the activity must not use them after
    // unbinding.
    target.nameTxt = null;
    target.emailTxt = null;
    target.companyTxt = null;
    target.passTxt = null;
    target.confirmPassTxt = null;
    target.registerBtn = null;
  }
}
