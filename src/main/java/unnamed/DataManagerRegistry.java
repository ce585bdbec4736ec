package unnamed;

/** The one instance of each data manager (DAO) class: the same instances as InstanceFactory's. */
public final class DataManagerRegistry {
    private DataManagerRegistry() {
    }

    public static <T> T getInstance(Class<T> cls) {
        return InstanceFactory.getInstance(cls);
    }
}
