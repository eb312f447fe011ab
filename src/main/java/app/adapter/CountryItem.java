/*
 * Holds a country id and name as two strings set once, with getters and no setters or checks.
 */
package app.adapter;

/**
 * One country card with its numeric id.
 */
public class CountryItem {

    private String id;
    private String name;

    public CountryItem(String id, String name) {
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
