/*
 * Operations a flower sending view exposes to its caller, plus a listener for send clicks.
 */
package unnamed;

public interface FlowerViewCallback {
    void playAnimation();

    void setFlowerCount(int n);

    void setListener(FlowerViewCallback.SendClickListener l);

    void showHint(String s);

    void reset();

    interface SendClickListener {
        void onSendClick();
    }
}
