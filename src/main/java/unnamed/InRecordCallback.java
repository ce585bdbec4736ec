package unnamed;

public class InRecordCallback {
}
