package com.zalrador.remind.utils;

import com.zalrador.remind.bean.MessageKinds;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the blessing/card kinds downloaded from the server by bless type.
 */
public class SplitServerDataUtil {

    /**
     * The kinds whose bless type equals blessType, in server order. A null list gives an empty one.
     */
    public static List<MessageKinds> getBlessMessageKindsList(List<MessageKinds> kinds, String blessType) {
        List<MessageKinds> result = new ArrayList<>();
        if (kinds != null) {
            for (MessageKinds kind : kinds) {
                if (kind.getBlessType() != null && kind.getBlessType().equals(blessType)) {
                    result.add(kind);
                }
            }
        }
        return result;
    }
}
