/*
 * Holds nine strings for one card sale, all set in a single constructor and only read afterwards;
 * amounts, dates and status are kept as text, so any arithmetic or sorting is left to whoever
 * reads them.
 */
package app.adapter;

/**
 * One balance card sold.
 */
public class BalanceCard {

    private String receiver;
    private String amount;
    private String cost;
    private String charge;
    private String serial;
    private String createDate;
    private String useTime;
    private String status;
    private String posId;

    /**
     * Argument order must match the field order exactly; since all nine parameters are String,
     * swapping two compiles without error and mislabels the card.
     */
    public BalanceCard(String receiver, String amount, String cost, String charge, String serial, String createDate, String useTime, String status, String posId) {
        this.receiver = receiver;
        this.amount = amount;
        this.cost = cost;
        this.charge = charge;
        this.serial = serial;
        this.createDate = createDate;
        this.useTime = useTime;
        this.status = status;
        this.posId = posId;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getAmount() {
        return amount;
    }

    public String getCost() {
        return cost;
    }

    public String getCharge() {
        return charge;
    }

    public String getSerial() {
        return serial;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUseTime() {
        return useTime;
    }

    public String getStatus() {
        return status;
    }

    public String getPosId() {
        return posId;
    }
}
