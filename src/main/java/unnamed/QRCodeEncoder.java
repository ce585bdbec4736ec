/*
 * Bridges the app's own barcode types to zxing. Its hint and format enums are mapped to zxing's by
 * constant name, zxing's QRCodeWriter draws the code, and the result is copied into the app's
 * BitMatrix.
 */
package unnamed;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes a QR code through the zxing library and copies its modules into a BitMatrix.
 */
final class QRCodeEncoder {
    BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        Map<com.google.zxing.EncodeHintType, Object> zxingHints = new EnumMap<>(com.google.zxing.EncodeHintType.class);
        if (hints != null) {
            for (Map.Entry<EncodeHintType, ?> hint : hints.entrySet()) {
                // valueOf needs each hint name to exist in zxing's EncodeHintType, or it throws
                // IllegalArgumentException. Null hints give an empty map.
                zxingHints.put(com.google.zxing.EncodeHintType.valueOf(hint.getKey().name()), hint.getValue());
            }
        }
        try {
            com.google.zxing.common.BitMatrix modules = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(contents, com.google.zxing.BarcodeFormat.valueOf(format.name()), width, height, zxingHints);
            // The matrix is sized from zxing's result rather than from the requested width and
            // height, then set cell by cell wherever zxing's module is set.
            BitMatrix matrix = new BitMatrix(modules.getWidth(), modules.getHeight());
            for (int y = 0; y < matrix.height; y++) {
                for (int x = 0; x < matrix.width; x++) {
                    if (modules.get(x, y)) {
                        matrix.set(x, y);
                    }
                }
            }
            return matrix;
        } catch (com.google.zxing.WriterException e) {
            throw new WriterException(e);
        }
    }
}
