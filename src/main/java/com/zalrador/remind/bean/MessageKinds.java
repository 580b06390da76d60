package com.zalrador.remind.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of blessings or cards: a name shown on its tab, the reminder tag it belongs to
 * (a festival tag) and the bless type ("Birthday" or "Festival").
 */
public class MessageKinds {
    private String name;
    private String tag;
    private String blessType;
    private ArrayList<MessagesBean> messages;

    /**
     * Index of the first kind with this tag, or -1.
     */
    public static int getIndexByTag(List<MessageKinds> list, String tag) {
        if (list != null && tag != null) {
            for (int i = 0; i < list.size(); i++) {
                if (tag.equals(list.get(i).tag)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getBlessType() {
        return blessType;
    }

    public ArrayList<MessagesBean> getMessages() {
        return messages;
    }
}
