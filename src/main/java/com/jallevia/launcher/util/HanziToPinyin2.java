/*
 * Walks a name one char at a time, asking pinyin4j for the toneless capital spelling of each char
 * in the main CJK block, and gathers ASCII chars into a pending Latin run that is flushed when a
 * Chinese or other non-ASCII char, or the end, is reached. One shared instance holds the output
 * format.
 */
package com.jallevia.launcher.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.util.ArrayList;

/**
 * Splits a name into tokens: each Chinese character becomes a PINYIN token whose target is its
 * pinyin in capitals ("张" gives "ZHANG"), a run of Latin letters, digits and spaces a LATIN token,
 * and any other character an UNKNOWN one.
 */
public class HanziToPinyin2 {
    private static HanziToPinyin2 sInstance;
    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private HanziToPinyin2() {
        // The format is set only here and merely read afterwards, so calls to get never change it.
        mFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized HanziToPinyin2 getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin2();
        }
        return sInstance;
    }

    public ArrayList<HanziToPinyin.Token> get(String input) {
        ArrayList<HanziToPinyin.Token> tokens = new ArrayList<HanziToPinyin.Token>();
        if (input == null || input.isEmpty()) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        // "QQ音乐" gives a LATIN token "QQ" followed by one PINYIN token for each Chinese char.
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String pinyin = pinyinOf(c);
            if (pinyin != null) {
                flushLatin(tokens, latin);
                tokens.add(new HanziToPinyin.Token(HanziToPinyin.Token.PINYIN, String.valueOf(c), pinyin));
            } else if (c < 128) {
                latin.append(c);
            } else {
                flushLatin(tokens, latin);
                String s = String.valueOf(c);
                tokens.add(new HanziToPinyin.Token(HanziToPinyin.Token.UNKNOWN, s, s));
            }
        }
        flushLatin(tokens, latin);
        return tokens;
    }

    private String pinyinOf(char c) {
        // Chars outside this block skip the library; being 128 or more, they become UNKNOWN
        // tokens.
        if (c < 0x4E00 || c > 0x9FFF) {
            return null;
        }
        try {
            String[] spellings = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            // A char with several readings takes the first spelling the library lists; no spelling
            // means no pinyin.
            return spellings != null && spellings.length > 0 ? spellings[0] : null;
        } catch (Exception e) {
            // A library failure also counts as no pinyin, so the char becomes an UNKNOWN token.
            return null;
        }
    }

    private static void flushLatin(ArrayList<HanziToPinyin.Token> tokens, StringBuilder latin) {
        if (latin.length() > 0) {
            String s = latin.toString();
            tokens.add(new HanziToPinyin.Token(HanziToPinyin.Token.LATIN, s, s));
            // Cleared so the next run starts empty.
            latin.setLength(0);
        }
    }
}
