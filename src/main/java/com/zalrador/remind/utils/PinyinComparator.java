/*
 * Orders contacts by sortLetters: equal values tie, "@" sorts before every other value and "#"
 * after every other value, and the rest compare as plain strings, giving "@" < "A" < "Z" < "#".
 */
package com.zalrador.remind.utils;

import com.zalrador.remind.bean.SortedContactModel;

import java.util.Comparator;

/**
 * 将ContactModel按照拼音排序
 *
 */
public class PinyinComparator implements Comparator<SortedContactModel> {

    @Override
    public int compare(SortedContactModel o1, SortedContactModel o2) {
        if (o1.sortLetters.equals(o2.sortLetters)) {
            return 0;
        } else if (o1.sortLetters.equals("@") || o2.sortLetters.equals("#")) {
            return -1;
        } else if (o1.sortLetters.equals("#") || o2.sortLetters.equals("@")) {
            return 1;
        } else {
            return o1.sortLetters.compareTo(o2.sortLetters);
        }
    }
}
