package com.zentavio.launcher.util;

import android.icu.text.Transliterator;
import android.os.Build;

import java.text.Normalizer;

/**
 * Latin spellings of names for sorting: Chinese characters become pinyin, other scripts their
 * Latin transliteration, and accents are dropped.
 */
public final class PinyinUtils {
    private static PinyinUtils instance;
    private final Transliterator transliterator;

    private PinyinUtils() {
        transliterator = Build.VERSION.SDK_INT >= 29 ? Transliterator.getInstance("Any-Latin; Latin-ASCII") : null;
    }

    public static synchronized PinyinUtils getInstance() {
        if (instance == null) {
            instance = new PinyinUtils();
        }
        return instance;
    }

    public String toPinyin(String name) {
        if (transliterator != null) {
            return transliterator.transliterate(name);
        }
        return Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
