package unnamed;

/**
 * The button of the notice shown after a gift is set up for members to apply for: the dialog closes on it and nothing else follows.
 */
public final class NoticeListener implements CustomDialog.OnConfirmListener {
}
