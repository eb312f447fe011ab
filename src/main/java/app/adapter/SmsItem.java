/*
 * Holds one sent SMS: every field except the read flag is set once in the constructor and only
 * read back through getters, so markAsRead is the only change an item can undergo after it is
 * built.
 */
package app.adapter;

/**
 * One SMS sent; status 0 pending, 1 process, 2 failed, 3 or 5 cancel, 4 complete.
 */
public class SmsItem {

    private int id;
    private String number;
    private String cost;
    private String message;
    private int status;
    private String time;
    private String brand;
    private String sender;
    private String senderName;
    private String date;
    private String ip;
    /**
     * Starts false because the constructor takes no value for it; markAsRead sets it and nothing
     * here clears it.
     */
    private boolean read;

    /**
     * Stores each argument unchecked in field order; cost, time and date stay text exactly as the
     * caller formatted them, and nulls are kept as null.
     */
    public SmsItem(int id, String number, String cost, String message, int status, String time, String brand, String sender, String senderName, String date, String ip) {
        this.id = id;
        this.number = number;
        this.cost = cost;
        this.message = message;
        this.status = status;
        this.time = time;
        this.brand = brand;
        this.sender = sender;
        this.senderName = senderName;
        this.date = date;
        this.ip = ip;
    }

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getCost() {
        return cost;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getBrand() {
        return brand;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getDate() {
        return date;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Marks the message as opened; the details dialog calls this on every tap.
     */
    public void markAsRead() {
        read = true;
    }
}
