/*
 * Holds an id and a name as two strings set once and read through getters.
 */
package app.adapter;

/**
 * One operator of the operator list.
 */
public class OperatorListItem {

    private String id;
    private String name;

    public OperatorListItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
