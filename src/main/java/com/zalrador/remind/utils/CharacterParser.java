package com.zalrador.remind.utils;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into pinyin (lower case, no tones, no spaces) with the framework's
 * ICU transliterator; other characters pass through.
 */
public class CharacterParser {
    private static CharacterParser instance;
    private final Transliterator transliterator;

    private CharacterParser() {
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        return transliterator.transliterate(chs).replace(" ", "");
    }
}
