package com.zalrador.remind.bean;

import java.util.List;

/**
 * Reply of Bless.ashx and Card.ashx. An empty messageKinds list means the version the app sent
 * is current.
 */
public class MessageKindsBean {
    private int result;
    private String version;
    private List<MessageKinds> messageKinds;

    public int getResult() {
        return result;
    }

    public String getVersion() {
        return version;
    }

    public List<MessageKinds> getMessageKinds() {
        return messageKinds;
    }

    /**
     * The first message of the kind with this bless type and tag; failing a tag match, the first
     * message of the first kind of that bless type; null if there is none.
     */
    public MessagesBean getMessagesBean(String blessType, String tag) {
        if (messageKinds == null) {
            return null;
        }
        MessageKinds typeMatch = null;
        for (MessageKinds kinds : messageKinds) {
            if (blessType != null && !blessType.equals(kinds.getBlessType())) {
                continue;
            }
            if (kinds.getMessages() == null || kinds.getMessages().isEmpty()) {
                continue;
            }
            if (tag != null && tag.equals(kinds.getTag())) {
                return kinds.getMessages().get(0);
            }
            if (typeMatch == null) {
                typeMatch = kinds;
            }
        }
        return typeMatch == null ? null : typeMatch.getMessages().get(0);
    }
}
