/*
 * Lower-cases the spelling, splits it on runs of whitespace, and joins the words into one key and
 * their first letters into another: "Wei Xin" gives weixin and wx.
 */
package libs.common.search;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The search keys of a name's spelling ("wei xin"): the whole spelling without spaces and the
 * initials of its words, each once.
 */
public class SyncThread {

    public static ArrayList<String> getSortKeys(String pinyin) {
        ArrayList<String> keys = new ArrayList<String>();
        String[] words = pinyin.toLowerCase(Locale.ROOT).trim().split("\\s+");
        StringBuilder full = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        for (String word : words) {
            // A blank spelling trims and splits into one empty word, which is skipped here, so it
            // returns an empty list.
            if (word.isEmpty()) continue;
            full.append(word);
            initials.append(word.charAt(0));
        }
        if (full.length() > 0) keys.add(full.toString());
        // A one-word spelling like "a" gives the same string twice, so it is added only once.
        if (initials.length() > 0 && !keys.contains(initials.toString())) keys.add(initials.toString());
        return keys;
    }
}
