package cn.brivovia.im.biz.common.voice.record;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The tests' microphone. Robolectric's AudioRecord answers every read at once, so a recorder that
 * reads in a loop (AudioRecorder) takes in hundreds of MB of silence a second, and its upload runs
 * the stand-in out of memory. This one, as a real microphone, answers a read once its sound has
 * been spoken: 8000 16-bit samples a second (the recorder's format), 16 bytes a millisecond.
 */
public final class TestMicrophone {

    private TestMicrophone() {
    }

    /** Set for the current test (Robolectric clears the source after each test). */
    public static void speakInRealTime() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes / 16);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
    }
}
