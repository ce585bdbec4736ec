/*
 * Manages a horizontal strip of picked pictures, with an add button, a picked/remaining count and
 * a size label. The list `pictures` is kept in step with the image container, so child i shows
 * pictures.get(i). The view is built once, either by init, which also supplies the host fragment
 * and item size, or by onCreateView; later calls skip the build because contentView is already
 * set. takePhoto and pickFromGallery start capture or the system picker through a PictureSelector,
 * and onActivityResult passes the parsed Uri to addPicture. Each add and remove updates the count
 * text and the add button's visibility, and reports the new total to the PictureListener.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionMenuAdapter;
import unnamed.ActionMenuItem;
import unnamed.ChoiceClickListener;
import unnamed.ImageLoaderFacade;
import unnamed.ImageOptions;
import unnamed.ImageOptionsFactory;
import unnamed.Logger;
import unnamed.PictureSelector;
import unnamed.GalleryScrollToEndRunnable;
import unnamed.ToastUtil3;
import unnamed.ViewHelper;

/**
 * 工具按钮
 */
public class GalleryMenuFragment extends BaseFragmentWrapper implements View.OnClickListener {

    /**
     * Callback run after each add or remove, with the affected Uri and the new size of pictures.
     */
    public interface PictureListener {
        public void onPictureAdded(Uri uri, int totalCount);

        public void onPictureRemoved(Uri uri, int totalCount);
    }

    /**
     * Only pickFromGallery consults it; takePhoto never does.
     */
    public interface AddInterceptor {

        /**
         * 此方法会在add操作前调用。
         */
        public boolean interceptAdd();
    }

    private LayoutInflater inflater;
    private Activity activity;
    private Fragment hostFragment;

    private ImageLoaderFacade imageLoader;
    private ImageOptions.DisplayOptions imageOptions;

    /**
     * Upper bound for pictures: takePhoto and pickFromGallery refuse at it, and addPicture hides
     * the add button on reaching it. setMaxCount maps 0 back to this default of 6.
     */
    private int maxCount = 6;
    public PictureListener listener;
    public AddInterceptor addInterceptor;

    /**
     * Readable by callers, but change it only through addPicture and removePicture, so that list
     * indexes keep matching the container's child views.
     */
    public List<Uri> pictures = new ArrayList<Uri>(6);

    private LinearLayout selectedContainer;
    private TextView countText;
    private TextView sizeText;
    private ImageView addButton;
    private HorizontalScrollView scrollView;

    /**
     * Static accessor giving code outside the class the private scroll view.
     */
    public static HorizontalScrollView getScrollView(GalleryMenuFragment fragment) {
        return fragment.scrollView;
    }

    /**
     * Set only by init; if onCreateView builds the view without init, it stays 0 and tiles and the
     * add button get 0 px height.
     */
    private int itemSize;

    private PictureSelector pictureSelector;

    /**
     * 新增的图片列表
     */
    private List<Uri> newPictures = new ArrayList<Uri>(6);

