// Stand-in for RongCloud's Message: no messages are sent or received here.
package io.rong.imlib.model;

public class Message {
    private SentStatus sentStatus;
    private MessageContent content;

    public enum SentStatus {
        FAILED
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public MessageContent getContent() {
        return content;
    }
}
