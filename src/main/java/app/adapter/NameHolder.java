/*
 * Holds one string value, fixed at construction and read through getValue.
 */
package app.adapter;

public class NameHolder {
    private String value = "";

    public NameHolder(String val) {
        this.value = val;
    }

    public String getValue() {
        return value;
    }
}
