package unnamed;

public class NoticeListener {
}
