/*
 * Records microphone audio into an AMR file at filePath using two threads joined by the blocking
 * queue. RecorderThread reads 320-byte frames while state is 1, reports each frame's volume and
 * queues a copy; EncoderThread encodes queued frames until recording ends and the queue is
 * drained. The volatile state field is shared: 0 stopped, 1 recording, 2 canceled, 3 error. stop
 * and cancel set it under this object's lock, which EncoderThread also takes for its own changes.
 * prepareAudioRecord creates the recorder the thread reads from, and queue and filePath must be
 * set before the threads run.
 */
package unnamed;

import android.media.AudioRecord;

import cn.brivovia.im.biz.common.voice.record.AmrEncoder;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class AudioRecorder
{
  private final boolean debug = false;
  private final String tag = "VoiceRecorder";
  private AudioRecord audioRecord = null;
  String filePath;
  BlockingQueue<byte[]> queue;
  RecorderThread recorderThread = null;
  EncoderThread encoderThread = null;
  private RecordListener listener;
  private final int STATE_STOPPED = 0;
  private final int STATE_RECORDING = 1;
  private final int STATE_CANCELED = 2;
  private final int STATE_ERROR = 3;
  volatile int state = 0;
  /**
   * Only 0 selects the AMR encoder; any other value makes initialisation count as failed, and
   * EncoderThread cancels.
   */
  int encoderType = 0;
  int encoderMode = 1;

  int sampleRate = 8000;

  int channelConfig = 1;

  int audioFormat = 2;

  final String pcmSuffix = "pcm";

  final String encSuffix = "enc";
  /**
   * 160 samples of 2 bytes make the 320 bytes read per frame; at 8000 Hz each frame covers 20 ms.
   */
  final int frameSamples = 160;
  final int frameBytes = 320;
  private final boolean waitOnStop = false;
  private final boolean stopPending = false;

  public AudioRecorder(RecordListener listener)
  {
    this.listener = listener;
  }

  final boolean prepareAudioRecord()
  {
    try
    {
      int bufferSize = AudioRecord.getMinBufferSize(this.sampleRate, this.channelConfig, this.audioFormat);
      this.audioRecord = new AudioRecord(1, this.sampleRate, this.channelConfig, this.audioFormat, bufferSize);
      this.audioRecord.startRecording();
      // A single test read of one frame checks that the recorder delivers data, and those bytes
      // are discarded; -2 and -3 are AudioRecord error codes.
      byte[] buffer = new byte[320];
      int readSize = this.audioRecord.read(buffer, 0, 320);
      if ((readSize == -2) || (readSize == -3))
      {
        this.audioRecord.release();
        this.audioRecord = null;
      }
    }
    catch (IllegalArgumentException e)
    {
    }
    catch (IllegalStateException e)
    {
    }
    finally
    {
      // a missing or uninitialized recorder is reported as unusable, whatever happened above
      if (this.audioRecord == null)
        return false;
      if ((this.audioRecord != null) && (this.audioRecord.getState() == 0))
      {
        this.audioRecord.release();
        this.audioRecord = null;
        return false;
      }
    }
    return true;
  }

  /**
   * Once queued frames are drained, cancel makes EncoderThread delete the file without calling the
   * listener; stop keeps the file and reports its length.
   */
  public final void cancel()
  {
    synchronized (this)
    {
      this.state = 2;
    }
    releaseAudioRecord();
  }

  public final void stop()
  {
    synchronized (this)
    {
      this.state = 0;
    }
    releaseAudioRecord();
  }

  /**
   * RecorderThread holds the class lock around each read, so release waits for a read in progress.
   * The null check is repeated inside because another thread may have released first. A failing
   * stop() is ignored and release still runs.
   */
  private void releaseAudioRecord()
  {
    if ((this.audioRecord != null) && (this.audioRecord.getState() != 0))
    {
      synchronized (AudioRecorder.class)
      {
        if (this.audioRecord != null)
        {
          try
          {
            this.audioRecord.stop();
          }
          catch (Exception e)
          {
          }
          finally
          {
            this.audioRecord.release();
          }
          this.audioRecord = null;
        }
      }
    }
  }

  // mean amplitude of 16-bit little-endian samples, converted to decibels and scaled against 80 dB
  public static int calculateVolume(byte[] buffer, int length)
  {
    double sum = 0.0D;
    for (int index = 0; index < length; index += 2)
    {
      int sample = (buffer[index] & 0xFF) + ((buffer[index + 1] & 0xFF) << 8);
      // Values of 32768 and above are negative samples in two's complement, and 65535 minus the
      // value gives their magnitude less one: 0xFFFF (-1) becomes 0.
      if (sample >= 32768)
        sample = 65535 - sample;
      sum += Math.abs(sample);
    }
    // Example: 320 bytes of samples that are all 1000 give a sum of 160000; 160000/320 = 500, and
    // 20*log10(500) = 53.98, rounded to 54. Then 54/80*100 = 67.5, returned as 67. A length of 0
    // or less returns 0.
    return (int)(Math.round(length > 0 ? Math.log10(sum / length) * 20.0D : 0.0D) / 80.0F * 100.0F);
  }

  final class EncoderThread extends Thread
  {
    EncoderThread()
    {
      setName("EncoderThread");
    }

    @Override
    public final void run()
    {
      super.run();
      // If initialisation fails, or the encoder type is not 0, the queue is cleared and the
      // recording marked canceled. The loop below then ends once the queue is empty, and the file
      // is deleted without a failure callback.
      if (-1 == (AudioRecorder.this.encoderType == 0 ? AmrEncoder.AmrInitEnc(AudioRecorder.this.filePath, AudioRecorder.this.encoderMode) : -1))
      {
        AudioRecorder.this.queue.clear();
        AudioRecorder.this.state = 2;
      }
      while ((AudioRecorder.this.state == 1) || (!AudioRecorder.this.queue.isEmpty()))
      {
        try
        {
          // The 500 ms wait lets a stop or cancel be noticed while no frames arrive.
          byte[] frame = AudioRecorder.this.queue.poll(500L, TimeUnit.MILLISECONDS);
          if (frame == null)
          {
            // no audio arrived in time
            synchronized (AudioRecorder.this)
            {
              if (AudioRecorder.this.state == 1)
                AudioRecorder.this.state = 3;
            }
          }
          else
          {
            // A frame that encodes goes back to the loop test; a failed one discards the rest of
            // the queue and sets state 3 unless canceled.
            if (-1 != (AudioRecorder.this.encoderType == 0 ? AmrEncoder.AmrEncodeFromeByte(frame) : -1))
              continue;
            AudioRecorder.this.queue.clear();
            synchronized (AudioRecorder.this)
            {
              if (AudioRecorder.this.state != 2)
                AudioRecorder.this.state = 3;
            }
          }
        }
        catch (Exception e)
        {
          // An interrupted poll or an encoder exception just retries the loop test.
          continue;
        }
        // Reached only after a timeout or a failed encode; both set state 3 unless a stop or cancel
        // came first.
        break;
      }
      if (AudioRecorder.this.encoderType == 0)
        AmrEncoder.AmrCloseEnc();
      // States 2 and 3 delete the output, and only 3 calls onRecordFailed; states 0 and 1 report
      // the file size if the file exists.
      if ((AudioRecorder.this.state != 1) && (AudioRecorder.this.state != 0))
      {
        new File(AudioRecorder.this.filePath).delete();
        if ((AudioRecorder.this.state == 3) && (AudioRecorder.this.listener != null))
          AudioRecorder.this.listener.onRecordFailed();
      }
      else
      {
        File file = new File(AudioRecorder.this.filePath);
        if (file.exists())
        {
          long length = file.length();
          if (AudioRecorder.this.listener != null)
            AudioRecorder.this.listener.onRecordFinished(length);
        }
      }
    }
  }

  final class RecorderThread extends Thread
  {
    RecorderThread()
    {
      setName("RecorderThread");
    }

    @Override
    public final void run()
    {
      int amount = 0;
      super.run();
      byte[] buffer = new byte[320];
      new StringBuilder().append(AudioRecorder.this.filePath).append(AudioRecorder.this.pcmSuffix);
      new StringBuilder().append(AudioRecorder.this.filePath).append(AudioRecorder.this.encSuffix);
      while (AudioRecorder.this.state == 1)
      {
        if (AudioRecorder.this.audioRecord != null) {
          synchronized (AudioRecorder.class)
          {
            if (AudioRecorder.this.audioRecord != null)
            {
              amount = AudioRecorder.this.audioRecord.read(buffer, 0, 320);
              // An error code ends the thread with state still 1. EncoderThread drains what is
              // queued, then its next poll times out after 500 ms, sets state 3 and reports a
              // failure.
              if ((amount == -2) || (amount == -3))
                return;
              if (AudioRecorder.this.listener != null)
              {
                // The volume callback runs on this thread while the class lock is held, so a slow
                // listener delays release.
                int volume = AudioRecorder.calculateVolume(buffer, amount);
                AudioRecorder.this.listener.onVolumeChanged(volume);
              }
            }
          }
        }
        if ((amount > 0) && (AudioRecorder.this.queue != null))
        {
          try
          {
            // A clone is queued because buffer is reused by the next read.
            AudioRecorder.this.queue.put(buffer.clone());
          }
          catch (InterruptedException e)
          {
          }
        }
      }
    }
  }

  public interface RecordListener
  {
    void onVolumeChanged(int volume);

    void onRecordFinished(long length);

    void onRecordFailed();
  }
}
