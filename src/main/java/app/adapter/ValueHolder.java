/*
 * Wraps one string given at construction and returns it unchanged.
 */
package app.adapter;

public class ValueHolder {



    public ValueHolder(String value) {
        this.value = value;
    }

    public String getValue(){
        return value;
    }

    private String value;

}
