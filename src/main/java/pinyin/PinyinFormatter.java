package pinyin;

import java.util.Comparator;
import java.util.List;

import ta.a_2;
import ta.b_2;

public final class PinyinFormatter {
    /**
     * Shared instance; the comparator holds no state.
     */
    public static final OffsetComparator offsetComparator = new OffsetComparator();

    /**
     * Null or empty input comes back unchanged. Each char is converted, and the separator goes
     * only between chars, so "ab" with "-" gives "a-b".
     */
    public static String toPinyinString(String srcStr, b_2 config, List<Object> polyphones, String strSeparator, PinyinOptions options) {
        if (srcStr == null || srcStr.length() == 0) {
            return srcStr;
        }
        StringBuffer retBuf = new StringBuffer();
        for (int i = 0; i < srcStr.length(); i++) {
            retBuf.append(PinyinTable.toPinyin(srcStr.charAt(i)));
            if (i != srcStr.length() - 1) {
                retBuf.append(strSeparator);
            }
        }
        return retBuf.toString();
    }

    // Ascending by start; on equal starts, descending by a()
    public static final class OffsetComparator implements Comparator<a_2> {
        @Override
        public int compare(a_2 first, a_2 second) {
            // Returns 0 only when both start and a() match.
            int result = 0;
            if (first.getStart() == second.getStart()) {
                if (first.a() < second.a()) {
                    result = 1;
                } else if (first.a() != second.a()) {
                    result = -1;
                }
            } else if (first.getStart() < second.getStart()) {
                result = -1;
            } else if (first.getStart() != second.getStart()) {
                result = 1;
            }
            return result;
        }
    }
}
