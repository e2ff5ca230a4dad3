/*
 * Loading the class runs fillBlock once; a char's reading index is data[i] plus 256 when flags
 * holds bit i.
 */
package pinyin;

// Reading indexes of U+4E00 + 0 .. + 6999, filled from PinyinData
public final class PinyinBlockOne {
    public static final byte[] data = new byte[7000];
    public static final byte[] flags = new byte[7000 / Byte.SIZE];

    static {
        PinyinData.fillBlock(0, flags, data);
    }
}
