/*
 * Holds one menu title string set once; getTitle returns it unchanged.
 */
package app.adapter;

/**
 * One entry of the report menu.
 */
public class ReportItem {

    private String title;

    public ReportItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
