/*
 * Shows a full-screen dialog for recording, replaying and confirming a short voice clip. It starts
 * either empty or with an existing HobbyItem whose title holds a local path, count a duration and
 * subtitle a remote reference. VoiceRecordAdapter receives the recorder's init and completion
 * callbacks and fills voiceRecord, filePath and duration. Confirming uploads the recorded file
 * through ImageCropper. The result, from VoiceUploadListener or from the request callbacks here,
 * reaches resultCallback as a new HobbyItem before the dialog dismisses. RecordStateListener swaps
 * the play icon and status text as playback starts and ends.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.sns.user.homepage.widget.RecordLinearLayout;

import java.io.File;

public final class VoiceRecordDialog extends Dialog implements View.OnClickListener, RequestManager.RequestListener {
    /**
     * A single playback descriptor reused for every play; VoiceInfoFactory.fillInfo overwrites it
     * with the path or URL about to be played.
     */
    VoiceInfo voiceRecord;
    /**
     * Local file of the latest recording, set by VoiceRecordAdapter and read by the confirm
     * upload. Confirm only becomes clickable after a recording completes.
     */
    String filePath = "";
    /**
     * Receives the final HobbyItem; the request callbacks set it to null after calling it.
     */
    public VoiceResultCallback resultCallback;
    VoiceRecorder recordHandle;
    Context context;
    LoadingDialog loadingDialog;
    /**
     * Recording length reported by the recorder alongside filePath, copied into HobbyItem.count on
     * success.
     */
    int duration;
    ImageView recordButton;
    RecordLinearLayout recordLayout;
    LinearLayout confirmLayout;
    /**
     * The existing voice passed in, or null once a new recording completes. Null selects the
     * new-recording texts and playback of voiceRecord.
     */
    HobbyItem voiceResult;
    /**
     * Notified by the close button and by back press, but not by the dismiss that follows a
     * successful upload.
     */
    public DismissListener dismissListener;
    private View closeButton;
    private LinearLayout idleLayout;
    private LinearLayout recordingLayout;
    private TextView hintText;
    private TextView statusText;
    private LinearLayout retryLayout;
    private LinearLayout panelLayout;
    private LinearLayout tipLayout;
    private FrameLayout waveContainer;
    private RecordingView volumeView;

    public VoiceRecordDialog(Context context, HobbyItem result) {
        this(context, result, (byte) 0);
    }

    /**
     * The byte parameter only separates this constructor from the public one. Views are looked up
     * and refreshViews runs before the recorder is created, so the fields VoiceRecordAdapter
     * writes already exist when its callbacks arrive.
     */
    private VoiceRecordDialog(final Context context, HobbyItem result, byte ignored) {
        super(context, android.R.style.Theme_NoTitleBar);
        this.context = context;
        this.voiceResult = result;
        getWindow().setBackgroundDrawable(new ColorDrawable(-1728053248));
        setContentView(R.layout.sns_voice_record_3);
        this.idleLayout = (LinearLayout) findViewById(R.id.voice_idle_text_layout);
        this.recordingLayout = (LinearLayout) findViewById(R.id.voice_recording_layout);
        this.loadingDialog = UiHelper.createLoadingDialog(this.context, this.context.getResources().getString(R.string.forum_please_wait));
        this.recordLayout = (RecordLinearLayout) findViewById(R.id.voice_record_start_layout);
        this.recordLayout.setOnClickListener(this);
        // Stays disabled until the recorder's onInitComplete enables it.
        this.recordLayout.setEnabled(false);
        this.recordButton = (ImageView) findViewById(R.id.voice_start_play_img);
        this.recordButton.setOnClickListener(this);
        this.hintText = (TextView) findViewById(R.id.voice_tip_txt);
        this.statusText = (TextView) findViewById(R.id.voice_tip_2_txt);
        this.retryLayout = (LinearLayout) findViewById(R.id.voice_re_record_layout);
        this.retryLayout.setOnClickListener(this);
        this.confirmLayout = (LinearLayout) findViewById(R.id.voice_confirm_layout);
        this.confirmLayout.setOnClickListener(this);
        // Confirm stays unclickable until VoiceRecordAdapter reports a finished recording.
        this.confirmLayout.setClickable(false);
        this.closeButton = findViewById(R.id.close_img);
        this.closeButton.setOnClickListener(this);
        this.panelLayout = (LinearLayout) findViewById(R.id.voice_info_layout);
        this.tipLayout = (LinearLayout) findViewById(R.id.voice_tip_layout);
        this.waveContainer = (FrameLayout) findViewById(R.id.voice_wave_layout);
        this.voiceRecord = new VoiceInfo();
        // The volume view is built on the info panel with the starting voiceResult, and it is the
        // view handed to the recorder below.
        this.volumeView = new RecordingView(this.panelLayout, this.voiceResult);
        refreshViews();
        // The recorder reports back through a VoiceRecordAdapter bound to this dialog, and the
        // handle is released in onDetachedFromWindow.
        recordHandle = VoiceManager.getInstance(context).createRecorder(this.volumeView, 1000, 30000, new VoiceRecordAdapter(this));
    }

    @Override
    public final void onDetachedFromWindow() {
        AudioPlayer.getInstance(this.context).stopPlayback(true);
        // The null check covers the case where createRecorder gave no recorder.
        if (this.recordHandle != null) {
            this.recordHandle.release();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Resets the panel to its pre-recording state; the re-record button reuses it. With no
     * voiceResult, the idle text shows and the play button is hidden and unclickable. With one,
     * the play button shows the play icon and stays clickable so the existing voice can be
     * replayed. In both cases the record layout is shown, unpressed and clickable, and confirm is
     * unclickable until the next recording completes. voiceResult itself is not changed here.
     */
    private void refreshViews() {
        if (this.voiceResult == null) {
            this.idleLayout.setVisibility(View.VISIBLE);
            this.recordingLayout.setVisibility(View.INVISIBLE);
            this.recordButton.setVisibility(View.INVISIBLE);
            this.recordButton.setClickable(false);
            this.statusText.setText(this.context.getString(R.string.sns_voice_record_text_4) + "30" + this.context.getString(R.string.sns_voice_record_text_5));
        } else {
            this.idleLayout.setVisibility(View.INVISIBLE);
            this.recordingLayout.setVisibility(View.INVISIBLE);
            this.recordButton.setImageResource(R.drawable.sns_voice_record);
            this.recordButton.setClickable(true);
            this.statusText.setVisibility(View.VISIBLE);
            this.statusText.setText(this.context.getString(R.string.sns_voice_record_text_2));
        }
        this.recordLayout.setVisibility(View.VISIBLE);
        this.recordLayout.setClickable(true);
        this.recordLayout.setPressed(false);
        this.tipLayout.setVisibility(View.GONE);
        this.hintText.setText(this.context.getString(R.string.sns_voice_record_text_3));
        this.confirmLayout.setClickable(false);
    }

    @Override
    public final void onClick(View view) {
        // Dispatches on the clicked view's id. The record layout also uses this listener but has
        // no case, so its clicks reach default and do nothing.
        switch (view.getId()) {
            // Close calls stop rather than stopPlayback and dismisses before notifying
            // dismissListener. The listener is kept, unlike in onBackPressed.
            case R.id.close_img:
                AudioPlayer.getInstance(this.context).stop();
                dismiss();
                if (this.dismissListener != null) {
                    this.dismissListener.onDismiss();
                    return;
                }
                return;
            case R.id.voice_start_play_img:
                // Playback sources are tried in order. A new recording (voiceResult null) plays
                // voiceRecord as filled by VoiceRecordAdapter. Otherwise a non-empty title path is
                // played locally with count as duration, and failing that the subtitle URL is
                // played through play with duration 0. For example, an empty title with a set
                // subtitle takes the URL branch.
                if (this.voiceResult == null) {
                    if (this.voiceRecord != null) {
                        // A fresh VoicePlayButton is created for each play and is never added to
                        // the layout; the visible feedback comes from RecordStateListener.
                        VoicePlayButton voicePlayButton = new VoicePlayButton(this.context);
                        VoiceManager.getInstance(this.context).playLocal(voicePlayButton, this.voiceRecord, new RecordStateListener());
                        return;
                    }
                    return;
                } else if (!TextUtils.isEmpty(this.voiceResult.title)) {
                    String path = this.voiceResult.title;
                    int i = this.voiceResult.count;
                    // A non-empty title with a count of 0 plays nothing, and the subtitle branch
                    // is not tried in that case.
                    if (!TextUtils.isEmpty(path) && i != 0 && this.voiceRecord != null) {
                        VoiceInfoFactory.fillInfo(this.context, this.voiceRecord, -1, path, i);
                        VoiceManager.getInstance(this.context).playLocal(new VoicePlayButton(this.context), this.voiceRecord, new RecordStateListener());
                        return;
                    }
                    return;
                } else if (!TextUtils.isEmpty(this.voiceResult.subtitle)) {
                    String url = this.voiceResult.subtitle;
                    if (!TextUtils.isEmpty(url) && this.voiceRecord != null) {
                        VoiceInfoFactory.fillInfo(this.context, this.voiceRecord, -1, url, 0);
                        VoiceManager.getInstance(this.context).play(new VoicePlayButton(this.context), this.voiceRecord, new RecordStateListener());
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case R.id.voice_re_record_layout:
                // Re-record stops playback and resets the panel. The previous filePath and
                // voiceRecord stay until the recorder reports a new completion.
                AudioPlayer.getInstance(this.context).stopPlayback(true);
                refreshViews();
                return;
            case R.id.voice_confirm_layout:
                // Confirm stops playback and shows the loading dialog before uploading the file at
                // filePath. It then disables confirm, which only the upload or request callbacks
                // enable again, so the same clip cannot be submitted twice while one upload is
                // pending.
                AudioPlayer.getInstance(this.context).stopPlayback(true);
                StatisticsTracker.getInstance().trackEvent("btn_cfmvoice", "bjzl_jbzl", "", "");
                UiHelper.showDialogSafely(this.loadingDialog);
                VoiceUploadListener voiceUploadListener = new VoiceUploadListener(this);
                new ImageCropper(voiceUploadListener).upload(Uri.fromFile(new File(this.filePath)), 4);
                this.confirmLayout.setEnabled(false);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // Only request types 70005 and 70006 are handled; others are ignored. Both re-enable
        // confirm, close the loading dialog and give resultCallback a HobbyItem with title
        // filePath, count duration and subtitle set to the returned reference. Both then null the
        // callback and dismiss.
        switch (request.getRequestType()) {
            case 70005:
                this.confirmLayout.setEnabled(true);
                UiHelper.dismissDialogSafely(this.loadingDialog);
                // For this type the remote reference comes from the "content" string in
                // resultData, which may be null if absent.
                String string = resultData.getString("content");
                if (this.resultCallback != null) {
                    HobbyItem item = new HobbyItem();
                    item.subtitle = string;
                    item.title = this.filePath;
                    item.count = this.duration;
                    this.resultCallback.onResult(item);
                }
                this.resultCallback = null;
                dismiss();
                return;
            case 70006:
                this.confirmLayout.setEnabled(true);
                UiHelper.dismissDialogSafely(this.loadingDialog);
                // The class loader must be set before getParcelable so the Bundle can unmarshal
                // the UploadResult class.
                resultData.setClassLoader(UploadResult.class.getClassLoader());
                UploadResult uploadResult = (UploadResult) resultData.getParcelable("result_info");
                // A missing or unsuccessful result shows a toast and leaves the dialog open with
                // confirm enabled, so the user can retry.
                if (uploadResult == null || !uploadResult.requestResult.isSuccess()) {
                    ToastUtil3.showToast(R.string.sns_voice_record_toast);
                    return;
                }
                if (this.resultCallback != null) {
                    HobbyItem item2 = new HobbyItem();
                    item2.subtitle = uploadResult.url;
                    item2.title = this.filePath;
                    item2.count = this.duration;
                    this.resultCallback.onResult(item2);
                }
                this.resultCallback = null;
                dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errType, int errCode, String msg) {
        // The toast depends only on network state; either way the loading dialog closes, confirm
        // is enabled again and the dialog stays open.
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
            ToastUtil3.showToast(R.string.status_no_network);
        } else {
            ToastUtil3.showToast(R.string.sns_voice_record_toast);
        }
        UiHelper.dismissDialogSafely(this.loadingDialog);
        this.confirmLayout.setEnabled(true);
    }

    @Override
    public final void onBackPressed() {
        // super handles the back press for the dialog itself; dismissListener is then notified at
        // most once and cleared.
        super.onBackPressed();
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
        this.dismissListener = null;
    }

    /**
     * Receives a confirmed voice as a HobbyItem whose title is the local path, subtitle the
     * uploaded reference and count the duration.
     */
    public static interface VoiceResultCallback {
        public abstract void onResult(HobbyItem hobbyItem);
    }

    /**
     * Called when the user leaves by the close button or the back key.
     */
    public static interface DismissListener {
        public abstract void onDismiss();
    }

    /**
     * Maps playback events onto the play icon and status text. Start shows the playing icon and a
     * text that depends on whether voiceResult is null. Error, focus loss and completion all
     * restore the idle icon and the idle text matching voiceResult.
     */
    final class RecordStateListener implements AudioPlayer.AudioPlayListener {
        @Override
        public final void onStart(int mediaId) {
            VoiceRecordDialog.this.recordButton.setImageResource(R.drawable.sns_voice_record_2);
            if (VoiceRecordDialog.this.voiceResult == null) {
                VoiceRecordDialog.this.statusText.setText(VoiceRecordDialog.this.context.getString(R.string.sns_voice_record_text_6));
            } else {
                VoiceRecordDialog.this.statusText.setText(VoiceRecordDialog.this.context.getString(R.string.sns_voice_record_text_7));
            }
        }

        @Override
        public final void onError(String errMsg) {
            VoiceRecordDialog.this.recordButton.setImageResource(R.drawable.sns_voice_record);
            if (VoiceRecordDialog.this.voiceResult == null) {
                VoiceRecordDialog.this.statusText.setText(VoiceRecordDialog.this.context.getString(R.string.sns_voice_record_text));
            } else {
                VoiceRecordDialog.this.statusText.setText(VoiceRecordDialog.this.context.getString(R.string.sns_voice_record_text_2));
            }
        }

        @Override
        public final void onFocusStop(int mediaId, String errMsg) {
            VoiceRecordDialog.this.recordButton.setImageResource(R.drawable.sns_voice_record);
            if (VoiceRecordDialog.this.voiceResult == null) {
                VoiceRecordDialog.this.statusText.setText(VoiceRecordDialog.this.context.getString(R.string.sns_voice_record_text));
            } else {
                VoiceRecordDialog.this.statusText.setText(VoiceRecordDialog.this.context.getString(R.string.sns_voice_record_text_2));
            }
        }

        @Override
        public final void onComplete(int mediaId, String errMsg) {
            VoiceRecordDialog.this.recordButton.setImageResource(R.drawable.sns_voice_record);
            if (VoiceRecordDialog.this.voiceResult == null) {
                VoiceRecordDialog.this.statusText.setText(VoiceRecordDialog.this.context.getString(R.string.sns_voice_record_text));
            } else {
                VoiceRecordDialog.this.statusText.setText(VoiceRecordDialog.this.context.getString(R.string.sns_voice_record_text_2));
            }
        }
    }
}
