/*
 * Lets a user pick what fills one slot of a guild's page, then reports the choice back by
 * notification. The launch type comes from the "type" argument or from JSON in "h5Params", and it
 * selects the mode. Type 2 offers the article and star modules. Any other type loads a server list
 * of default pictures plus a final entry for uploading a custom one. Every path that picks
 * something builds JSON with the type and either a url or a customModule name, posts it as
 * "guild_info_beautysetting_notify_h5" and then calls onBackPressed. The custom upload path runs
 * through CropDialogActivity, onActivityResult, an ImageCropper upload and the 70006 response in
 * onRequestFinished.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.home.modle.PageModule;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.library.component.crop.CropDialogActivity;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.BeautySettingUploadCallback;
import unnamed.CameraUriHelper;
import unnamed.CloseClickListener;
import unnamed.ImageCropper;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.PicListAdapter;
import unnamed.RequestSender;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;
import unnamed.UiHelper;
import unnamed.ViewHelper;

public class PageBeautySettingFragment extends GuildBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RequestManager.RequestListener {
    /**
     * Launch mode read in onCreateView: 2 means module mode and any other value means picture
     * mode; it is also copied into every notification JSON.
     */
    private int type;
    private View headerView;
    private View loadingView;
    private TextView titleView;
    private ListView picListView;
    private PicListAdapter picAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Picture URLs shown in the list, plus one trailing empty string that marks the upload entry;
     * onItemClick indexes this list directly with the clicked position.
     */
    private List<String> picUrls;
    private RelativeLayout moduleContainer;
    private RelativeLayout articleModuleLayout;
    private List<PageModule> pageModules;
    private RelativeLayout starModuleLayout;

    public PageBeautySettingFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Views are built only while contentView is null, so a repeated call keeps the first
     * inflation, type and listeners; the returned view comes from the superclass.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.guild_page_beauty_setting, (ViewGroup)null);
            Bundle intent = this.getBundleArguments();
            String h5Params = intent.getString("h5Params");
            // A non-empty h5Params wins over the plain "type" argument; if it is not valid JSON or
            // lacks "type", the exception is swallowed and type keeps its previous value.
            if(TextUtils.isEmpty(h5Params)) {
                this.type = intent.getInt("type", 1);
            } else {
                try {
                    JSONObject e = new JSONObject(h5Params);
                    this.type = e.getInt("type");
                } catch (Exception ignored) {
                    ;
                }
            }

            this.loadingDialog = UiHelper.createLoadingDialog(this.getActivity(), this.getString(R.string.forum_please_wait));
            this.headerView = this.findViewInContent(R.id.guild_header_view);
            this.titleView = (TextView)this.findViewInContent(R.id.btn_open_game_menu);
            this.loadingView = this.findViewInContent(R.id.loading_view);
            this.picListView = (ListView)this.findViewInContent(R.id.guild_pic_list_view);
            this.picListView.setOnItemClickListener(this);
            this.moduleContainer = (RelativeLayout)this.findViewInContent(R.id.guild_module_container);
            this.articleModuleLayout = (RelativeLayout)this.findViewInContent(R.id.guild_article_module_layout);
            this.starModuleLayout = (RelativeLayout)this.findViewInContent(R.id.guild_star_module_layout);
            this.findViewInContent(R.id.btn_back).setOnClickListener(new CloseClickListener(this));
            this.findViewInContent(R.id.header_more_button).setVisibility(View.GONE);
            // Type 2 shows only the module container; any other type hides it and shows the
            // loading view and picture list, which onActivityCreated then fills.
            if(this.type == 2) {
                this.titleView.setText(this.getActivity().getString(R.string.guild_page_beauty_setting_text));
                this.moduleContainer.setVisibility(View.VISIBLE);
                this.loadingView.setVisibility(View.GONE);
                this.picListView.setVisibility(View.GONE);
            } else {
                this.titleView.setText(this.getActivity().getString(R.string.guild_page_beauty_setting_text_2));
                this.moduleContainer.setVisibility(View.GONE);
                this.loadingView.setVisibility(View.VISIBLE);
                this.picListView.setVisibility(View.VISIBLE);
            }

            this.articleModuleLayout.setOnClickListener(this);
            this.starModuleLayout.setOnClickListener(this);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The lists are created before any request is sent, since onRequestFinished and onItemClick
     * use picUrls; only picture mode asks the server for the default picture list.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.pageModules = new ArrayList();
        this.picUrls = new ArrayList();
        if(this.type != 2) {
            ViewHelper.toggleEmptyView(this.loadingView, true);
            RequestSender sender = RequestSender.getInstance();
            // Request type 50064 is matched again in onRequestFinished and onRequestError; memory
            // and data caching are both turned off for it.
            Request request = new Request(50064);
            request.setRequestPath("/api/guild.custom.getDefaultInsetPicList");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            sender.sendRequest(request, this);
        }

    }

    /**
     * Only request code 3 is handled here, the crop screen started from onItemClick; other codes
     * go to the superclass only.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 3:
                // A cancelled or failed crop leaves the screen unchanged.
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }

                // A null result Uri ends the flow quietly, before the loading dialog is shown.
                Uri uri = CameraUriHelper.getResultUri(getActivity());
                if (uri != null) {
                    UiHelper.showDialogSafely(this.loadingDialog);
                    int width = this.getResources().getDisplayMetrics().widthPixels;
                    unnamed.ImageCropper cropper = new unnamed.ImageCropper(new BeautySettingUploadCallback(PageBeautySettingFragment.this));
                    // Crop size defaults to 640 by 120 and changes only when the result intent
                    // carries both "width" and "height"; the screen width in pixels is passed as a
                    // string, for example "1080" on a display 1080 pixels wide.
                    int W = 640;
                    int H = 120;
                    if (intent != null && intent.hasExtra("width") && intent.hasExtra("height")) {
                        W = intent.getIntExtra("width", 640);
                        H = intent.getIntExtra("height", 120);
                    }
                    // The upload outcome goes to BeautySettingUploadCallback, which is given this
                    // fragment; the loading dialog shown above stays up until a 70006 branch in
                    // onRequestFinished or onRequestError dismisses it.
                    cropper.uploadImage(uri, 6, W, H, String.valueOf(width), "jpg");
                }
        }
    }

    /**
     * Responses that arrive after the fragment is detached are dropped; otherwise the loading view
     * is hidden before the response type is checked.
     */
    public void onRequestFinished(Request request, Bundle resultData) {
        if(this.isAdded()) {
            ViewHelper.toggleEmptyView(this.loadingView, false);
            resultData.setClassLoader(GuildInfo.class.getClassLoader());
            resultData.setClassLoader(PageModule.class.getClassLoader());
            switch (request.getRequestType()) {
                case 50064:
                    long code = resultData.getLong("code");
                    // Only code 2000000 fills the list; any other code leaves the list and adapter
                    // untouched.
                    if (code == 2000000L) {
                        this.hideLoading();
                        ArrayList picList = resultData.getStringArrayList("getDefaultInsetPicList");
                        if (picList == null) {
                            picList = new ArrayList();
                        }

                        // Contents are replaced in place. For a response of ["a", "b"] the list
                        // becomes ["a", "b", ""], so positions 0 and 1 pick those URLs and
                        // position 2 opens the crop screen.
                        this.picUrls.clear();
                        this.picUrls.addAll(picList);
                        // trailing empty entry is the item for uploading a custom picture
                        this.picUrls.add("");
                        if (this.picUrls != null) {
                            // The adapter and the transparent selector are set up on the first
                            // response; later responses pass the refreshed list to the existing
                            // adapter through setItems.
                            if (this.picAdapter == null) {
                                try {
                                    this.picAdapter = new PicListAdapter(this.picUrls, this.getActivity());
                                    // A transparent selector hides the default press highlight.
                                    this.picListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                                    this.picListView.setAdapter(this.picAdapter);
                                } catch (NullPointerException ignored) {
                                    ;
                                }
                            } else {
                                this.picAdapter.setItems(this.picUrls);
                            }
                        }

                    }
                    break;
                case 70006:
                    // Response type 70006 carries an UploadResult under "result_info", and its url
                    // is reported just like a picked default picture. A missing result, or a
                    // failure while building or posting the JSON, shows the upload-failed toast
                    // instead.
                    UiHelper.dismissDialogSafely(this.loadingDialog);
                    resultData.setClassLoader(UploadResult.class.getClassLoader());
                    UploadResult result = (UploadResult)resultData.getParcelable("result_info");
                    if (result != null) {
                        String path = result.url;
                        try {
                            JSONObject e = new JSONObject();
                            e.put("type", this.type);
                            e.put("url", path);
                            Bundle bundleValue = new Bundle();
                            bundleValue.putString("json_value", e.toString());
                            sendNotification("guild_info_beautysetting_notify_h5", bundleValue);
                            this.onBackPressed();
                        } catch (Exception ex) {
                            Logger.logError();
                            ToastUtil3.showToast(R.string.im_photo_upload_failed);
                        }
                    } else {
                        ToastUtil3.showToast(R.string.im_photo_upload_failed);
                    }
            }
        }

    }

    /**
     * Unlike onRequestFinished, the 70006 branch here runs even when the fragment is not added; a
     * failed picture-list request only hides the loading view.
     */
    public void onRequestError(Request request, Bundle resultData, int errorCode, int msgCode, String msg) {
        switch(request.getRequestType()) {
            case 50064:
                if(this.isAdded()) {
                    ViewHelper.toggleEmptyView(this.loadingView, false);
                }
                break;
            case 70006:
                UiHelper.dismissDialogSafely(this.loadingDialog);
                ToastUtil3.showToast(R.string.im_photo_upload_failed);
            default:
        }
    }

    /**
     * The empty entry at the end opens the crop screen for a custom picture; any other entry is
     * reported at once as the choice.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.picUrls.get(position).equals("")) {
            // The crop screen opens only when ToastUtil3.checkStorageAvailable(20L) passes;
            // otherwise a toast is shown and nothing starts.
            if (ToastUtil3.checkStorageAvailable(20L)) {
                Intent cropDialog = new Intent(this.getActivity(), CropDialogActivity.class);
                cropDialog.putExtra("type", 4);
                this.startActivityForResult(cropDialog, 3);
            } else {
                ToastUtil3.showToast(R.string.guild_page_beauty_setting_toast);
            }
        } else {
            try {
                // The guild id arrives through a listener, so the statistics event may be recorded
                // after this method has already posted the notification; type 1 logs a different
                // event name from other types.
                this.sendMessageForResult("guild_info_get_id", (Bundle)null, new IResultListener() {
                    public void onResult(Bundle resultData) {
                        if (resultData != null) {
                            Long guildId = resultData.getLong("guildId");
                            if (PageBeautySettingFragment.getType(PageBeautySettingFragment.this) == 1) {
                                StatisticsTracker.getInstance().trackEvent("addguildcutlinesuccess", "pamh_all", String.valueOf(guildId), "");
                            } else {
                                StatisticsTracker.getInstance().trackEvent("addguildpartsuccess", "pamh_all", String.valueOf(guildId), "");
                            }
                        }

                    }
                });
                // An exception before onBackPressed is swallowed, leaving the screen open with
                // nothing reported.
                JSONObject e = new JSONObject();
                e.put("type", this.type);
                e.put("url", this.picUrls.get(position));
                Bundle bundleValue = new Bundle();
                bundleValue.putString("json_value", e.toString());
                this.sendNotification("guild_info_beautysetting_notify_h5", bundleValue);
                this.onBackPressed();
            } catch (Exception ignored) {
                ;
            }
        }

    }

    /**
     * Each module entry logs its own statistics event with the guild id and reports a customModule
     * of "article" or "star" instead of a url.
     */
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.guild_article_module_layout:
                try {
                    this.sendMessageForResult("guild_info_get_id", (Bundle)null, new IResultListener() {
                        public void onResult(Bundle resultData) {
                            if (resultData != null) {
                                Long guildId = resultData.getLong("guildId");
                                StatisticsTracker.getInstance().trackEvent("btn_picwrdpart", "tjmk_all", String.valueOf(guildId), "");
                            }

                        }
                    });
                    JSONObject e = new JSONObject();
                    e.put("type", this.type);
                    e.put("customModule", "article");
                    Bundle bundleValue = new Bundle();
                    bundleValue.putString("json_value", e.toString());
                    this.sendNotification("guild_info_beautysetting_notify_h5", bundleValue);
                    this.onBackPressed();
                } catch (Exception ignored) {
                    ;
                }
                break;
            case R.id.guild_star_module_layout:
                // The statistics request here sits outside the try, so an exception from it is not
                // swallowed by this method.
                this.sendMessageForResult("guild_info_get_id", (Bundle)null, new IResultListener() {
                    public void onResult(Bundle resultData) {
                        if (resultData != null) {
                            Long guildId = resultData.getLong("guildId");
                            StatisticsTracker.getInstance().trackEvent("btn_showpart", "tjmk_all", String.valueOf(guildId), "");
                        }

                    }
                });

                try {
                    JSONObject e = new JSONObject();
                    e.put("type", this.type);
                    e.put("customModule", "star");
                    Bundle bundleValue = new Bundle();
                    bundleValue.putString("json_value", e.toString());
                    this.sendNotification("guild_info_beautysetting_notify_h5", bundleValue);
                    this.onBackPressed();
                } catch (Exception ignored) {
                    ;
                }

                return;
            default:
        }

    }

    /**
     * Static accessor for the private loading dialog, for classes outside this one that hold the
     * fragment.
     */
    public static LoadingDialog getLoadingDialog(PageBeautySettingFragment fragment) {
        return fragment.loadingDialog;
    }

    /**
     * Static accessor for type; the anonymous listener in onItemClick reads it through here.
     */
    public static int getType(PageBeautySettingFragment fragment) {
        return fragment.type;
    }
}
