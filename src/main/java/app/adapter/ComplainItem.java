/*
 * Holds one complaint as five strings plus an int code, fixed at construction; status keeps the
 * text label and statusCode the number, and the class does not tie one to the other.
 */
package app.adapter;

/**
 * One complaint; statusCode 1 to 5 runs from Open to Close.
 */
public class ComplainItem {

    private String id;
    private String subject;
    private String sender;
    private String time;
    private String status;
    private int statusCode;

    /**
     * Nothing checks that statusCode lies in 1 to 5 or that it matches status.
     */
    public ComplainItem(String id, String subject, String sender, String time, String status, int statusCode) {
        this.id = id;
        this.subject = subject;
        this.sender = sender;
        this.time = time;
        this.status = status;
        this.statusCode = statusCode;
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getSender() {
        return sender;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
