package app.adapter;

/**
 * One recharge package with its offer and cost.
 */
public class AmountPackage {

    private String amount;
    private String offer;
    private String cost;

    public AmountPackage(String amount, String offer, String cost) {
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
