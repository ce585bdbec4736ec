package unnamed;

/**
 * The button of the notice shown after a gift is released by hand: the dialog closes on it and nothing else follows.
 */
public final class ReleaseSuccessListener implements CustomDialog.OnConfirmListener {
}
