package unnamed;

/**
 * The out-record list's filter: told the id the list is now for. Registered with EventCenter, the
 * id handed in passes down EventCenter's names to onSelected.
 */
public final class OutRecordFilter {
    private OutRecordFilter() {
    }

    public interface OnSelectListener extends EventCenter.LoginListener {
        void onSelected(long id);

        @Override
        default void onMemberPicked(long id) {
            onSelected(id);
        }
    }
}
