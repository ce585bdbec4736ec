/*
 * Receives the result of an image upload from the beauty-setting page. On success it closes the
 * loading dialog and sends a notification holding the uploaded URL and the fragment's type as one
 * JSON string, then leaves the page. If the upload fails, or building that notification throws, it
 * shows an upload-failed toast instead.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.home.fragment.PageBeautySettingFragment;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

import org.json.JSONObject;

public final class BeautySettingUploadCallback implements ImageCropper.UploadCallback
{
    final PageBeautySettingFragment fragment;

    public BeautySettingUploadCallback(PageBeautySettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onUploadSuccess(UploadResult result)
    {
        // The dialog is closed first so it goes away whether or not the JSON step below succeeds.
        UiHelper.dismissDialogSafely(PageBeautySettingFragment.getLoadingDialog(fragment));
        String url = result.url;
        try
        {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("type", PageBeautySettingFragment.getType(fragment));
            jsonParams.put("url", url);
            Bundle data = new Bundle();
            // The payload travels as a single JSON string under json_value, not as separate bundle
            // entries.
            data.putString("json_value", jsonParams.toString());

            fragment.sendNotification("guild_info_beautysetting_notify_h5", data);
            // Back navigation runs only after the notification is sent; an exception before this
            // line keeps the user on the page with the failure toast.
            fragment.onBackPressed();
        }
        catch (Exception e)
        {
            Logger.logError();
            ToastUtil3.showToast(R.string.im_photo_upload_failed);
        }
    }

    @Override
    public final void onUploadFailed(RequestResult r)
    {
        UiHelper.dismissDialogSafely(PageBeautySettingFragment.getLoadingDialog(fragment));
        ToastUtil3.showToast(R.string.im_photo_upload_failed);
    }
}
