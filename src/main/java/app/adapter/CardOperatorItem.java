/*
 * Adds nothing to OperatorItem2; both strings pass straight to its constructor.
 */
package app.adapter;

/**
 * One card operator tile.
 */
public class CardOperatorItem extends OperatorItem2 {

    public CardOperatorItem(String operatorId, String operatorName) {
        super(operatorId, operatorName);
    }
}
