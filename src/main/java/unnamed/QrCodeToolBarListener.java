package unnamed;

import cn.brivovia.sns.user.info.QrCodeFragment;

/**
 * The QR code page's title bar: back closes the page.
 */
public final class QrCodeToolBarListener extends TitleBarListener {
    final QrCodeFragment fragment;

    public QrCodeToolBarListener(QrCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }
}
