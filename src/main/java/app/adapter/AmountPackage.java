/*
 * Adds nothing to AmountItem; the constructor passes all three strings straight up.
 */
package app.adapter;

/**
 * One recharge package with its offer and cost.
 */
public class AmountPackage extends AmountItem {

    public AmountPackage(String amount, String offer, String cost) {
        super(amount, offer, cost);
    }
}
