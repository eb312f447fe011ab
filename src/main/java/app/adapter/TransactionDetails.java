/*
 * Holds one transaction's details: strings for receipt, brand, product, money, card and date
 * fields, plus an integer quantity. The constructor sets every field once, and the getters return
 * them unchanged. No setter is shown, so a change to any value needs a new object.
 */
package app.adapter;

public class TransactionDetails {

    private String productName;

    private String expiry;

    private String status;

    private String receiptNumber, brandName, serverBrand, createDate;

    private String cost, commission, amount, referId, serial, cardNumber, useDate;
    private int quantity;

    /**
     * The parameter order differs from the field order: Expiry is fifth, ReferId thirteenth, QTY
     * fourteenth and CreateDate last. Because fourteen of the parameters are Strings, swapping two
     * of them still compiles, so callers must follow this order. Values are stored as given, null
     * included.
     */
    public TransactionDetails(String ReceiptNumber, String BrandName, String ServerBrand, String ProductName,
    String Expiry, String Cost, String Commission, String Amount, String Status, String Serial,
    String CardNumber, String UseDate, String ReferId, int QTY, String CreateDate) {
        this.receiptNumber = ReceiptNumber;
        this.brandName = BrandName;
        this.serverBrand = ServerBrand;
        this.productName = ProductName;
        this.cost = Cost;
        this.commission = Commission;
        this.amount = Amount;
        this.status = Status;
        this.expiry = Expiry;
        this.serial = Serial;
        this.cardNumber = CardNumber;
        this.useDate = UseDate;
        this.referId = ReferId;
        this.quantity = QTY;
        this.createDate = CreateDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCost() {
        return cost;
    }

    public String getCommission() {
        return commission;
    }

    public String getAmount() {
        return amount;
    }

    public String getReferId() {
        return referId;
    }

    public String getSerial() {
        return serial;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getProductName() {
        return productName;
    }

    public String getStatus() {
        return status;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getServerBrand() {
        return serverBrand;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * Quantity is the only field that is not a String; it defaults to whatever the caller passed,
     * with no range check.
     */
    public int getQuantity() {
        return quantity;
    }

    public String getUseDate() {
        return useDate;
    }
}
