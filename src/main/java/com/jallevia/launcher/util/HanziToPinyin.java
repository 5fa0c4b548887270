/*
 * Declares only the token type: HanziToPinyin2 fills the token lists and AlphabeticIndexCompat
 * reads the type and target of the first token.
 */
package com.jallevia.launcher.util;

/**
 * The pieces a name splits into for sorting and searching by pinyin (see HanziToPinyin2).
 */
public class HanziToPinyin {

    /** A run of the name: Latin text, one Chinese character with its pinyin, or anything else. */
    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        /** LATIN, PINYIN or UNKNOWN. */
        public int type;
        /** The text of the name this token stands for. */
        public String source;
        /** The pinyin in capitals for a PINYIN token, else the source. */
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }
}
