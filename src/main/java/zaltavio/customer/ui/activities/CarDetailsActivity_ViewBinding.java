/*
 * Binds the three views used by CarDetailsActivity into its fields, looking them up in a given
 * view, by default the window decor view. unbind nulls them again and may run only once.
 */
package zaltavio.customer.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zaltavio.customer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CarDetailsActivity_ViewBinding implements Unbinder {
  private CarDetailsActivity target;

  @UiThread
  public CarDetailsActivity_ViewBinding(CarDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarDetailsActivity_ViewBinding(CarDetailsActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name when the view is missing or has another type.
    target.detailsListView = Utils.findRequiredViewAsType(source, R.id.detailsListView, "field 'detailsListView'", ListView.class);
    target.actionBtn = Utils.findRequiredViewAsType(source, R.id.actionBtn, "field 'actionBtn'", RelativeLayout.class);
    target.actionTxt = Utils.findRequiredViewAsType(source, R.id.actionTxt, "field 'actionTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarDetailsActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailsListView = null;
    target.actionBtn = null;
    target.actionTxt = null;
  }
}
