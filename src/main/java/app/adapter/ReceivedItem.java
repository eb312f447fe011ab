/*
 * Holds one received payment as six strings set once; type is free text, and amount and balance
 * are unparsed, so readers do any number work.
 */
package app.adapter;

/**
 * One payment received.
 */
public class ReceivedItem {

    private String addedBy;
    private String amount;
    private String balance;
    private String time;
    private String note;
    private String type;

    /**
     * Six String parameters taken in field order; a swapped pair compiles unnoticed.
     */
    public ReceivedItem(String addedBy, String amount, String balance, String time, String note, String type) {
        this.addedBy = addedBy;
        this.amount = amount;
        this.balance = balance;
        this.time = time;
        this.note = note;
        this.type = type;
    }

    public String getAddedBy() {
        return addedBy;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getTime() {
        return time;
    }

    public String getNote() {
        return note;
    }

    public String getType() {
        return type;
    }
}
