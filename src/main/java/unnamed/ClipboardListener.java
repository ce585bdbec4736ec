package unnamed;

/** Told when the user cuts, copies or pastes in a ContextMenuDetectEditText. */
public interface ClipboardListener {
    void onCut();

    void onCopy();

    void onPaste();
}
