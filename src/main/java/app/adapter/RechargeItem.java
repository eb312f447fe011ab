/*
 * Holds one recharge request as twenty-one values, two ints and nineteen strings, all set once by
 * the constructor and read through getters only. Money fields such as amount, cost and balance
 * stay as text, and so does every time field, so any calculation or sorting must parse them first.
 */
package app.adapter;

/**
 * One recharge request of the history; statusCode 0 pending, 1 process, 2 failed, 3 or 5 cancel, 4 complete.
 */
public class RechargeItem {

    private String number;
    private String amount;
    private String cost;
    private String balance;
    private String trxId;
    /**
     * Stored as given; the constructor accepts any int.
     */
    private int statusCode;
    /**
     * serviceId is an int while serviceName is text; the class does not check that they match.
     */
    private int serviceId;
    private String serviceName;
    /**
     * time, date, updateTime and requestTime are four separate strings; none is derived from
     * another here.
     */
    private String time;
    private String typeName;
    private String date;
    private String sender;
    private String updateTime;
    private String ip;
    private String requestTime;
    /**
     * referId and refId are two distinct fields, each with its own constructor parameter and
     * getter.
     */
    private String referId;
    /**
     * countryId, countryCode and countryName are kept apart and not cross-checked.
     */
    private String countryId;
    private String countryCode;
    private String countryName;
    private String refId;
    private String operator;

    /**
     * All twenty-one arguments are taken by position in field order; with long runs of String
     * parameters, a swapped pair compiles, so callers must follow this order exactly.
     */
    public RechargeItem(String number, String amount, String cost, String balance, String trxId, int statusCode, int serviceId, String serviceName, String time, String typeName, String date, String sender, String updateTime, String ip, String requestTime, String referId, String countryId, String countryCode, String countryName, String refId, String operator) {
        this.number = number;
        this.amount = amount;
        this.cost = cost;
        this.balance = balance;
        this.trxId = trxId;
        this.statusCode = statusCode;
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.time = time;
        this.typeName = typeName;
        this.date = date;
        this.sender = sender;
        this.updateTime = updateTime;
        this.ip = ip;
        this.requestTime = requestTime;
        this.referId = referId;
        this.countryId = countryId;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.refId = refId;
        this.operator = operator;
    }

    public String getNumber() {
        return number;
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

    public String getTrxId() {
        return trxId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTime() {
        return time;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getDate() {
        return date;
    }

    public String getSender() {
        return sender;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getIp() {
        return ip;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public String getReferId() {
        return referId;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * Returns refId, not referId.
     */
    public String getRefId() {
        return refId;
    }

    public String getOperator() {
        return operator;
    }
}
