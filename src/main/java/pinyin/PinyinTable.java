package pinyin;

import java.util.List;

public final class PinyinTable {
    public static PinyinConfig config;
    public static List<Object> polyphones;
    public static PinyinOptions options;

    /**
     * Rebuilds a 9-bit value, range 0 to 511, from two arrays. The data byte gives bits 0 to 7,
     * and flags[index / 8] tested with PinyinData.bitMasks[index % 8] adds 256. For example, index
     * 10 reads data[10] and flags[1] with bitMasks[2].
     */
    public static short readFlag(byte[] flags, byte[] data, int index) {
        int pos_flag = index / (Byte.SIZE);
        int pos_bit = index % (Byte.SIZE);
        short result = (short) (data[index] & 0xFF);
        if ((flags[pos_flag] & PinyinData.bitMasks[pos_bit]) != 0) {
            result |= 0x0100;
        }
        return result;
    }

    // Offsets are relative to U+4E00 and split across three tables of 7000 entries each
    public static int lookupIndex(char ch) {
        // 19968 is 0x4E00, so U+4E01 gives offset 1 in block one. Offset 7005 reads entry 5 of
        // block two, and 14003 reads entry 3 of block three.
        int offset = ch - 19968;
        if (offset >= 0 && offset < 7000) {
            return readFlag(PinyinBlockOne.flags, PinyinBlockOne.data, offset);
        } else if (7000 <= offset && offset < 14000) {
            return readFlag(PinyinBlockTwo.flags, PinyinBlockTwo.data, offset - 7000);
        } else {
            return readFlag(PinyinBlockThree.flags, PinyinBlockThree.data, offset - 14000);
        }
    }

    public static boolean isHanzi(char ch) {
        // The range test runs first, so lookupIndex is reached only for U+4E00 to U+9FA5. A zero
        // index there means the character is not treated as Hanzi.
        return (('\u4E00' <= ch && ch <= '\u9FA5'
                && lookupIndex(ch) > 0)
                || ('\u3007' == ch));
    }

    public static String toPinyin(char ch) {
        if (isHanzi(ch)) {
            // U+3007 lies below the table range, so it is answered directly and never reaches
            // lookupIndex.
            if ((ch) == ('\u3007')) {
                return ("LING");
            }
            int index = lookupIndex(ch);
            return PinyinData.pinyins[index];
        } else {
            return String.valueOf(ch);
        }
    }

    /**
     * Delegates to PinyinFormatter, passing along the static config, polyphones and options
     * fields.
     */
    public static String convertText(String text, String separator) {
        return PinyinFormatter.toPinyinString(text, config, polyphones, separator, options);
    }
}
