/*
 * A view for sending flowers, inflated from flower_rank_view, combining a FlowerView counter, a
 * hint line and send and close buttons. It implements FlowerViewCallback so a caller can drive it:
 * setFlowerCount updates the selection and enables sending while the selected count is below the
 * total, reset fills the selection and disables sending, and send clicks go to the registered
 * SendClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.sns.rank.star.FlowerView;

public final class FlowerRankView extends RelativeLayout implements View.OnClickListener, FlowerViewCallback {
    private View closeButton;
    private TextView hintText;
    private FlowerView flowerView;
    private Button sendButton;
    private FlowerViewCallback.SendClickListener listener;

    public FlowerRankView(Context context) {
        // The byte argument only selects the private constructor and is never read.
        this(context, (byte) 0);
    }

    private FlowerRankView(Context context, byte flags) {
        // A null attribute set and -1 as the default style attribute are passed to RelativeLayout.
        super(context, null, -1);

        LayoutInflater.from(getContext()).inflate(R.layout.flower_rank_view, this);
        this.closeButton = findViewById(R.id.btn_close);
        this.flowerView = ((FlowerView) findViewById(R.id.flower));
        this.hintText = ((TextView) findViewById(R.id.txt_hint));
        this.sendButton = ((Button) findViewById(R.id.btn_send));

        // The view itself handles clicks on both buttons in onClick.
        this.closeButton.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
    }

    private void setSendEnabled(boolean enabled) {
        this.sendButton.setEnabled(enabled);
    }

    @Override
    public final void playAnimation() {
        this.flowerView.setTotalCount(3);
    }

    @Override
    public final void setFlowerCount(int flowerCount) {
        this.flowerView.setSelectedCount(flowerCount);
        FlowerView view = this.flowerView;

        // For example, with total 3 and selected 2 sending is enabled; at 3 or more it is
        // disabled.
        setSendEnabled(!(view.selectedCount >= view.totalCount));
    }

    @Override
    public final void showHint(String name) {
        this.hintText.setText(getContext().getString(R.string.flower_hint, new Object[]{name}));
    }

    @Override
    public final void reset() {
        flowerView.setSelectedCount(flowerView.totalCount);
        hintText.setText(R.string.card_flower_thanks_hint);
        setSendEnabled(false);
    }

    @Override
    public final void setListener(FlowerViewCallback.SendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_close:
                if (this.listener != null) {
                    return;
                }
                break;
            case R.id.btn_send:
                // Without a listener a send click is ignored.
                if (this.listener != null) {
                    this.listener.onSendClick();
                    return;
                }
                break;
        }
    }
}
