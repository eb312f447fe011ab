/*
 * Holds an amount and its offer text as two strings set once; unlike AmountItem, it has no cost.
 */
package app.adapter;

/**
 * One amount pack with its offer text.
 */
public class AmountPackItem {

    private String amount;
    private String offer;

    public AmountPackItem(String amount, String offer) {
        this.amount = amount;
        this.offer = offer;
    }

    public String getAmount() {
        return amount;
    }

    public String getOffer() {
        return offer;
    }
}
