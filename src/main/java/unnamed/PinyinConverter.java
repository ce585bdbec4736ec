/*
 * Turns a string into uppercase pinyin. It scans the characters, passes runs of the same
 * PinyinTable type to addEntry, and adds each type 2 character as its own looked-up entry. The
 * output joins the target of each type 2 entry with the source of every other entry. An empty
 * string or an unavailable table gives "".
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 把汉字转换成对应的全拼
 */
public final class PinyinConverter {

    /**
     * 合成拼音字符串
     * @param str 汉字字符串
     * @return 大写的拼音字符串
     */
    public static String toUpperPinyin(String str) {
        PinyinTable ptable = PinyinTable.getInstance();
        ArrayList<PinyinEntry> pyList = new ArrayList<>();
        if (ptable.available && (!TextUtils.isEmpty(str))) {
            int length = str.length();
            StringBuilder buffer = new StringBuilder();
            // Before any run starts, the type counts as 1, the same type given to characters below
            // U+0100.
            int lastType = 1;
            for (int i = 0; i < length; i++) {
                char c = str.charAt(i);
                // Spaces never enter the buffer, so they never appear in the output. A space only
                // ends the current run.
                if (c == ' ') {
                    if (buffer.length() > 0) {
                        PinyinTable.addEntry(buffer, pyList, lastType);
                    }
                } else if (c < '\u0100') {
                    // 单字节字符：先把其他类型的缓冲内容存入列表
                    if (lastType != 1 && buffer.length() > 0) {
                        PinyinTable.addEntry(buffer, pyList, lastType);
                    }
                    buffer.append(c);
                    lastType = 1;
                } else {
                    PinyinEntry entry = PinyinTable.getEntry(c);
                    // Type 2 characters never join the buffer, so each one produces exactly one
                    // entry of its own.
                    if (entry.type == 2) {
                        // 先把之前缓冲的内容存入列表，再存入自己
                        if (buffer.length() > 0) {
                            PinyinTable.addEntry(buffer, pyList, lastType);
                        }
                        pyList.add(entry);
                        lastType = 2;
                    } else {
                        // 类型变化时先保存旧的
                        if (lastType != entry.type && buffer.length() > 0) {
                            PinyinTable.addEntry(buffer, pyList, lastType);
                        }
                        lastType = entry.type;
                        buffer.append(c);
                    }
                }
            }
            if (buffer.length() > 0) {
                PinyinTable.addEntry(buffer, pyList, lastType);
            }
        }

        StringBuilder letters = new StringBuilder();
        if (pyList.size() > 0) {
            for (PinyinEntry py : pyList) {
                if (2 == py.type) {
                    letters.append(py.target);
                    continue;
                }
                letters.append(py.source);
            }
        }
        return letters.toString().toUpperCase();
    }
}
