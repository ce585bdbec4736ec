package unnamed;

public class AssignNoticeListener {
}
