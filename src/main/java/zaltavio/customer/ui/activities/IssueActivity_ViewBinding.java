/*
 * Binds IssueActivity's list view from its window decor view and clears the field on unbind, which
 * is allowed only once.
 */
package zaltavio.customer.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import zaltavio.customer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IssueActivity_ViewBinding implements Unbinder {
  private IssueActivity target;

  @UiThread
  public IssueActivity_ViewBinding(IssueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IssueActivity_ViewBinding(IssueActivity target, View source) {
    this.target = target;

    target.issueListView = Utils.findRequiredViewAsType(source, R.id.issueListView, "field 'issueListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssueActivity target = this.target;
    // Clearing target on the first call makes any later unbind throw instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.issueListView = null;
  }
}
