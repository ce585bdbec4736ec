/*
 * Hides a RelationshipBehaviorView's buttons; hideButtonsDelayed posts it after 500 ms.
 */
package unnamed;

final class HideViewTask implements Runnable {

    final RelationshipBehaviorView panel;

    HideViewTask(RelationshipBehaviorView panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        this.panel.hideButtons();
    }
}
