/*
 * Binds the views used by ChatActivity into its fields, looking them up in a given view, by default the
 * window decor view. unbind nulls them again and may run only once.
 */
package zaltavio.customer.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import zaltavio.customer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.messagesListView = Utils.findRequiredViewAsType(source, R.id.messagesListView, "field 'messagesListView'", ListView.class);
    target.messageTxt = Utils.findRequiredViewAsType(source, R.id.messageTxt, "field 'messageTxt'", EditText.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.sendBtn, "field 'sendBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messagesListView = null;
    target.messageTxt = null;
    target.sendBtn = null;
  }
}
