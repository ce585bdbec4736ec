package unnamed;

/**
 * The member management page's actions, which MemberManagementFragment implements: batch
 * processing, the in/out record, the inactive members and the black list. Held in
 * MenuConfig.memberManagementActions.
 */
public interface MemberManagementActions {
    void openInactiveMembers();

    void openBlacklist();

    void openBatchProcessing();

    void openInOutRecord();
}
