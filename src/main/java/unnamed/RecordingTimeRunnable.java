/*
 * Posted by RecordingView.onTimeChanged to run on the UI thread; it logs the elapsed milliseconds
 * and seconds, then writes the prepared text, such as "12/30s", into timeText.
 */
package unnamed;

final class RecordingTimeRunnable implements Runnable {
    final RecordingView owner;
    final long time;
    final int remainSeconds;
    final String text;

    RecordingTimeRunnable(RecordingView owner, long time, int remainSeconds, String text) {
        this.owner = owner;
        this.time = time;
        this.remainSeconds = remainSeconds;
        this.text = text;
    }

    @Override
    public final void run() {
        Logger.debug(("RecordingView#onTimeChanged timeCost:" + time + ", total:30, remaindSecond:" + remainSeconds), new Object[0]);
        owner.timeText.setText(text);
    }
}
