/*
 * Stream callback that reads a number sent as text and stores it in the first slot of the result
 * array it shares with its creator.
 */
package unnamed;

import java.io.InputStream;

final class ResultParser implements StreamCallback {
    final int[] result;
    final StateManager stateManager;

    ResultParser(StateManager stateManager, int[] result) {
        this.stateManager = stateManager;
        this.result = result;
    }

    @Override
    public final void readStream(InputStream inputStream, int length) {
        // Reads until length bytes have arrived or the stream ends, then strips CR and LF and
        // parses the text as an int. The bytes "42\r\n" set result[0] to 42. A read or parse
        // failure logs a warning and leaves result[0] as it was.
        int offset = 0;
        byte[] buffer = new byte[length];
        while (true) {
            try {
                int count = inputStream.read(buffer, offset, length - offset);
                if (count != -1) {
                    offset += count;
                    if (offset < length) {
                        continue;
                    }
                }
                this.result[0] = Integer.parseInt(new String(buffer, "utf-8").replaceAll("[\r\n]", ""));
            } catch (Exception e) {
                Logger.warn();
            }
            return;
        }
    }
}
