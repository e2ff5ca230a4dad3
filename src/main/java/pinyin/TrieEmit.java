/*
 * Immutable span whose size counts both ends: start 2 and end 4 cover three chars.
 */
package pinyin;

/**
 * A dictionary word found in the text, covering chars start..end (inclusive).
 */
public final class TrieEmit {
    private final int start;
    private final int end;

    public TrieEmit(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int size() {
        return end - start + 1;
    }
}