    /**
     * Must run before the view is built or any picture is added, because only it sets hostFragment
     * and itemSize. When contentView already exists, only those two fields change.
     */
    public final void init(Activity activity, Fragment hostFragment, int itemSize) {
        this.itemSize = itemSize;
        this.hostFragment = hostFragment;
        if (contentView == null) {
            this.activity = activity;
            View tooBar = this.activity.getLayoutInflater().inflate(R.layout.union_pub_tool_bar, null);
            contentView = tooBar;
            final LinearLayout selectedContainer = (LinearLayout) findViewInContent(R.id.imageContainer);
            ImageView addButton = (ImageView) findViewInContent(R.id.addButton);
            this.itemSize = itemSize;
            // Height is half of itemSize, and width is that height times 76/100, because both
            // applyDimension calls scale by the same density, which cancels. With itemSize 400 the
            // button is 200 px high and 152 px wide.
            addButton.getLayoutParams().height = itemSize / 2;
            addButton.getLayoutParams().width = (int) ((itemSize / 2f) / TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 100f, this.activity.getResources().getDisplayMetrics()) * TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 76f, this.activity.getResources().getDisplayMetrics()));
            // Passing the params through the container is what applies the new size to the add
            // button.
            selectedContainer.updateViewLayout(addButton, addButton.getLayoutParams());
            application = BrivoViaClientApplication.getInstance();
            pictureSelector = new PictureSelector(this.hostFragment, this.activity);
            inflater = LayoutInflater.from(this.activity);
            initViews();
            // Starts the label at 0 picked and maxCount remaining.
            updateCountText(0);
        }
    }

    /**
     * Same build as init, used when the framework creates the view first; it depends on init
     * having already supplied hostFragment and itemSize.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            activity = getActivity();
            View tooBar = activity.getLayoutInflater().inflate(R.layout.union_pub_tool_bar, null);
            contentView = tooBar;
            final LinearLayout selectedContainer = (LinearLayout) findViewInContent(R.id.imageContainer);
            ImageView addButton = (ImageView) findViewInContent(R.id.addButton);
            addButton.getLayoutParams().height = itemSize / 2;
            addButton.getLayoutParams().width = (int) ((itemSize / 2f) / TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 100f, activity.getResources().getDisplayMetrics()) * TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 76f, activity.getResources().getDisplayMetrics()));
            selectedContainer.updateViewLayout(addButton, addButton.getLayoutParams());
            application = BrivoViaClientApplication.getInstance();
            pictureSelector = new PictureSelector(hostFragment, activity);
            this.inflater = LayoutInflater.from(activity);
            initViews();
            updateCountText(0);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public final GalleryMenuFragment setMaxCount(int maxCount) {
        // Zero falls back to 6; any other value, negative included, is stored as given, and the
        // current pictures and button are not rechecked.
        this.maxCount = maxCount == 0 ? 6 : maxCount;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.addButton:
            boolean flag = true;
            ArrayList<ActionMenuItem> menuList = new ArrayList<ActionMenuItem>();
            // The dialog lists the two photo options in this order and hands the tap to a
            // ChoiceClickListener built around this fragment.
            menuList.add(new ActionMenuItem(getString(R.string.take_popup_photo_btn_1), 0, flag));
            menuList.add(new ActionMenuItem(getString(R.string.take_popup_photo_btn_2), 0, flag));
            ChoiceClickListener clickListener = new ChoiceClickListener(this);

            ActionMenuAdapter adapter = new ActionMenuAdapter(getActivity(), menuList);
            ViewHelper.showOptionDialog(getActivity(), adapter, clickListener);

            break;
        case R.id.deleteButton:
            // Each delete button carries its picture's Uri as its tag, set in addPicture; the Uri
            // is also dropped from newPictures when it was recorded there.
            Uri uri = (Uri) v.getTag();
            removePicture(uri);
            if (newPictures.remove(uri)) {
                Logger.debug("remove: " + uri.toString());
            }
            break;
        }
    }

    /**
     * At the limit it shows a toast naming maxCount; otherwise capture goes through the lazily
     * made PictureSelector.
     */
    public final void takePhoto() {
        if (pictures.size() < maxCount) {
            getPictureSelector().takePhoto();
        } else {
            ToastUtil3.show(activity.getString(R.string.union_pub_pic_max_count, Integer.valueOf(maxCount)));
        }
    }

    public final void pickFromGallery() {
        if (pictures.size() < maxCount) {
            // a set interceptor always takes over the add
            boolean intercept = true;
            if (addInterceptor != null) {
                addInterceptor.interceptAdd();
            } else {
                intercept = false;
            }
            if (!intercept) {
                PictureSelector selector = getPictureSelector();
                try {
                    // Asks the system picker for an image from external storage, started from the
                    // selector's host with request code 9555.
                    Intent intent = new Intent("android.intent.action.PICK");
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    selector.host.startActivityForResult(intent, 9555);
                } catch (ActivityNotFoundException e) {
                    // A device with no app for the pick intent gets a toast instead of a crash.
                    ToastUtil3.show("\u8be5\u624b\u673a\u529f\u4e0d\u652f\u6301\u6b64\u529f\u80fd");
                }
            }
        } else {
            ToastUtil3.show(activity.getString(R.string.union_pub_pic_max_count, Integer.valueOf(maxCount)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null from parseResult adds nothing; a result with request code 9556 is also recorded
        // in newPictures before being shown.
        Uri uri = getPictureSelector().parseResult(requestCode, resultCode, data);
        if (uri != null) {
            if (requestCode == 9556) {
                newPictures.add(uri);
                Logger.debug("add: " + uri.toString());
            }
            addPicture(uri);
        }
    }

    /**
     * Replaces the current set: every existing picture is removed, firing onPictureRemoved for
     * each, and then the new ones are added in list order; null or empty only clears. addPicture
     * does not check maxCount, so a longer list is shown in full.
     */
    public final GalleryMenuFragment setPictures(List<Uri> pictures) {
        clearPictures();
        if (pictures != null && !pictures.isEmpty()) {
            for (Uri uri : pictures) {
                addPicture(uri);
            }
        }
        return this;
    }

    /**
     * 清空所有图片并删除所有View
     */
    public final void clearPictures() {
        // Always removes the head, since each removal shifts the list; stepping by index would
        // skip entries.
        while (pictures.size() > 0) {
            removePicture(pictures.get(0));
        }
    }

    /**
     * 删除指定图片，不删除file
     * 
     * @param uri
     */
    private void removePicture(Uri uri) {
        // View and list entry are removed at the same index, which depends on addPicture having
        // filled both in step.
        int index = pictures.indexOf(uri);
        if (index < selectedContainer.getChildCount()) {
            selectedContainer.removeViewAt(index);
        }
        if (index < pictures.size()) {
            pictures.remove(index);
        }
        int total = pictures.size();
        // Dropping below the limit brings the add button back.
        if (total < maxCount) {
            addButton.setVisibility(View.VISIBLE);
        }
        updateCountText(total);
        if (listener != null) {
            listener.onPictureRemoved(uri, total);
        }
    }

    private void addPicture(Uri uri) {
        // Builds one tile whose delete button is tagged with the Uri and routed to onClick.
        FrameLayout wrapper = (FrameLayout) inflater.inflate(R.layout.post_thread_show_imgs_item, null);
        View delPicView = wrapper.findViewById(R.id.deleteButton);
        delPicView.setTag(uri);
        delPicView.setOnClickListener(this);
        NGImageView imageView = (NGImageView) wrapper.findViewById(R.id.iconImageView);

        imageView.getLayoutParams().height = itemSize / 2;
        imageView.getLayoutParams().width = (int) ((itemSize / 2f) / TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 100f, activity.getResources().getDisplayMetrics()) * TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 76f, activity.getResources().getDisplayMetrics()));
        wrapper.updateViewLayout(imageView, imageView.getLayoutParams());
        if (uri.toString().startsWith("http")) {
            imageView.setImageURL(uri.toString(), imageOptions, null);
        } else {
            imageView.setImageURL("file://" + uri.getPath(), imageOptions, null);
        }

        if (wrapper != null) {
            // Inserting at the current picture count puts the tile after earlier tiles and ahead
            // of any other children, so child index matches list index.
            int index = pictures.size();
            selectedContainer.addView(wrapper, index);
            // The scroll runnable is posted 200 ms later, so it runs after this call has added the
            // tile.
            selectedContainer.postDelayed(new GalleryScrollToEndRunnable(this), 200l);
            pictures.add(uri);
            final int total = pictures.size();
            // Reaching maxCount hides the add button, e.g. on the sixth picture with the default
            // limit.
            if (total >= maxCount) {
                addButton.setVisibility(View.GONE);
            }
            updateCountText(total);
            if (listener != null) {
                listener.onPictureAdded(uri, total);
            }
        }
    }

    /** Shows the picture count again, after pictures were placed elsewhere (in a thread's text). */
    public final void refresh() {
        updateCountText(pictures.size());
    }

    /**
     * Fills the picked and remaining counts; with maxCount 6 and count 2 the arguments are 2 and
     * 4.
     */
    private void updateCountText(int count) {
        String text = activity.getString(R.string.union_pub_pic_picked_and_remain, Integer.valueOf(count),
                Integer.valueOf(maxCount - count));
        countText.setText(text);
    }

    /**
     * Zero hides the label but keeps its space (INVISIBLE); other sizes are formatted by
     * ToastUtil3.formatSize.
     */
    public final void setFileSize(long fileSize) {
        if (fileSize == 0) {
            sizeText.setVisibility(View.INVISIBLE);
        } else {
            String size = ToastUtil3.formatSize(fileSize);
            String text = activity.getString(R.string.union_pub_pic_size, size);
            sizeText.setText(text);
            sizeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the views from contentView and wires the add button, so it must run after contentView
     * is set.
     */
    private void initViews() {
        scrollView = (HorizontalScrollView) findViewInContent(R.id.scrollView);
        selectedContainer = (LinearLayout) findViewInContent(R.id.imageContainer);
        addButton = (ImageView) findViewInContent(R.id.addButton);
        countText = (TextView) findViewInContent(R.id.imgAmountTV);
        sizeText = (TextView) findViewInContent(R.id.imgSizeTV);
        addButton.setOnClickListener(this);

        imageOptions = ImageOptionsFactory.getPlainOptions();
        imageLoader = ImageLoaderFacade.getInstance();
    }

    /**
     * Creates the selector on first use from the current hostFragment and activity, for calls made
     * before the view build created one.
     */
    final PictureSelector getPictureSelector() {
        if (pictureSelector == null) {
            pictureSelector = new PictureSelector(hostFragment,activity);
        }
        return pictureSelector;
    }

    @Override
    public Class getHostActivity() {
        return null;
    }
}
