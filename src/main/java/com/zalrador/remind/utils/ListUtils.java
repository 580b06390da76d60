package com.zalrador.remind.utils;

import com.zalrador.remind.bean.SortedContactModel;

import java.util.List;

/**
 * List lookups for the contact import.
 */
public class ListUtils {

    /**
     * Whether some contact in the list has this contact id.
     */
    public static boolean isContainData(List<SortedContactModel> list, String contactId) {
        for (SortedContactModel model : list) {
            if (model.contactId != null && model.contactId.equals(contactId)) {
                return true;
            }
        }
        return false;
    }
}
