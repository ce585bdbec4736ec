/*
 * Shows a scalable, pageable gallery of image URLs, opened at a chosen page. The URLs come from
 * the fragment arguments, either as a JSON string under "args_jsonobject" or as a URL list plus a
 * single URL. When the gallery reports a selection or deselection, the fragment stores a result
 * bundle holding the chosen URLs and closes itself.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;

/**
 * [大图浏览]
 */
public class PreviewImageFragment extends ForumBaseFragment implements PreviewPageScalableGalleryView.SelectionListener {
    /**
     * Filled only in onActivityCreated. After that, the arguments are cleared, so a later call
     * adds nothing more.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private PreviewPageScalableGalleryView galleryView;
    private boolean fromJsonArgs;

    public PreviewImageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("GalleryFragment# onCreateView");
        if (contentView == null) {
            // Inflated without a parent and only on the first call. Later calls reuse the same
            // gallery view.
            contentView = inflater.inflate(R.layout.fragment_bbs_preview_image, null);
            app = BrivoViaClientApplication.getInstance();
            galleryView = (PreviewPageScalableGalleryView) findView(R.id.gallery_view);
            galleryView.selectionListener = this;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        String argJson = getBundleArguments().getString("args_jsonobject");

		/**
         * {
		 * "index": 3,
		 * "imageUrl": ["url1", "url2" ]
		 * }
		 */
        int currentShowIndex = 0;

        // Passed to the gallery as maxSelectCount, and 0 when "total_count" is absent.
        int maxSelectCount = getBundleArguments().getInt("total_count", 0);
        if (!TextUtils.isEmpty(argJson)) {
            /** json 方式启动 , 包含 data */
            fromJsonArgs = false;
            try {
                JSONObject jsonObject = new JSONObject(argJson);

                if (jsonObject.has("index")) {
                    currentShowIndex = jsonObject.getInt("index");
                }

                // getString returns the text of a nested array too, so both ["a","b"] and the
                // string "[\"a\",\"b\"]" parse. For {"index":1,"imageUrl":["a","b"]}, the list
                // becomes [a, b] and the gallery opens at page 1.
                JSONArray imageList = new JSONArray(jsonObject.getString("imageUrl"));
                for (int index = 0; index < imageList.length(); index++) {
                    imageUrls.add(imageList.getString(index));
                }

                galleryView.updateData2(imageUrls);
                galleryView.setCurrentPage3(currentShowIndex);
            } catch (JSONException exception) {
                // On a parse error, any URLs and index read before the failure are kept and still
                // shown below.
                Logger.error("SlidMenu#SlideShowPage onShown cause exception: "
                        + exception.toString());
            }

        } else {
            /** 传递 imageUrl 列表方式启动 */
            ArrayList<String> list = getBundleArguments().getStringArrayList("args_url_list");
            if (list != null) {
                imageUrls.addAll(list);
            }

            // The single URL is appended after the list. List [a, b] plus "args_url" c gives [a,
            // b, c], shown from "args_index", which defaults to 0.
            String portUrl = getBundleArguments().getString("args_url");
            if (portUrl != null) {
                imageUrls.add(portUrl);
            }
            currentShowIndex = getBundleArguments().getInt("args_index");
        }
        galleryView.maxSelectCount = maxSelectCount;
        galleryView.updateData2(imageUrls);
        galleryView.setCurrentPage3(currentShowIndex);
        /** 读取之后 clear */
        getBundleArguments().clear();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onSelected(ArrayList<String> thumbUrls) {
        Bundle bundle = new Bundle();
        // Result code 2 marks a selection. onDeselected uses 1 with the same URL key.
        bundle.putInt("preview_result", 2);
        bundle.putStringArrayList("preview_pic_urls", thumbUrls);
        setResultBundle(bundle);
        onBackPressed();

    }

    @Override
    public final void onDeselected(ArrayList<String> thumbUrls) {
        Bundle bundle = new Bundle();
        bundle.putInt("preview_result", 1);
        bundle.putStringArrayList("preview_pic_urls", thumbUrls);
        setResultBundle(bundle);
        onBackPressed();
    }
}
