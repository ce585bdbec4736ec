/*
 * Deferred task that applies a stored checked value to a ToggleSwitch through its setChecked.
 */
package unnamed;

final class CheckedRunnable implements Runnable {
    final ToggleSwitch owner;
    final boolean checked;
    
    CheckedRunnable(ToggleSwitch owner, boolean checked) {
        this.owner = owner;
        this.checked = checked;
    }
    
    @Override
    public final void run() {
        owner.setChecked(checked);
    }
}
