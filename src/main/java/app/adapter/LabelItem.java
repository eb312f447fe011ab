/*
 * Holds one fixed text label, read back through getText.
 */
package app.adapter;

public class LabelItem {

    private String text;


    public LabelItem(String text) {
        this.text = text;

    }

    public String getText() {
        return text;
    }

}
