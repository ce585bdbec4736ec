/*
 * Panel shown while a voice clip is recorded. onAttach finds its views in the given content, shows
 * the recording layout and starts five bar animations that loop forward and back. onRemove stops
 * the bars, resets their heights and picks the next layout. That choice depends on
 * VoiceRecorder.isCancelled and on whether a record item was given at construction. onTimeChanged
 * formats elapsed seconds and hands the text to RecordingTimeRunnable. onRemove uses the views
 * that onAttach stored, so a non-null onAttach must come first.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.sns.user.homepage.widget.RecordLinearLayout;

public final class RecordingView extends AttachablePanel {
    /**
     * Package-private so RecordingTimeRunnable can reach timeText; both are set in onAttach.
     */
    TextView title;
    TextView timeText;
    private RecordLinearLayout recordLayout;
    private LinearLayout hintLayout;

    private LinearLayout recordingLayout;
    private LinearLayout idleLayout;
    LinearLayout bottomLayout;

    ImageView icon;

    /**
     * Record item from the constructor; when non-null, a cancelled removal shows the play icon
     * instead of the idle layout.
     */
    private HobbyItem pendingRecord;

    private View barOne;
    private View barTwo;
    private View barThree;
    private View barFour;
    private View barFive;

    private float volume = 0.0F;

    private RecordingView(ViewGroup parent) {
        super(parent);
    }

    public RecordingView(ViewGroup parent, HobbyItem recordItem) {
        this(parent);
        pendingRecord = recordItem;
    }

    @Override
    public final View getContentView(Context context) {
        return null;
    }

    @Override
    public final void onAttach(ViewGroup content) {
        // A null content leaves every view field unset, and onRemove uses the bars without null
        // checks.
        if (content != null) {
            idleLayout = (LinearLayout) content.findViewById(R.id.profile_say_idle);
            recordingLayout = (LinearLayout) content.findViewById(R.id.profile_say_recording);
            recordingLayout.setVisibility(View.VISIBLE);
            idleLayout.setVisibility(View.INVISIBLE);
            barOne = content.findViewById(R.id.recording_bar_one);
            barTwo = content.findViewById(R.id.recording_bar_two);
            barThree = content.findViewById(R.id.recording_bar_three);
            barFour = content.findViewById(R.id.recording_bar_four);
            barFive = content.findViewById(R.id.recording_bar_five);
            // Each bar gets its own target and duration, so the bars move out of step; the int
            // cast truncates, e.g. 4.7 * 12 = 56.4 becomes 56 and 5.3 * 12 = 63.6 becomes 63.
            HeightAnimation animationOne = new HeightAnimation(barOne, 3 * 12);
            animationOne.setDuration(400);
            animationOne.setRepeatCount(Animation.INFINITE);
            animationOne.setRepeatMode(Animation.REVERSE);
            barOne.startAnimation(animationOne);

            HeightAnimation animationTwo = new HeightAnimation(barTwo, (int)(4.7 * 12));
            animationTwo.setDuration(500);
            animationTwo.setRepeatCount(Animation.INFINITE);
            animationTwo.setRepeatMode(Animation.REVERSE);
            barTwo.startAnimation(animationTwo);
            HeightAnimation animationThree = new HeightAnimation(barThree, (int)(3.7 * 12));
            animationThree.setDuration(400);
            animationThree.setRepeatCount(Animation.INFINITE);
            animationThree.setRepeatMode(Animation.REVERSE);
            barThree.startAnimation(animationThree);
            HeightAnimation animationFour = new HeightAnimation(barFour, (int)(5.3 * 12));
            animationFour.setDuration(580);
            animationFour.setRepeatCount(Animation.INFINITE);
            animationFour.setRepeatMode(Animation.REVERSE);
            barFour.startAnimation(animationFour);
            HeightAnimation animationFive = new HeightAnimation(barFive, (int)(2.1 * 12));
            animationFive.setDuration(420);
            animationFive.setRepeatCount(Animation.INFINITE);
            animationFive.setRepeatMode(Animation.REVERSE);
            barFive.startAnimation(animationFive);

            icon = (ImageView) content.findViewById(R.id.profile_say_icon);
            icon.setVisibility(View.INVISIBLE);

            title = (TextView) content.findViewById(R.id.profile_say_recording_time);
            title.setText(BrivoViaClientApplication.getInstance().getString(R.string.profile_say_record_text));
            timeText = (TextView) content.findViewById(R.id.profile_say_recording_time_text);
            // Starting counter text that onTimeChanged later replaces.
            timeText.setText("30/30s");
            timeText.setVisibility(View.VISIBLE);
            bottomLayout = (LinearLayout)content.findViewById(R.id.profile_say_bottom);
            recordLayout = (RecordLinearLayout)content.findViewById(R.id.profile_say_recording_touch);
            hintLayout = (LinearLayout) content.findViewById(R.id.profile_say_idle_hint);
        }
    }

    @Override
    public final void onRemove(ViewGroup content) {
        // Read once before any view work, so every branch below uses the same value.
        boolean isCanceled = VoiceRecorder.isCancelled;
        // Each bar stops animating and its height is reset to ToastUtil3.dpToPx of 12;
        // requestLayout applies the new height.
        barOne.clearAnimation();
        barOne.getLayoutParams().height = ToastUtil3.dpToPx(BrivoViaClientApplication.getInstance(), 12.0F);
        barOne.requestLayout();
        barTwo.clearAnimation();
        barTwo.getLayoutParams().height = ToastUtil3.dpToPx(BrivoViaClientApplication.getInstance(), 12.0F);
        barTwo.requestLayout();
        barThree.clearAnimation();
        barThree.getLayoutParams().height = ToastUtil3.dpToPx(BrivoViaClientApplication.getInstance(), 12.0F);
        barThree.requestLayout();
        barFour.clearAnimation();
        barFour.getLayoutParams().height = ToastUtil3.dpToPx(BrivoViaClientApplication.getInstance(), 12.0F);
        barFour.requestLayout();
        barFive.clearAnimation();
        barFive.getLayoutParams().height = ToastUtil3.dpToPx(BrivoViaClientApplication.getInstance(), 12.0F);
        barFive.requestLayout();
        // The bars are reset even when content is null; only the layout switch depends on it.
        if (null != content) {
            if (isCanceled) {
                // Cancelled with no record item: back to the idle layout, icon hidden and not
                // clickable, time text built from the add prefix, "30" and the seconds suffix.
                if (null == pendingRecord) {
                    idleLayout.setVisibility(View.VISIBLE);
                    recordingLayout.setVisibility(View.INVISIBLE);
                    icon.setVisibility(View.INVISIBLE);
                    icon.setClickable(false);
                    timeText.setText(BrivoViaClientApplication.getInstance().getString(R.string.profile_say_record_left_time_add) +
                            "30" + BrivoViaClientApplication.getInstance().getString(R.string.profile_say_record_left_time_second));
                } else {
                    // Cancelled with a record item: both layouts hidden, and a clickable play icon
                    // with the play description shown.
                    idleLayout.setVisibility(View.INVISIBLE);
                    recordingLayout.setVisibility(View.INVISIBLE);
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(R.drawable.btn_profile_say_play_selector);
                    icon.setClickable(true);
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(BrivoViaClientApplication.getInstance().getString(R.string.profile_say_record_play_desc));
                }
                // Both cancelled cases re-enable the touch area, clear its pressed state and
                // restore the touch-to-start title.
                recordLayout.setVisibility(View.VISIBLE);
                recordLayout.setClickable(true);
                recordLayout.setPressed(false);
                hintLayout.setVisibility(View.GONE);
                title.setText(BrivoViaClientApplication.getInstance().getString(R.string.profile_say_record_touch_to_start));
                bottomLayout.setClickable(false);
            } else {
                // Not cancelled: the record item is dropped, so a later cancelled removal on this
                // panel takes the idle branch; the touch area is hidden and the hint and play icon
                // are shown.
                pendingRecord = null;
                recordLayout.setClickable(false);
                recordLayout.setVisibility(View.GONE);
                hintLayout.setVisibility(View.VISIBLE);
                timeText.setText(BrivoViaClientApplication.getInstance().getString(R.string.profile_say_record_button_desc));
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.btn_profile_say_play_selector);
                recordingLayout.setVisibility(View.INVISIBLE);
                idleLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void onMoveOutSide() {
    }

    @Override
    public final void onMoveInSide() {
    }

    @Override
    public final void onTimeChanged(long timeCost) {
        // post the elapsed time text to the UI thread
        final int remaindTime = (int) (timeCost / 1000);
        final String text = remaindTime + "/30s";
        TaskRunner.runOnUiThread(new RecordingTimeRunnable(this, timeCost, remaindTime, text));
    }

    @Override
    public final void onVolumeChanged(int level) {
    }
}
