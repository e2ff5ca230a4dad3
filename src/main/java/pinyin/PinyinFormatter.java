/*
 * Turns a string into pinyin one character at a time through PinyinTable, and supplies one shared
 * comparator for ordering TrieEmit matches by position.
 */
package pinyin;

import java.util.Comparator;
import java.util.List;

public final class PinyinFormatter {
    /**
     * The comparator has no fields, so this single instance can serve every caller.
     */
    public static final OffsetComparator offsetComparator = new OffsetComparator();

    public static String toPinyinString(String srcStr, PinyinConfig config, List<Object> polyphones, String strSeparator, PinyinOptions options) {
        // Null comes back as null and an empty string as itself, so no separator is ever emitted
        // for them.
        if (srcStr == null || srcStr.length() == 0) {
            return srcStr;
        }
        StringBuffer retBuf = new StringBuffer();
        // The separator goes between entries but not after the last one. For example, "ab" with
        // "," gives "a,b", because non-Hanzi characters pass through unchanged.
        for (int i = 0; i < srcStr.length(); i++) {
            retBuf.append(PinyinTable.toPinyin(srcStr.charAt(i)));
            if (i != srcStr.length() - 1) {
                retBuf.append(strSeparator);
            }
        }
        return retBuf.toString();
    }

    // Ascending by start; on equal starts, descending by size()
    public static final class OffsetComparator implements Comparator<TrieEmit> {
        @Override
        public int compare(TrieEmit first, TrieEmit second) {
            // Returns 0 only when both start and size() match.
            int result = 0;
            // Equal starts put the larger size first. For example, start 2 with size 1 against
            // start 2 with size 3 returns 1.
            if (first.getStart() == second.getStart()) {
                if (first.size() < second.size()) {
                    result = 1;
                } else if (first.size() != second.size()) {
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
