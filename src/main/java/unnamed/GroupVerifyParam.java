package unnamed;

/**
 * One pending join request (group and applicant) in the group verification notification.
 */
public class GroupVerifyParam {
    public long groupId;
    public long applicantId;
}
