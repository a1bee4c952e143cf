/*
 * Binds the views used by OptionsActivity into its fields, looking them up in a given view, by default the
 * window decor view. unbind nulls them again and may run only once.
 */
package zaltavio.customer.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import zaltavio.customer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OptionsActivity_ViewBinding implements Unbinder {
  private OptionsActivity target;

  @UiThread
  public OptionsActivity_ViewBinding(OptionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OptionsActivity_ViewBinding(OptionsActivity target, View source) {
    this.target = target;

    target.optionsListView = Utils.findRequiredViewAsType(source, R.id.optionsListView, "field 'optionsListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionsListView = null;
  }
}
