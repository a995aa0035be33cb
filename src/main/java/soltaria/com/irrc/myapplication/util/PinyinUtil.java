package soltaria.com.irrc.myapplication.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * The letter an entry is indexed under.
 */
public class PinyinUtil {
    /**
     * A Chinese character gives its pinyin initial, a Latin letter its upper case and a digit
     * itself; anything else gives null.
     */
    public static String toSortKey(String first) {
        char c = first.charAt(0);
        if (c >= '0' && c <= '9') return first;
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) return first.toUpperCase();
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin == null || pinyin.length == 0) return null;
        return pinyin[0].substring(0, 1).toUpperCase();
    }

    public static boolean matches(String key, String letter) {
        return key.equalsIgnoreCase(letter);
    }
}
