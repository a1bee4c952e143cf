/*
 * Single-method callback that hands back a chosen index as a boxed Integer.
 */
package zaltavio.customer.events;

public interface AlertDialogListener {
    public void onIndex(Integer index);
}
