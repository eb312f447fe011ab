/*
 * Holds one notice row as five strings set once; DatabaseHelper.getNotices builds these from the
 * notice table in its column order.
 */
package app.adapter;

/**
 * One notice; status "0" is labelled Read, any other Unread.
 */
public class NoticeItem {

    private String id;
    private String time;
    private String sender;
    private String message;
    /**
     * Kept as the raw stored text; DatabaseHelper.updateNoticeStatus flips it between "0" and "1".
     */
    private String status;

    public NoticeItem(String id, String time, String sender, String message, String status) {
        this.id = id;
        this.time = time;
        this.sender = sender;
        this.message = message;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getSender() {
        return sender;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
