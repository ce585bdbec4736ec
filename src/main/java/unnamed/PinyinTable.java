package unnamed;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Looks up the pinyin of Chinese characters through the platform's Han-Latin transliteration;
 * available is false when the platform has none.
 */
public final class PinyinTable {
    private static PinyinTable instance;

    public final boolean available;
    private final Transliterator transliterator;

    private PinyinTable() {
        Transliterator found = null;
        try {
            found = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        } catch (Throwable e) {
            Logger.logError();
        }
        this.transliterator = found;
        this.available = found != null;
    }

    public static synchronized PinyinTable getInstance() {
        if (instance == null) {
            instance = new PinyinTable();
        }
        return instance;
    }

    /** Adds the buffered run as one entry of the given type and empties the buffer. */
    public static void addEntry(StringBuilder buffer, ArrayList<PinyinEntry> list, int type) {
        String text = buffer.toString();
        list.add(new PinyinEntry(type, text, text));
        buffer.setLength(0);
    }

    /** A Chinese character gives a type 2 entry with its pinyin; any other character type 3. */
    public static PinyinEntry getEntry(char c) {
        String source = String.valueOf(c);
        PinyinTable table = getInstance();
        if (table.available && Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
            String target = table.transliterator.transliterate(source).trim();
            if (target.length() > 0 && !target.equals(source)) {
                return new PinyinEntry(PinyinEntry.PINYIN, source, target.toUpperCase());
            }
        }
        return new PinyinEntry(PinyinEntry.UNKNOWN, source, source);
    }
}
