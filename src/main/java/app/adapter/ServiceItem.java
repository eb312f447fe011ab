/*
 * Holds three values fixed at construction, with no setters; the int id is not looked up or
 * checked here.
 */
package app.adapter;

/**
 * One service tile: its id, title and image file name.
 */
public class ServiceItem {

    private int id;
    private String title;
    private String name;

    public ServiceItem(int id, String title, String name) {
        this.id = id;
        this.title = title;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }
}
