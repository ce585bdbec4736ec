package unnamed;

/**
 * Called from CroutonHandler message handling, on the thread whose Looper that handler uses.
 */
interface RemovalCallback {
    /**
     * This callback is called to confirm that crouton has been removed completely from its Activity.
     */
    void onRemoved();
}
