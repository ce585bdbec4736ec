package unnamed;

public class MemberPickerClickListener {
}
