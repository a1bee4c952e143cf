/*
 * Single-method callback that delivers a picked date as a plain, unparsed String.
 */
package zaltavio.customer.events;

public interface DatePickedEvent {
    public void datePicked(String datePicked);
}
