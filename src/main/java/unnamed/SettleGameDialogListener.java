package unnamed;

public class SettleGameDialogListener {
}
