/*
 * Loading the class runs fillBlock once; a char's reading index is data[i] plus 256 when flags
 * holds bit i.
 */
package pinyin;

// Reading indexes of U+4E00 + 7000 .. + 13999, filled from PinyinData
public final class PinyinBlockTwo {
    public static final byte[] data = new byte[7000];
    public static final byte[] flags = new byte[7000 / Byte.SIZE];

    static {
        PinyinData.fillBlock(7000, flags, data);
    }
}
