// Stand-in for RongCloud's RichContentMessage: the body of an image-and-text message.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
    private String content;

    public String getContent() {
        return content;
    }
}
