/*
 * Holds one chat message as four strings set once and only read afterwards.
 */
package app.adapter;

/**
 * One chat message; a direction containing "right" is a reply.
 */
public class ChatMessage {

    private String name;
    private String message;
    private String time;
    /**
     * Not checked here; null or any other text is stored and returned unchanged.
     */
    private String direction;

    public ChatMessage(String name, String message, String time, String direction) {
        this.name = name;
        this.message = message;
        this.time = time;
        this.direction = direction;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getDirection() {
        return direction;
    }
}
