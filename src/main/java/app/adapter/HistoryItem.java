/*
 * Holds one string set at construction; getTitle returns it, and there is no setter.
 */
package app.adapter;

/**
 * Holds a single text value that cannot be changed after construction.
 */
public class HistoryItem {

    private String text;

    public HistoryItem(String text){
        this.text = text;
    }

    public String getTitle() {
        return text;
    }
}
