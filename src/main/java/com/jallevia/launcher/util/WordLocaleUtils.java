/*
 * Produces first letters and sort keys for words, using the device language read once when the
 * singleton is created. A helper for that language is looked up and cached. The Chinese helper
 * turns text into HanziToPinyin2 tokens, and the base helper takes the leading character. Callers
 * use getIntance, then getFirstLetter or getSortKey.
 */
package com.jallevia.launcher.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class WordLocaleUtils {
    private final static String CHINESE_LANGUAGE = Locale.CHINESE.getLanguage().toLowerCase();
    private final HashMap<String, WordLocaleUtilsBase> mUtils = new HashMap<String, WordLocaleUtilsBase>();
    private final WordLocaleUtilsBase mBase = new WordLocaleUtilsBase();
    private static WordLocaleUtils sSingleton;
    private String mLanguage;

    /**
     * Caches one helper per language code. Languages that get no helper share mBase and are not
     * cached.
     */
    private synchronized WordLocaleUtilsBase get(String language) {
        WordLocaleUtilsBase utils = mUtils.get(language);

        if (null == utils) {
            // Besides Chinese, any code whose bytes in the default charset match its character
            // count also gets the Chinese helper, such as "en" under UTF-8.
            if (CHINESE_LANGUAGE.equals(language) || language.getBytes().length == language.length()) {
                utils = new ChineseWordUtils();
                mUtils.put(language, utils);
            }
        }

        return utils == null ? mBase : utils;
    }

    public static synchronized WordLocaleUtils getIntance() {
        if (sSingleton == null) {
            sSingleton = new WordLocaleUtils();
        }

        return sSingleton;
    }

    private WordLocaleUtils() {
        mLanguage = Locale.getDefault().getLanguage().toLowerCase();
    }

    public String getFirstLetter(String word) {
        return get(mLanguage).getFirstLetter(word);
    }

    public String getSortKey(String word) {
        return get(mLanguage).getSortKey(word);
    }

    // 默认处理
    public class WordLocaleUtilsBase {
        /**
         * Only words of two or more characters give a result. "ab" returns "a", while null, "" and
         * a single character such as "a" return the empty string.
         */
        public String getFirstLetter(String zz) {
            if ((null != zz) && (zz.length() > 1))
                return zz.substring(0, 1);

            return "";
        }

        public String getSortKey(String zz) {
            if ((null != zz) && (zz.length() > 1))
                return zz.substring(0, 1);

            return "";
        }
    }

    // 中文处理
    private class ChineseWordUtils extends WordLocaleUtilsBase {
        @Override
        public String getFirstLetter(String zz) {
            if (TextUtils.isEmpty(zz))
                return "";

            // Only the first character is converted, so the result comes from the first token
            // alone, lowercased. A pinyin token "zhang" gives "z"; any other token gives its
            // source text's first character.
            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin2.getInstance().get(zz.substring(0, 1));
            if (tokens.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (HanziToPinyin.Token token : tokens) {
                    // type 2 is a pinyin token
                    if (2 == token.type) {
                        if (sb.length() > 0)
                            sb.append(' ');
                        sb.append(token.target);
                    } else {
                        if (sb.length() > 0)
                            sb.append(' ');
                        sb.append(token.source);
                    }
                }

                return sb.toString().substring(0, 1).toLowerCase();
            }

            // With no tokens, it falls back to the base sort key, which follows the same rule as
            // the base first letter.
            return super.getSortKey(zz);
        }

        @Override
        public String getSortKey(String zz) {
            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin2.getInstance().get(zz);
            if (tokens.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (HanziToPinyin.Token token : tokens) {
                    // type 2 is a pinyin token
                    if (2 == token.type) {
                        if (sb.length() > 0)
                            sb.append(' ');
                        sb.append(token.target);
                    } else {
                        if (sb.length() > 0)
                            sb.append(' ');
                        sb.append(token.source);
                    }
                }

                // Tokens are joined with single spaces, so pinyin tokens "zhang" and "san" give
                // the key "zhang san".
                return sb.toString();
            }

            return super.getSortKey(zz);
        }
    }
}
