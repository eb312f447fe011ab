/*
 * Holds one payment as five strings fixed at construction; amount and availableBalance are text,
 * so any total or comparison needs parsing by the reader.
 */
package app.adapter;

/**
 * One payment of the reseller payment history.
 */
public class PaymentHistoryItem {

    private String amount;
    private String availableBalance;
    private String dateTime;
    private String description;
    private String category;

    /**
     * Five String parameters in field order; a swapped pair compiles, so callers must keep this
     * order.
     */
    public PaymentHistoryItem(String amount, String availableBalance, String dateTime, String description, String category) {
        this.amount = amount;
        this.availableBalance = availableBalance;
        this.dateTime = dateTime;
        this.description = description;
        this.category = category;
    }

    public String getAmount() {
        return amount;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }
}
