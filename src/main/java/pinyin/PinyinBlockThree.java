/*
 * Only 6902 of the 7000 slots map to chars; the rest stay zero, meaning no reading.
 */
package pinyin;

// Reading indexes of U+4E00 + 14000 .. U+9FA5, filled from PinyinData
public final class PinyinBlockThree {
    public static final byte[] data = new byte[7000];
    public static final byte[] flags = new byte[7000 / Byte.SIZE];

    static {
        PinyinData.fillBlock(14000, flags, data);
    }
}
