/*
 * Handles the first char of a Chinese name through a pinyin lookup and everything else through
 * ICU's immutable alphabetic index, turning any bucket without a letter label into "#". The index
 * is built once per instance from the device locale plus English labels.
 */
package com.jallevia.launcher.util;

import android.content.Context;
import android.icu.text.AlphabeticIndex;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The section a name is filed under in the A-Z index of the drawer: the letter of its bucket in
 * the user's alphabet ("Éclair" under "E"), the pinyin initial of a Chinese name ("微信" under
 * "W"), and "#" for names starting with a digit or a sign.
 */
public class AlphabeticIndexCompat {
    private final AlphabeticIndex.ImmutableIndex mIndex;

    public AlphabeticIndexCompat(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        AlphabeticIndex index = new AlphabeticIndex(locale == null ? Locale.getDefault() : locale);
        // The English labels add A-Z buckets, so Latin names still get letters when the device
        // alphabet is not Latin.
        index.addLabels(Locale.ENGLISH);
        mIndex = index.buildImmutableIndex();
    }

    public String computeSectionName(CharSequence cs) {
        // A null, empty or blank name gives an empty section, not "#".
        String s = cs == null ? "" : cs.toString().trim();
        if (s.isEmpty()) {
            return "";
        }
        char first = s.charAt(0);
        if (first >= 0x4E00 && first <= 0x9FFF) {
            // Only the first char is converted, and the first letter of its pinyin becomes the
            // section.
            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin2.getInstance().get(s.substring(0, 1));
            // A char with no pinyin spelling falls through to the ICU buckets below.
            if (!tokens.isEmpty() && tokens.get(0).type == HanziToPinyin.Token.PINYIN) {
                return tokens.get(0).target.substring(0, 1).toUpperCase();
            }
        }
        String label = mIndex.getBucket(mIndex.getBucketIndex(s)).getLabel();
        if (TextUtils.isEmpty(label) || !Character.isLetter(label.codePointAt(0))) {
            return "#";
        }
        return label;
    }
}
