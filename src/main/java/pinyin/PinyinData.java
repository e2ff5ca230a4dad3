/*
 * At class load, ICU's Han-Latin transliterator gives each char a reading, and the distinct
 * readings are sorted alphabetically and numbered from 1 in pinyins. fillBlock then copies slices
 * of that per-char index table into the PinyinBlock arrays, each index split into a low byte and a
 * ninth bit.
 */
package pinyin;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;
import java.util.TreeMap;

public final class PinyinData {
    // U+4E00..U+9FA5, the range PinyinTable looks up
    private static final int HANZI_COUNT = 0x9FA5 - 0x4E00 + 1;

    /**
     * bitMasks[k] selects bit k of a flags byte; fillBlock uses k = i % 8.
     */
    public static final byte[] bitMasks = {0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40, (byte) 0x80};

    /**
     * Upper-case toneless readings ("ZHONG", "LV"); index 0 is "no reading".
     */
    public static final String[] pinyins;

    // reading index of each char, by offset from U+4E00
    private static final short[] indexes = new short[HANZI_COUNT];

    static {
        TreeMap<String, Short> readings = new TreeMap<>();
        String[] readingOf = new String[HANZI_COUNT];
        // android.icu.text.Transliterator is public from Android 10; below that no char has a reading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Transliterator hanLatin = Transliterator.getInstance("Han-Latin; NFD");
            for (int i = 0; i < HANZI_COUNT; i++) {
                String ch = String.valueOf((char) (0x4E00 + i));
                String latin = hanLatin.transliterate(ch);
                // Chars with no transliteration, or that come back unchanged, are skipped and keep
                // index 0.
                if (latin.isEmpty() || latin.equals(ch)) {
                    continue;
                }
                // ü is written V, as in "LV"; tone marks are dropped
                String reading = latin.replace("u\u0308", "v").replaceAll("\\p{Mn}", "").toUpperCase(Locale.ROOT);
                readingOf[i] = reading;
                readings.put(reading, (short) 0);
            }
        }
        pinyins = new String[readings.size() + 1];
        pinyins[0] = "";
        short next = 1;
        for (String reading : readings.keySet()) {
            pinyins[next] = reading;
            // Replacing the value of a key already present is not a structural change, so this put
            // during keySet iteration is allowed.
            readings.put(reading, next++);
        }
        for (int i = 0; i < HANZI_COUNT; i++) {
            if (readingOf[i] != null) {
                indexes[i] = readings.get(readingOf[i]);
            }
        }
    }

    /**
     * Writes the reading indexes of data.length chars from U+4E00 + start in the form readFlag reads:
     * the low 8 bits into data, bit 8 into flags.
     */
    static void fillBlock(int start, byte[] flags, byte[] data) {
        for (int i = 0; i < data.length && start + i < HANZI_COUNT; i++) {
            short index = indexes[start + i];
            data[i] = (byte) index;
            // Example: index 300 is 0x12C. data[i] gets 0x2C, and because bit 8 is set, i = 13
            // sets bitMasks[5] in flags[1].
            if ((index & 0x0100) != 0) {
                flags[i / Byte.SIZE] |= bitMasks[i % Byte.SIZE];
            }
        }
    }
}
