/*
 * Holds three strings fixed at construction, with no parsing of amount or cost; AmountPackage
 * reuses this class unchanged, so code that reads an AmountItem also reads a package.
 */
package app.adapter;

/**
 * One recharge amount with its offer and cost; packages and special amounts are such amounts too.
 */
public class AmountItem {

    private String amount;
    private String offer;
    private String cost;

    public AmountItem(String amount, String offer, String cost) {
        this.amount = amount;
        this.offer = offer;
        this.cost = cost;
    }

    public String getAmount() {
        return amount;
    }

    public String getOffer() {
        return offer;
    }

    public String getCost() {
        return cost;
    }
}
