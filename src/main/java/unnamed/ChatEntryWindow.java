/*
 * Entry screen that ContentWindowD pushes when the "shared_prefs_chat_state" preference is false.
 * It shows a user count when one is available. Its join button stores true in that preference and
 * pushes ContentWindowD into the same window slot.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChatEntryWindow extends ImBaseWindow implements View.OnClickListener {

    private TextView subtitleView;
    private TextView titleView;

    private Button joinButton;

    private LinearLayout tipLayout;


    public ChatEntryWindow(WindowContext context, Integer windowId) {
        super(context, windowId);
    }

    @Override
    public void onCreateAndAttachView(FrameLayout container) {
        // With attachToRoot true, inflate returns the passed container rather than the layout's
        // own root, and the findViewById calls below still reach the inflated children.
        this.container = (ViewGroup) LayoutInflater.from(holderService).inflate(R.layout.window_b4, container, true);

        this.titleView = (TextView) this.container.findViewById(R.id.im_title_text);
        this.titleView.setText(holderService.getString(R.string.im_enter_chat_box));

        this.joinButton = (Button) this.container.findViewById(R.id.im_join_button);
        this.joinButton.setOnClickListener(this);

        this.subtitleView = (TextView) this.container.findViewById(R.id.im_subtitle_text);
        this.tipLayout = (LinearLayout) this.container.findViewById(R.id.im_enter_tip_layout);

        this.container.findViewById(R.id.im_title_back).setVisibility(View.INVISIBLE);

        super.onCreateAndAttachView(container);
    }

    @Override
    public boolean onShown(AttachedWindow attachedWindow, Bundle args) {

        // When buildGroupedNumber returns null, the whole tip row is hidden rather than showing a
        // text with no count.
        String totalMemberCount = DateTimeFormatter.buildGroupedNumber();
        if (totalMemberCount != null) {
            subtitleView.setText(totalMemberCount + "名用户正在体验");
        } else {
            tipLayout.setVisibility(View.GONE);
        }

        return super.onShown(attachedWindow, args);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_join_button: {
                StatisticsTracker.getInstance().trackEvent("btn_chat", "xgj_lt-kslt");
                SharedPreferences sharedPreferences = holderService.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS);
                // commit() writes synchronously before the push. ContentWindowD.onShown reads this
                // flag and pushes this window again while the flag is false.
                sharedPreferences.edit().putBoolean("shared_prefs_chat_state", true).commit();

                ContentWindowManager.getInstance().pushWindow(holderService, windowIndex, ContentWindowD.class);
            }
            break;
        }
    }

    @Override
    protected final boolean isLargeWindow() {
        return false;
    }
}
