/*
 * Adds nothing to AmountItem; amount, offer and cost go straight to its constructor.
 */
package app.adapter;

/**
 * One special amount with its offer and cost.
 */
public class SpecialAmountItem extends AmountItem {

    public SpecialAmountItem(String amount, String offer, String cost) {
        super(amount, offer, cost);
    }
}
