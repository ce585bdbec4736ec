/*
 * Shows a dialog announcing that the user moved past another ranked user, with a name and two
 * images taken from the arguments, plus a close button and a share button. onCreateView reads
 * "bundle_star_user_name", "thumb_url" and "url" to fill the views. share reads the name and
 * thumbnail again to build a ShareParameter, which is reported and then passed to ShareUtils.
 * Tapping share both shares and closes the dialog, and the class also serves as a Closable.
 */
package cn.brivovia.sns.rank.star;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.share.core.ShareParameter;

import unnamed.Closable;
import unnamed.ImageOptionsFactory;
import unnamed.ShareHelper;
import unnamed.ShareUtils;

public class RankBeyondDialogFragment extends BaseDialogFragment implements View.OnClickListener, Closable {

    private View rootView;

    private NGImageView thumbImage;
    private NGImageView iconImage;
    private TextView nameText;

    public RankBeyondDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built once; later calls return the same view without reading the arguments again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.star_rank_beyond_fragment, container, false);
            thumbImage = (NGImageView) rootView.findViewById(R.id.thumb_image);
            iconImage = (NGImageView) rootView.findViewById(R.id.icon_image);
            nameText = (TextView) rootView.findViewById(R.id.name_text);
            View closeView = rootView.findViewById(R.id.closeButton);
            closeView.setOnClickListener(this);
            View view = rootView.findViewById(R.id.sharBtn);
            view.setOnClickListener(this);
            // A touch outside the dialog closes it, just as the close button does.
            getDialog().setCanceledOnTouchOutside(true);

            Bundle bundleArguments = getBundleArguments();

            // With no arguments the layout is shown with no name and no images.
            if (bundleArguments != null) {

                String beyondName = bundleArguments.getString("bundle_star_user_name");
                String thumbUrl = bundleArguments.getString("thumb_url");
                String url = bundleArguments.getString("url");
                nameText.setText(String.format(getString(R.string.star_rank_beyond_text), beyondName));

                // Both images are rounded with the same corner radius, taken from a dimension
                // resource, and no load listener is passed.
                thumbImage.loadImage(thumbUrl, ImageOptionsFactory.getRoundedOptionsWithRadius(getResources().getDimensionPixelOffset(R.dimen.defalut_horizontal_space)), null);
                iconImage.loadImage(url, ImageOptionsFactory.getRoundedOptionsWithRadius(getResources().getDimensionPixelOffset(R.dimen.defalut_horizontal_space)), null);
            }

        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeButton:
                dismiss();
                break;
            case R.id.sharBtn:
                // Sharing runs only while the fragment is attached, since share reads resources
                // and the current activity; the close button dismisses without this check.
                if (isAdded() && (getActivity() != null)) {
                    share();
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void share() {
        ShareParameter parameter = new ShareParameter();
        String userName = getBundleArguments().getString("bundle_star_user_name");
        String title = getString(R.string.title_format_rank_beyond_to_share, userName);
        String shareUrl = getString(R.string.share_url_format, getString(R.string.share_id_daxing_rank));
        String content = getString(R.string.share_content_rank_beyond);
        String iconUrl = getBundleArguments().getString("thumb_url");
        parameter.put("title", title);
        parameter.put("content", content.replaceAll("<(.|\n)*?>", ""));
        parameter.put("shareUrl", shareUrl);
        // The ad fields are sent empty and "from" is set to "self".
        parameter.put("adWord", "");
        parameter.put("adUrl", "");
        parameter.put("iconUrl", iconUrl);
        parameter.put("from", "self");
        // The share is reported before ShareUtils.share is called.
        ShareHelper.reportShare(parameter);
        ShareUtils.share(getEnvironment().getCurrentActivity(), parameter);
    }
}
