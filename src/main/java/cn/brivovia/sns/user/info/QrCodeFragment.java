/*
 * Builds the "my QR code" screen once per content view. It first shows the logged-in account's
 * cached user info, then encodes a formatted string holding the user-center id from the arguments
 * into a square QR bitmap, and then requests fresh user info. The callback class feeds that info
 * back through the static bindUserInfo bridge, so the header can be drawn twice: once from the
 * cache and once from the network. onDestroy recycles the generated QR bitmap.
 */
package cn.brivovia.sns.user.info;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.base.widget.TagHintImageView;

import java.util.Hashtable;

import unnamed.AccountManager;
import unnamed.ImageOptionsFactory;
import unnamed.ImageUrlUtil;
import unnamed.ToastUtil3;
import unnamed.QrCodeToolBarListener;
import unnamed.UserInfoCallback;
import unnamed.UserInfoManager;
import unnamed.BarcodeFormat;
import unnamed.EncodeHintType;
import unnamed.QRCodeWriter;
import unnamed.WriterException;
import unnamed.BitMatrix;

/**
 * 我的二维码展示Fragment
 *
 */
public class QrCodeFragment extends BaseFragmentWrapper {

    private SubToolBar toolBar;
    /**
     * Read from the "ucid" argument. It is embedded in the QR text and also used as the id for the
     * user info request.
     */
    private long userCenterId;
    private TagHintImageView avatarView;
    private ImageView genderIcon;
    private ImageView qrCodeView;
    private TextView nameView;
    private TextView infoView;

    // Lets the user info callback bind the loaded info
    public static void bindUserInfo(QrCodeFragment fragment, UserInfo userInfo) {
        // The callback class lives outside this fragment, so this static bridge is how it reaches
        // the private binder.
        fragment.bindUserInfo(userInfo);
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, QR generation and the info request happen only on the first call. Later calls
        // reuse the cached contentView and keep the bitmap already shown.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.sns_qr_code, container, false);
            toolBar = (SubToolBar) findViewInContent(R.id.sns_tool_bar);
            toolBar.setTitle(application.getResources().getString(R.string.sns_qr_code_title));
            toolBar.listener = new QrCodeToolBarListener(this);

            userCenterId = getBundleArguments().getLong("ucid");

            avatarView = (TagHintImageView) findViewInContent(R.id.sns_avatar_view);
            genderIcon = (ImageView) findViewInContent(R.id.sns_gender_icon);
            qrCodeView = (ImageView) findViewInContent(R.id.sns_qr_code_view);
            nameView = (TextView) findViewInContent(R.id.sns_name_view);
            infoView = (TextView) findViewInContent(R.id.sns_info_view);

            // Binds cached login info at once so the header is filled while the network request is
            // still running.
            if (AccountManager.getInstance().getAccount().getLoginInfo() != null) {
                bindUserInfo(AccountManager.getInstance().getAccount().getLoginInfo().userInfo);
            }

            // Formats the resource string with two arguments: a page tag and the numeric
            // user-center id.
            String url = getString(R.string.sns_qr_code_text, "user_home_page", userCenterId);
            try {
                if (TextUtils.isEmpty(url)) {
                    //二维码生成失败
                    showToast(application.getString(R.string.sns_qr_code_toast));
                } else {
                    // The same pixel size is passed as both width and height, so the requested
                    // code is square.
                    int size = application.getResources().getDimensionPixelSize(R.dimen.sns_size);
                    Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
                    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                    // A margin of 0 asks the writer not to add a blank border, so the code fills
                    // the whole bitmap.
                    hints.put(EncodeHintType.MARGIN, 0);
                    QRCodeWriter writer = new QRCodeWriter();
                    BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, size, size, hints);
                    // Width and height are read back from the matrix rather than taken as size, so
                    // the pixel buffer always matches what the writer returned.
                    int width = bitMatrix.width;
                    int height = bitMatrix.height;
                    // The buffer is row-major, so cell (x, y) lands at y * width + x. For example,
                    // with width 300, cell (5, 2) is index 605. Unset cells keep Java's default 0,
                    // which in ARGB_8888 is fully transparent, so light modules show the view's
                    // background.
                    int[] pixels = new int[width * height];
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            if(bitMatrix.get(x, y)) {
                                pixels[y * width + x] = Color.BLACK;
                            }
                        }
                    }

                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                    qrCodeView.setImageBitmap(bitmap);
                }
            } catch (WriterException e) {
                //二维码生成失败
                showToast(application.getString(R.string.sns_qr_code_toast));
            }

            // Asks for the latest profile. The callback keeps this fragment and rebinds it when
            // data arrives.
            UserInfoManager.getInstance().requestUserInfo(userCenterId, new UserInfoCallback(this));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Does nothing on null, so a missing cached login or an empty response leaves the views as
     * they were.
     */
    private void bindUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            // 头像显示
            avatarView.loadImage(ImageUrlUtil.toImageUrl(userInfo.getUserAvatarUrl()), ImageOptionsFactory.getSmallRoundOptions(), null);

            // 昵称显示
            nameView.setText(userInfo.userName);

            // 性别显示
            switch (userInfo.gender) {
                // Gender codes 0 and 1 each show their own icon. Any other value hides the icon
                // with GONE, so it takes no space.
                case 0:
                    genderIcon.setVisibility(View.VISIBLE);
                    genderIcon.setImageResource(R.drawable.sns_other_home_page_2);
                    break;
                case 1:
                    genderIcon.setVisibility(View.VISIBLE);
                    genderIcon.setImageResource(R.drawable.sns_other_home_page);
                    break;
                default:
                    genderIcon.setVisibility(View.GONE);
                    break;
            }
            // Builds the info line as birthday plus a suffix, then three spaces, then province
            // followed by city. For example, with both present it reads "<birthday><suffix>
            // <province><city>"; with only a city it is just the city.
            StringBuffer infoString = new StringBuffer();
            if (userInfo != null) {
                // 生日显示
                if (!TextUtils.isEmpty(userInfo.birthday)) {
                    infoString.append(ToastUtil3.formatBirthday(userInfo.birthday)
                    ).append(application.getString(R.string.sns_other_home_page_text_5));
                }

                // 地址显示
                if (!TextUtils.isEmpty(userInfo.province) || !TextUtils.isEmpty(userInfo.city)) {
                    // The three-space separator is added only when a birthday is already in the
                    // buffer.
                    if (!TextUtils.isEmpty(infoString)) {
                        infoString.append("   ");
                    }
                    infoString.append(userInfo.province).append(userInfo.city);
                }
            }
            // Trims before checking, so text made only of whitespace still hides the line.
            // INVISIBLE keeps the line's space in the layout.
            if (!TextUtils.isEmpty(infoString.toString().trim())) {
                infoView.setText(infoString.toString());
                infoView.setVisibility(View.VISIBLE);
            } else {
                infoView.setVisibility(View.INVISIBLE);
            }
            // The badge shows only when the user has a non-empty biggieQualifier.
            avatarView.showBiggieTag = !TextUtils.isEmpty(userInfo.biggieQualifier);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //在fragment回收前，手动回收qrcode的位图资源。
        if(qrCodeView != null){
            // Recycles the QR bitmap's native pixel memory when the fragment is destroyed. Only a
            // BitmapDrawable holds such a bitmap, and one that is already recycled is skipped.
            Drawable bitmapDrawable = qrCodeView.getDrawable();
            if(bitmapDrawable != null && bitmapDrawable instanceof BitmapDrawable){
                Bitmap bitmap = ((BitmapDrawable) bitmapDrawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

    }
}
