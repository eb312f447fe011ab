/*
 * Holds an operator id and name as two strings set once; CardOperatorItem extends it without
 * adding state.
 */
package app.adapter;

/**
 * One operator tile.
 */
public class OperatorItem2 {

    private String operatorId;
    private String operatorName;

    public OperatorItem2(String operatorId, String operatorName) {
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
