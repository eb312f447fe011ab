package app.adapter;

/**
 * Holds a single text value that cannot be changed after construction.
 */
public class HistoryLabel {

    private String text;

    public HistoryLabel(String text){
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
