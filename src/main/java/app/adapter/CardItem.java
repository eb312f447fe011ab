/*
 * Holds one prepaid card purchase as fifteen values, all set once by the constructor; productId is
 * the only int, while amounts, dates, the PIN and the expiry date stay as text.
 */
package app.adapter;

/**
 * One prepaid card bought.
 */
public class CardItem {

    private String operator;
    private int productId;
    private String title;
    private String amount;
    private String cost;
    private String balance;
    private String referId;
    private String updateTime;
    private String buyDate;
    private String ipAddress;
    private String posId;
    private String sender;
    /**
     * The card PIN is kept in a plain String field and returned unchanged by getPin.
     */
    private String pin;
    /**
     * exDate is stored as the given text; no parsing or expiry check happens here.
     */
    private String exDate;
    /**
     * usage is free text from the caller, returned as is.
     */
    private String usage;

    /**
     * Parameter order matches field order; since thirteen of the fifteen parameters are String, a
     * swapped argument compiles, so callers must keep this order.
     */
    public CardItem(String operator, int productId, String title, String amount, String cost, String balance, String referId, String updateTime, String buyDate, String ipAddress, String posId, String sender, String pin, String exDate, String usage) {
        this.operator = operator;
        this.productId = productId;
        this.title = title;
        this.amount = amount;
        this.cost = cost;
        this.balance = balance;
        this.referId = referId;
        this.updateTime = updateTime;
        this.buyDate = buyDate;
        this.ipAddress = ipAddress;
        this.posId = posId;
        this.sender = sender;
        this.pin = pin;
        this.exDate = exDate;
        this.usage = usage;
    }

    public String getOperator() {
        return operator;
    }

    public int getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getCost() {
        return cost;
    }

    public String getBalance() {
        return balance;
    }

    public String getReferId() {
        return referId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getPosId() {
        return posId;
    }

    public String getSender() {
        return sender;
    }

    public String getPin() {
        return pin;
    }

    public String getExDate() {
        return exDate;
    }

    public String getUsage() {
        return usage;
    }
}
