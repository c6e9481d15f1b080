/*
 * Holds one stored message as eight final strings (id, state, date, time, sender, recipient,
 * content and type), set once by the constructor and read back unchanged through the getters.
 */
package com.valsarel.wonderfulchat.helpers.models;

/**
 * One row of the Messages table.
 */
public class Message {

    private final String id;
    /**
     * DatabaseTest stores "SENT" here, and Database refuses the whole row when this is null.
     */
    private final String state;
    private final String date;
    private final String time;
    private final String from;
    private final String to;
    private final String content;
    private final String type;

    /**
     * Arguments arrive in column order, with state before date and time and from before to, so
     * swapping from and to reverses the message's direction; nothing is checked for null.
     */
    public Message(String id, String state, String date, String time, String from, String to, String content, String type) {

        this.id = id;
        this.state = state;
        this.date = date;
        this.time = time;
        this.from = from;
        this.to = to;
        this.content = content;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
