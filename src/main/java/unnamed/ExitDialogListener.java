package unnamed;

public class ExitDialogListener {
}
