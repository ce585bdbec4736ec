/*
 * Full-screen pager over a user's photos passed as param_photo_info, opened at param_photo_index.
 * In edit mode the delete and set-as-avatar buttons appear; each builds a photo list, sends it as
 * JSON through the framework message update_user_photo_request, and edits the local list only once
 * the reply carries photos. The adapter shares that local list and reports POSITION_NONE, so after
 * notifyDataSetChanged every page is rebuilt and updateIndicator refreshes the counter and
 * buttons. On back, the edited photo info is returned as the result if any update succeeded.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.widget.HackyViewPager;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;
import cn.brivovia.sns.user.homepage.widget.photoview.PhotoView;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPhoto;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BasePagerAdapter;
import unnamed.UiHelper;
import unnamed.ImageOptions;
import unnamed.ImageLoaderFacade;
import unnamed.ImageOptionsFactory;
import unnamed.StatisticsTracker;
import unnamed.Logger;
import unnamed.ConfirmDialog;
import unnamed.LoadingDialog;
import unnamed.ToastUtil3;
import unnamed.PhotoViewPageChangeListener;
import unnamed.PhotoViewConfirmListener;
import unnamed.PhotoViewBackCallback;
import unnamed.PhotoLoadListener;
import unnamed.PhotoProgressListener;

public class PhotoViewFragment extends BrivoviaBizFragment implements View.OnClickListener, RequestManager.RequestListener {

    ViewPager viewPager;
    private TextView indexText;
    private TextView deleteButton;
    private TextView setHeadButton;
    LoadingDialog loadingDialog;

    PhotoViewFragment.PhotoPagerAdapter photoAdapter;
    /**
     * 图片加载器
     */
    private ImageLoaderFacade imageLoader;
    /**
     * 图片加载参数
     */
    private ImageOptions.DisplayOptions displayOptions;
    /**
     * 头像的DisplayOptions
     */
    private ImageOptions.DisplayOptions headDisplayOptions;
    /**
     * 应用全局的环境类
     */
    private BrivoViaClientApplication app;
    /**
     * Its userPhotoList is the same instance the pager adapter reads, so removals and moves made
     * here change the pages.
     */
    private UserPhotoInfo photoInfo;
    /**
     * 判断是否查看本人用户
     */
    private boolean isEditMode = false;
    /**
     * 判断用户相册是否改变
     */
    boolean photoChanged = false;
    /**
     * 用户删除相册信息
     */
    private int deleteType = 0;
    /**
     * 用户设置头像相册信息
     */
    int setHeadType = 1;
    /**
     * Built with this fragment when the fragment is created, but registered on the pager only when
     * there are photos to show.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new PhotoViewPageChangeListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshed on every call, outside the one-time setup guarded below.
        app = BrivoViaClientApplication.getInstance();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_photo_view, container, false);
            // Created once and shown for the whole of each photo update, from sendPhotoList until
            // the reply callback.
            loadingDialog = UiHelper.createLoadingDialog(getActivity(), getString(R.string.sns_pictrue_upload_uploading));

            // 图片加载器
            imageLoader = ImageLoaderFacade.getInstance();
            displayOptions = ImageOptionsFactory.getPlainOptionsNoRound();

            //  相册浏览头像默认图片设置
            ImageOptions.DisplayOptions tempDisplayOptions = new ImageOptions.DisplayOptions();
            tempDisplayOptions.failResId = R.drawable.default_avatar;
            tempDisplayOptions.emptyResId = R.drawable.default_avatar;
            // 代表是否从文件系统读取缓存
            tempDisplayOptions.cacheOnDisk = true;
            // 代表在加载图片的时候是否要忽略图片的旋转方向，以保证图片的正向显示
            tempDisplayOptions.considerExifParams = true;
            headDisplayOptions = tempDisplayOptions.withBitmapConfig(Bitmap.Config.RGB_565);
            headDisplayOptions.imageScaleType = ImageOptions.ScaleTypeCodes.inSamplePowerOf2;

            Bundle bundle = getBundleArguments();
            photoInfo = bundle.getParcelable("param_photo_info");
            isEditMode = bundle.getBoolean("param_is_edit_mode", false);

            // With no photos the fragment pops itself off the back stack, and the pager, buttons
            // and adapter fields stay null.
            if (photoInfo != null && photoInfo.userPhotoList != null && photoInfo.userPhotoList.size() > 0) {
                viewPager = (HackyViewPager) findViewById(R.id.pager);
                viewPager.addOnPageChangeListener(pageChangeListener);
                indexText = (TextView) findViewById(R.id.photo_index_text);
                deleteButton = (TextView) findViewById(R.id.photo_delete_button);
                deleteButton.setOnClickListener(this);
                setHeadButton = (TextView) findViewById(R.id.photo_set_head_button);
                setHeadButton.setOnClickListener(this);
                photoAdapter = new PhotoPagerAdapter(photoInfo.userPhotoList);
                viewPager.setAdapter(photoAdapter);
                // Outside edit mode both buttons stay hidden; updateIndicator still changes their
                // text and enabled state but changes the delete button's visibility only in edit
                // mode.
                if (!isEditMode) {
                    deleteButton.setVisibility(View.GONE);
                    setHeadButton.setVisibility(View.GONE);
                }
                int currentIndex = bundle.getInt("param_photo_index", 0);
                viewPager.setCurrentItem(currentIndex);
                updateIndicator(currentIndex);
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 更新页码及按钮状态
     */
    private void updateIndicator(int index) {
        // For example, index 2 of 5 photos shows 3/5. Index 0 is already the avatar, so the
        // set-avatar button is disabled and drawn in the disabled colour there.
        indexText.setText((index + 1) + "/" + photoInfo.userPhotoList.size());
        if (index == 0) {
            setHeadButton.setText(getString(R.string.sns_user_current_head_image));
            setHeadButton.setEnabled(false);
            setHeadButton.setTextColor(getResources().getColor(R.color.btn_disable_font));
        } else {
            setHeadButton.setText(getString(R.string.sns_setting_current_head_image));
            setHeadButton.setEnabled(true);
            setHeadButton.setTextColor(getResources().getColor(R.color.btn_font_color));
        }
        if (isEditMode) {
            // A single remaining photo cannot be deleted, which matches the size check that shows
            // a toast in onClick.
            if (photoInfo.userPhotoList.size() <= 1) {
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean goBack() {
        // The result is set only after a successful update, so a plain view-and-back returns no
        // bundle.
        if (photoChanged) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("param_photo_info", photoInfo);
            setResultBundle(bundle);
        }
        return super.goBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_delete_button:
                StatisticsTracker.getInstance().trackEvent("btn_deletephoto", "bjzl_xxz", "", "");
                if (photoInfo.userPhotoList.size() <= 1) {
                    ToastUtil3.showToastRes(R.string.sns_delete_photo_hint);
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), true);
                    confirmDialog.setTitle(this.getString(R.string.dlg_title_hint));
                    confirmDialog.setMessage(this.getString(R.string.delete_photo_hint));
                    confirmDialog.setConfirmText(this.getString(R.string.dlg_btn_ok));
                    confirmDialog.setCancelText(this.getString(R.string.dlg_btn_cancel));
                    // The choice is handled by PhotoViewConfirmListener; nothing is sent from this
                    // method on the delete path.
                    confirmDialog.listener = new PhotoViewConfirmListener(this);
                    confirmDialog.showWithOptions(true, false);
                }
                break;
            case R.id.photo_set_head_button:
                StatisticsTracker.getInstance().trackEvent("btn_setheadphoto", "bjzl_xxz", "", "");
                // The selected photo is moved to the front of a copy that is sent; the local list
                // is reordered the same way once the reply arrives. For example, [A, B, C] with C
                // selected becomes [C, A, B]. Index 0 is the one treated as the avatar.
                ArrayList<UserPhoto> headList = new ArrayList<>(photoInfo.userPhotoList);
                UserPhoto tempPhoto = headList.get(viewPager.getCurrentItem());
                // remove(Object) drops the first element equal to the selected photo, so UserPhoto
                // equality decides which entry moves to the front.
                headList.remove(tempPhoto);
                headList.add(0, tempPhoto);
                sendPhotoList(headList, setHeadType);
                break;
            default:
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        request.getRequestType();
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int totalRetriedTimes, String errorMsg) {

    }

    /**
     * clickType picks the operation: deleteType (0) leaves the current page's entry out of the
     * request, while setHeadType (1) sends photoList as given.
     */
    private void sendPhotoList(final ArrayList<UserPhoto> photoList, final int clickType) {
        // The loading dialog stays up until the result callback dismisses it.
        UiHelper.showDialogSafely(loadingDialog);
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < photoList.size(); i++) {
                // For a delete, the entry at index viewPager.getCurrentItem() is left out of the
                // request. For example, with 3 photos and index 1, photos 0 and 2 are sent. The
                // local list changes only after the reply arrives.
                if (clickType == deleteType && i == viewPager.getCurrentItem()) {
                    continue;
                }
                UserPhoto photo = photoList.get(i);
                JSONObject object = new JSONObject();
                object.put("id", photo.id);
                object.put("photoUrl", photo.photoUrl);
                object.put("thumbnailsUrl", photo.thumbnailsUrl);
                jsonArray.put(object);
            }
        } catch (Exception e) {
            // On a JSON error only the log call is made, and the entries built so far are still
            // sent.
            Logger.logError();
        }
        Bundle bundle = new Bundle();
        bundle.putString("photo_list", jsonArray.toString());

        // The reply comes back through an IResultListener registered with the framework for this
        // message, and the callback checks the fragment's state itself.
        FrameworkFacade.getInstance().getEnvironment().
                sendMessageForResult("update_user_photo_request", bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        // A reply that arrives after the fragment has been detached is ignored
                        // entirely.
                        if (!isAdded() || getActivity() == null) {
                            return;
                        }

                        // The class loader has to be set before getParcelable so the Bundle can
                        // unmarshal the app's own Parcelable types.
                        bundle.setClassLoader(UserHomePageInfo.class.getClassLoader());
                        UserPhotoInfo newPhotos = bundle.getParcelable("photos");
                        // Only the presence of photos is checked; its contents are not read, and
                        // the local list is edited in place instead.
                        if (newPhotos != null) {
                            if (clickType == deleteType) {
                                // Removes the entry at the pager's current index, the position the
                                // request left out.
                                getPhotoInfo(PhotoViewFragment.this).userPhotoList.remove(viewPager.getCurrentItem());
                            } else if (clickType == setHeadType) {
                                // photoList.get(0) is the selected photo that onClick moved to the
                                // front; the same move is applied to the local list, and the pager
                                // jumps to page 0 without animation.
                                UserPhoto headPhoto = photoList.get(0);
                                getPhotoInfo(PhotoViewFragment.this).userPhotoList.remove(headPhoto);
                                getPhotoInfo(PhotoViewFragment.this).userPhotoList.add(0, headPhoto);
                                viewPager.setCurrentItem(0, false);
                            }
                            // Because getItemPosition returns POSITION_NONE, every page is rebuilt
                            // here, and refreshPage then updates the counter and buttons for the
                            // current index.
                            photoAdapter.notifyDataSetChanged();
                            refreshPage(PhotoViewFragment.this, viewPager.getCurrentItem());
                            photoChanged = true;
                        }
                        UiHelper.dismissDialogSafely(loadingDialog);
                    }
                });
    }

    /**
     * 照片浏览的适配器
     */
    public final class PhotoPagerAdapter extends BasePagerAdapter {
        /**
         * Replaced in the constructor by the list passed in, which is photoInfo.userPhotoList, so
         * edits to that list show here after notifyDataSetChanged.
         */
        private ArrayList<UserPhoto> photos = new ArrayList<>();
        public final PhotoViewFragment fragment = PhotoViewFragment.this;

        public PhotoPagerAdapter(ArrayList<UserPhoto> photos) {
            this.photos = photos;
        }

        @Override
        public final int getCount() {
            return photos.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // The page's root view is itself the key object returned by instantiateItem.
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View layout = LayoutInflater.from(container.getContext()).inflate(
                    R.layout.item_pager_image, container, false);
            // Each page has its own progress bar and hint view, which are passed to the load and
            // progress listeners for that photo.
            PhotoView photoView = (PhotoView) layout.findViewById(R.id.iv_photo);
            final RoundProgressBar progressBar = (RoundProgressBar) layout.findViewById(R.id.progress);
            final TextView hintView = (TextView) layout.findViewById(R.id.tv_hint);
            UserPhoto photo = photos.get(position);
            PhotoViewBackCallback backCallback = new PhotoViewBackCallback(this);
            // A tap on the photo is handled by PhotoViewBackCallback.
            photoView.attacher.viewTapListener = backCallback;
            // A null photo leaves the page without an image request.
            if (photo != null) {
                getImageLoader(PhotoViewFragment.this).displayImage(
                        photo.photoUrl, photoView, displayOptions, new PhotoLoadListener(this, photo, photoView, hintView, progressBar),
                        new PhotoProgressListener(this, progressBar));
            }
            container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return layout;
        }

        /**
         * Sets the hint and progress bar visibility in one call.
         */
        public static void setViewsVisibility(TextView hintView, RoundProgressBar progressBar, int hintV, int progressV) {
            hintView.setVisibility(hintV);
            progressBar.setVisibility(progressV);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public final int getItemPosition(Object object) {
            // POSITION_NONE：数据变化时重建页面
            return -2;
        }
    }

    /**
     * These static methods give code outside the class access to private methods and fields.
     */
    public static void refreshPage(PhotoViewFragment f, int index) {
        f.updateIndicator(index);
    }

    public static void requestPhotoList(PhotoViewFragment f, ArrayList<UserPhoto> photoList, int type) {
        f.sendPhotoList(photoList, type);
    }

    public static ImageLoaderFacade getImageLoader(PhotoViewFragment f) {
        return f.imageLoader;
    }

    public static UserPhotoInfo getPhotoInfo(PhotoViewFragment f) {
        return f.photoInfo;
    }

    public static int getDeleteType(PhotoViewFragment f) {
        return f.deleteType;
    }
}
