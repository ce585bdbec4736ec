package unnamed;

/**
 * One piece of a converted text: type 1 a run of single-byte characters, 2 one Chinese character
 * with its pinyin in target, 3 a run of characters that have no pinyin.
 */
public final class PinyinEntry {
    public static final int LATIN = 1;
    public static final int PINYIN = 2;
    public static final int UNKNOWN = 3;

    public int type;
    public String source;
    public String target;

    public PinyinEntry(int type, String source, String target) {
        this.type = type;
        this.source = source;
        this.target = target;
    }
}
