/*
 * Holds one access-log entry as four strings (ip, time, event and activity), all set once by the
 * constructor and read back unchanged.
 */
package app.adapter;

/**
 * One access-log entry.
 */
public class LogItem {

    private String ip;
    private String time;
    private String event;
    private String activity;

    /**
     * All parameters share one type, so the order must follow the fields.
     */
    public LogItem(String ip, String time, String event, String activity) {
        this.ip = ip;
        this.time = time;
        this.event = event;
        this.activity = activity;
    }

    public String getIp() {
        return ip;
    }

    public String getTime() {
        return time;
    }

    public String getEvent() {
        return event;
    }

    public String getActivity() {
        return activity;
    }
}
