/*
 * Holds one payment as six strings set once; status here is text, unlike the int status codes of
 * other items.
 */
package app.adapter;

/**
 * One payment made; status holds its category words.
 */
public class PaymentItem {

    private String addedTo;
    private String amount;
    private String balance;
    private String note;
    private String payTime;
    private String status;

    /**
     * Six String parameters in field order; a wrong order compiles, so callers must follow it.
     */
    public PaymentItem(String addedTo, String amount, String balance, String note, String payTime, String status) {
        this.addedTo = addedTo;
        this.amount = amount;
        this.balance = balance;
        this.note = note;
        this.payTime = payTime;
        this.status = status;
    }

    public String getAddedTo() {
        return addedTo;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getNote() {
        return note;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getStatus() {
        return status;
    }
}
