package unnamed;

/**
 * The button of the notice shown after a gift is set up to be given to all: the dialog closes on it and nothing else follows.
 */
public final class AssignNoticeListener implements CustomDialog.OnConfirmListener {
}
