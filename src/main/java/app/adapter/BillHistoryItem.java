/*
 * Holds one bill payment as eighteen values, two ints and sixteen strings, all set once by the
 * constructor and only read afterwards. Money values such as amount, cost and balance stay as
 * text, and so do the times, so a reader that needs numbers must parse them itself.
 */
package app.adapter;

/**
 * One bill payment; status 0 to 5 as in the recharge history.
 */
public class BillHistoryItem {

    /**
     * id and status are the only int fields; everything else, including referId, trxId and billNo,
     * is kept as text.
     */
    private int id;
    private int status;
    private String referId;
    private String posId;
    private String sender;
    private String provider;
    private String area;
    private String accountName;
    private String accountId;
    private String amount;
    private String cost;
    private String balance;
    private String trxId;
    private String billNo;
    private String time;
    private String updateTime;
    private String ipAddress;
    private String brand;

    /**
     * Arguments are taken by position in field order; with fourteen String parameters in a row, a
     * swapped pair compiles without warning, so callers must keep this exact order.
     */
    public BillHistoryItem(int id, int status, String referId, String posId, String sender, String provider, String area, String accountName, String accountId, String amount, String cost, String balance, String trxId, String billNo, String time, String updateTime, String ipAddress, String brand) {
        this.id = id;
        this.status = status;
        this.referId = referId;
        this.posId = posId;
        this.sender = sender;
        this.provider = provider;
        this.area = area;
        this.accountName = accountName;
        this.accountId = accountId;
        this.amount = amount;
        this.cost = cost;
        this.balance = balance;
        this.trxId = trxId;
        this.billNo = billNo;
        this.time = time;
        this.updateTime = updateTime;
        this.ipAddress = ipAddress;
        this.brand = brand;
    }

    public int getId() {
        return id;
    }

    /**
     * Returned as stored; the constructor does not check that it falls within 0 to 5.
     */
    public int getStatus() {
        return status;
    }

    public String getReferId() {
        return referId;
    }

    public String getPosId() {
        return posId;
    }

    public String getSender() {
        return sender;
    }

    public String getProvider() {
        return provider;
    }

    public String getArea() {
        return area;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAmount() {
        return amount;
    }

    public String getCost() {
        return cost;
    }

    /**
     * balance is a separate string from amount and cost; nothing here derives it from them.
     */
    public String getBalance() {
        return balance;
    }

    public String getTrxId() {
        return trxId;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getTime() {
        return time;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getBrand() {
        return brand;
    }
}
