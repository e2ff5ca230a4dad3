package pinyin;

/**
 * Conversion options handed through PinyinFormatter; no option is read yet.
 */
public final class PinyinOptions {
}
