/*
 * Recording overlay with an idle section and a recording section; the recording section holds a
 * volume meter, a time text and a cancel hint. Each attach inflates a fresh copy into the parent
 * and shows the idle section. The first volume or time event switches to the recording section.
 * While the pointer is inside, those events update the meter and text. Moving outside hides the
 * volume part, shows the cancel hint and stops the updates until the pointer moves back.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.im.biz.common.voice.ui.VoiceVolumeDisplay;

public final class VoiceRecordPanel extends AttachablePanel
{
  private final long countdownMillis = 10000L;
  private View contentView;
  private View idleView;
  private View recordingView;
  private View volumeView;
  private VoiceVolumeDisplay volumeDisplay;
  private TextView timeText;
  private View cancelView;
  /**
   * Gates volume and time updates, and is set back to true on every attach.
   */
  private boolean isInside = true;

  public VoiceRecordPanel(ViewGroup group)
  {
    super(group);
  }

  @Override
  public final View getContentView(Context context)
  {
    View view = LayoutInflater.from(context).inflate(R.layout.voice_record_panel, null);
    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.idleView = view.findViewById(R.id.voice_record_idle);
    this.recordingView = view.findViewById(R.id.voice_record_recording);
    this.volumeView = this.recordingView.findViewById(R.id.voice_record_volume);
    this.cancelView = this.recordingView.findViewById(R.id.voice_record_cancel);
    this.volumeDisplay = ((VoiceVolumeDisplay)this.volumeView.findViewById(R.id.voice_record_volume_display));
    this.volumeDisplay.setVolume(0, false);
    this.timeText = ((TextView)this.volumeView.findViewById(R.id.voice_record_time));
    return view;
  }

  @Override
  public final void onAttach(ViewGroup group)
  {
    if (group != null)
    {
      // The previous copy is removed first so re-attaching never leaves two panels in the group;
      // the view fields then point at the new copy.
      if (this.contentView != null)
      {
        group.removeView(this.contentView);
        this.contentView = null;
      }
      this.contentView = getContentView(group.getContext());
      group.addView(this.contentView);
      this.idleView.setVisibility(View.VISIBLE);
      this.volumeView.setVisibility(View.GONE);
      this.cancelView.setVisibility(View.GONE);
    }
    this.isInside = true;
  }

  @Override
  public final void onRemove(ViewGroup group)
  {
    // Does nothing when no content was attached.
    if ((group == null) || (this.contentView == null))
      return;
    group.removeView(this.contentView);
    this.contentView = null;
  }

  @Override
  public final void onVolumeChanged(int volume)
  {
    // Every event calls showRecordingView, which changes only views whose visibility differs.
    showRecordingView();
    if ((this.isInside) && (this.volumeDisplay != null))
      this.volumeDisplay.setVolume(volume, true);
  }

  @Override
  public final void onTimeChanged(long time)
  {
    showRecordingView();
    if ((this.isInside) && (this.timeText != null))
    {
      // Up to 10000 ms shows whole seconds, truncated: 7999 gives 7 and 10000 gives 10. Larger
      // values show the slide-to-cancel hint.
      if (time <= 10000L)
      {
        String text = this.timeText.getContext().getString(R.string.voice_record_time_left, new Object[] { Long.valueOf(time / 1000L) });
        this.timeText.setText(text);
      }
      else
        this.timeText.setText(R.string.voice_record_slide_to_cancel);
    }
  }

  @Override
  public final void onMoveInSide()
  {
    this.isInside = true;
    showRecordingView();
  }

  private void showRecordingView()
  {
    if ((this.idleView != null) && (this.idleView.getVisibility() == View.VISIBLE))
      this.idleView.setVisibility(View.GONE);
    if ((this.recordingView != null) && (this.recordingView.getVisibility() != View.VISIBLE))
      this.recordingView.setVisibility(View.VISIBLE);
    // Outside the pointer area, the cancel and volume views keep what onMoveOutSide set.
    if (this.isInside)
    {
      if ((this.cancelView != null) && (this.cancelView.getVisibility() == View.VISIBLE))
        this.cancelView.setVisibility(View.INVISIBLE);
      if ((this.volumeView != null) && (this.volumeView.getVisibility() != View.VISIBLE))
        this.volumeView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onMoveOutSide()
  {
    this.isInside = false;
    if ((this.recordingView != null) && (this.recordingView.getVisibility() != View.VISIBLE))
      this.recordingView.setVisibility(View.VISIBLE);
    if ((this.volumeView != null) && (this.volumeView.getVisibility() == View.VISIBLE))
      this.volumeView.setVisibility(View.INVISIBLE);
    if ((this.cancelView != null) && (this.cancelView.getVisibility() != View.VISIBLE))
      this.cancelView.setVisibility(View.VISIBLE);
  }
}
