/*
 * Lists the barcode formats; QR_CODE is the only one, and QRCodeWriter accepts it.
 */
package unnamed;

public enum BarcodeFormat {
    QR_CODE
}
