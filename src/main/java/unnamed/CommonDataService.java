package unnamed;

/**
 * The common-data service: its dispatcher hands the typed common data that IM delivers (friend and
 * fan changes...) to the listeners registered for those types; that dispatcher is the IM data hub,
 * never null (the listeners of every hub are shared, so they are kept before anybody signs in).
 */
public final class CommonDataService {

    private CommonDataService() {
    }

    public static final class Factory {
        private Factory() {
        }

        public static ChatDataHub getDispatcher() {
            return ChatDataHub.Factory.getInstance();
        }
    }
}
