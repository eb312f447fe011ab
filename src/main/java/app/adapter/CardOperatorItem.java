package app.adapter;

/**
 * One card operator tile.
 */
public class CardOperatorItem {

    private String operatorId;
    private String operatorName;

    public CardOperatorItem(String operatorId, String operatorName) {
        this.operatorId = operatorId;
        this.operatorName = operatorName;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }
}
