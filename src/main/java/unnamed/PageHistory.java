package unnamed;

import java.util.LinkedList;

/** The simple names of the last pages opened, oldest first, at most maxSize of them. */
public final class PageHistory {
    private static final PageHistory INSTANCE = new PageHistory();

    public final PageHistoryBuffer buffer = new PageHistoryBuffer(10);

    public static PageHistory getInstance() {
        return INSTANCE;
    }

    public static final class PageHistoryBuffer {
        public final int maxSize;
        public final LinkedList<String> names = new LinkedList<String>();

        public PageHistoryBuffer(int maxSize) {
            this.maxSize = maxSize;
        }
    }
}
