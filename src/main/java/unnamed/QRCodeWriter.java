/*
 * Dispatches encode by format, giving QR_CODE requests to a new QRCodeEncoder on each call and
 * rejecting any other format.
 */
package unnamed;

import java.util.Map;

public final class QRCodeWriter implements BarcodeWriter {
    @Override
    public final BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        BitMatrix matrix;
        // A null format throws NullPointerException here.
        switch(format) {
            case QR_CODE: {
                matrix = new QRCodeEncoder().encode(contents, format, width, height, hints);
                break;
            }
            default: {
                throw new IllegalArgumentException("No encoder available for format " + format);
            }
        }

        return matrix;
    }
}
