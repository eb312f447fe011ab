/*
 * Holds two strings set once and only read; neither is checked for null.
 */
package app.adapter;

/**
 * One operator tile. Its one id is read as the operator id or as the id.
 */
public class OperatorItem {

    private String id;
    private String name;

    public OperatorItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads the same field as getId, so the two can never disagree.
     */
    public String getOperatorId() {
        return id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
