package unnamed;

public class QRCodeEncoder {
}
