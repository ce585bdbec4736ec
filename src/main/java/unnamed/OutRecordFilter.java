package unnamed;

public interface OutRecordFilter {
}
