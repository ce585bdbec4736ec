/*
 * Contract for encoding contents into a BitMatrix of a given format and size.
 */
package unnamed;

import java.util.Map;

public abstract interface BarcodeWriter {
    BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException;
}
