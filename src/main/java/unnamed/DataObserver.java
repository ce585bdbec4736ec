package unnamed;

/** Told when the conversations of a data source have changed. */
public interface DataObserver {
    void onDataChanged(DataSource source);
}
