package unnamed;

public class QrCodeToolBarListener {
}
