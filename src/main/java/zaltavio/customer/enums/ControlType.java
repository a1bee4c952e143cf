/*
 * Enumerates the control directions in, out and other, each with a fixed int id from 0 to 2.
 */
package zaltavio.customer.enums;

public enum ControlType {
    in(0),
    out(1),
    other(2);

    private final int value;
    private ControlType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    } 
    /**
     * Unknown ids, such as 3, return null.
     */
    public static ControlType fromId(int id) {
        for (ControlType type : ControlType.values()) {
            if (type.getValue() == id) {
                return type;
            }
        }
        return null;
    }
}
