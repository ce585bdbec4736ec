/*
 * Runs on VoiceRecorder's background action queue after a press starts: it checks the record-audio
 * permission, creates a temporary voice file, and starts the AudioRecorder's recorder and encoder
 * threads. The first step that fails picks one of three string-resource messages. The outcome, as
 * a Pair of a success flag and a message, always goes back through TaskRunner to the UI thread in
 * a PermissionResultRunnable.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Pair;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

final class PermissionCheckRunnable implements Runnable {

    final VoiceRecorder recorder;

    PermissionCheckRunnable(VoiceRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        // 录音权限检测
        Pair<Boolean, String> result;

        // 录音权限不存在
        if (recorder.context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // The file and recorder steps are skipped entirely when permission is missing.
            String msg = recorder.context.getString(R.string.al_tip_missing_record_audio_permission);
            result = new Pair<Boolean, String>(false, msg);
        } else {
            // 创建语音文件
            recorder.filePath = VoiceFileUtils.createTempVoiceFile(recorder.context);
            // The path is stored on VoiceRecorder because RecordResultRunnable later reports it;
            // null here ends with the file-creation message.
            if (recorder.filePath == null) {
                String msg = recorder.context.getString(R.string.al_tip_exception_found_in_creating_temp_voice_file);
                result = new Pair<Boolean, String>(false, msg);
            }
            // 启动录音
            else if (!startRecorderThenStartThread()) {
                String msg = recorder.context.getString(R.string.al_tip_exception_found_in_recording);
                result = new Pair<Boolean, String>(false, msg);
            } else {
                result = new Pair<Boolean, String>(true, null);
            }
        }
        // 在主线程中回调
        TaskRunner.runOnUiThread(new PermissionResultRunnable(recorder, result));
    }

    // 启动录音器及录音、编码线程
    private boolean startRecorderThenStartThread() {
        // Copies the new file path onto the AudioRecorder and sets its encoder fields before
        // anything can fail, then starts it; false means recording did not start.
        AudioRecorder r = recorder.recorder;
        r.filePath = recorder.filePath;
        r.encoderMode = 1;
        r.encoderType = 0;
        if (r.filePath == null) {
            return false;
        }

        File file = new File(r.filePath);
        // File.canWrite is false both when the file is absent and when it is not writable, and
        // either case aborts the start.
        if (!file.canWrite()) {
            return false;
        }

        // Old thread references are dropped so the fields can only point at the threads created
        // below.
        if (r.recorderThread != null) {
            r.recorderThread = null;
        }
        if (r.encoderThread != null) {
            r.encoderThread = null;
        }

        r.stop();

        // The recorder is stopped before preparing again, and a failed prepare leaves no threads
        // started.
        if (!r.prepareAudioRecord()) {
            return false;
        }

        // The queue is reused but emptied, so no leftovers from an earlier session reach the new
        // threads.
        if (r.queue != null) {
            r.queue.clear();
        } else {
            r.queue = new LinkedBlockingQueue<>();
        }

        r.state = 1;
        // RecorderThread and EncoderThread are inner classes of the AudioRecorder, created fresh
        // and started on every successful call.
        r.recorderThread = r.new RecorderThread();
        r.recorderThread.start();
        r.encoderThread = r.new EncoderThread();
        r.encoderThread.start();
        return true;
    }
}
