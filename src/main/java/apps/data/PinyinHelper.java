/*
 * Reduces an app title to the single letter it is filed under, using pinyin4j for Chinese
 * characters. One shared instance holds the output format, lowercase and without tones, and every
 * call reads only the title's first character through it.
 */
package apps.data;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Files app titles under Latin letters, Chinese ones by their pinyin, so that they can be sorted
 * and indexed from A to Z.
 */
public class PinyinHelper {
    private static PinyinHelper instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Creates the one instance on first use; synchronized so that threads racing on the first call
     * end up sharing one object.
     */
    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    /**
     * The letter a title is filed under: the pinyin initial of a Chinese first character, else
     * the first character itself. For example "微信" gives "w" and "Maps" gives "M".
     */
    public String toPinyin(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        char first = text.charAt(0);
        String[] spellings = null;
        try {
            spellings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(first, format);
        } catch (Exception e) {
            // a character pinyin4j cannot spell is kept as it is
        }
        // Only the first letter of the first reading is kept, so a character with several readings
        // files under the first one; a non-Chinese character keeps its own case.
        return spellings != null && spellings.length > 0 ? spellings[0].substring(0, 1) : String.valueOf(first);
    }
}
