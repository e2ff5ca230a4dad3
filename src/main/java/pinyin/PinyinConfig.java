package pinyin;

/**
 * Dictionary configuration handed through PinyinFormatter; the single-char tables need none.
 */
public final class PinyinConfig {
}
