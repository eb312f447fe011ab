/*
 * Holds one bank payment submission as seven strings and an int status, all fixed at construction;
 * the payment date and time are kept apart from the submit date.
 */
package app.adapter;

/**
 * One bank payment submission; status 0 is pending, 4 complete and 5 cancelled.
 */
public class BankPayItem {

    private String amount;
    private String bankName;
    private String bankCode;
    private String paymentDate;
    private String paymentTime;
    private String submitDate;
    private String shortName;
    private int status;

    /**
     * The seven String parameters share one type, so a wrong argument order compiles; status is
     * taken as given, with no check that it is one of the listed codes.
     */
    public BankPayItem(String amount, String bankName, String bankCode, String paymentDate, String paymentTime, String submitDate, String shortName, int status) {
        this.amount = amount;
        this.bankName = bankName;
        this.bankCode = bankCode;
        this.paymentDate = paymentDate;
        this.paymentTime = paymentTime;
        this.submitDate = submitDate;
        this.shortName = shortName;
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * Returns the stored code without mapping it; a value outside 0, 4 and 5 is returned the same
     * way.
     */
    public int getStatus() {
        return status;
    }
}
