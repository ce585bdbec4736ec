package unnamed;

public class MemberPickAdapter {
}
