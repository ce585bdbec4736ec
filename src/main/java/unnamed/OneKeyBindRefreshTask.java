/*
 * UI-thread task that hides the one-key bind fragment's loading indicator once a result arrives.
 */
package unnamed;

final class OneKeyBindRefreshTask implements Runnable {

    final OneKeyBindCallback parent;

    OneKeyBindRefreshTask(OneKeyBindCallback oneKeyBindCallback) {
        this.parent = oneKeyBindCallback;
    }
    @Override
    public void run() {
        this.parent.fragment.hideLoading();
    }
}
