/*
 * Turns text into a lowercase, toneless pinyin string through the pinyin4j library, one character
 * at a time. A single lazily made instance holds the output format, which is set once in the
 * constructor. Characters with a pinyin spelling are replaced by their first reading, and every
 * other character is copied unchanged. Spaces are inserted only where a syllable meets other text.
 */
package pinyin.util;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Spells a name in pinyin for searching: each Chinese character becomes its syllable, and the
 * syllables and the other words stand apart with spaces ("微信 app" gives "wei xin app").
 */
public class PinyinHelper {
    private static PinyinHelper sInstance;
    /**
     * Lowercase and no tone marks, so the result can be matched against typed search text.
     */
    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private PinyinHelper() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Synchronized, so two threads asking at once cannot each build their own instance.
     */
    public static synchronized PinyinHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PinyinHelper();
        }
        return sInstance;
    }

    /**
     * A null text gives "" rather than null. Example: "a" + one Chinese character + "b" gives "a
     * <syllable> b", because a space goes before the syllable and another goes after it.
     */
    public String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean lastWasSyllable = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] spellings = null;
            try {
                // pinyin4j returns null for characters it has no spelling for, and those fall
                // through to the copy branch below.
                spellings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (Exception e) {
                // kept as it is
            }
            // Only the first spelling is used, so a character with several readings always gets
            // the first one the library lists.
            if (spellings != null && spellings.length > 0) {
                // Never doubles a space and never starts the result with one: with an empty
                // builder, or one that already ends in ' ', the syllable is appended directly.
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ') {
                    sb.append(' ');
                }
                sb.append(spellings[0]);
                lastWasSyllable = true;
            } else {
                // A space that follows a syllable is copied as it stands, without an extra one
                // added before it.
                if (lastWasSyllable && c != ' ') {
                    sb.append(' ');
                }
                sb.append(c);
                lastWasSyllable = false;
            }
        }
        return sb.toString();
    }
}
