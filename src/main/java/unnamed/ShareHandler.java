/*
 * Base for every share channel, taking a share from the network check to the channel's own
 * doShare. For an installed target, share shows a loading dialog and runs ShareRunnable in the
 * background. ShareRunnable calls prepareParameters and then posts ShareFinishRunnable, which
 * calls doShare on the UI thread. For a target that is not installed, shareTo is called with the
 * caller's callback instead. prepareParameters can block on a short-link request, whose callbacks
 * wake it through the shared lock and shortUrl fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.share.core.ShareParameter;

import org.json.JSONArray;

public abstract class ShareHandler implements RequestManager.RequestListener {
    protected String channelTag;
    public Context context;
    /**
     * Read and reset by ShareFinishRunnable, which then brings MainActivity to the front.
     */
    public boolean floatWindow = false;
    /**
     * Monitor shared by fetchShortUrl and the request callbacks; shortUrl carries the result
     * between them.
     */
    private Object lock = new Object();
    LoadingDialog loadingDialog = null;
    public ShareParameter parameter;
    private String shortUrl = null;

    public abstract boolean isInstalled();

    protected abstract boolean needsTitle();

    public abstract void doShare(ShareParameter shareParameter);

    public abstract String getImageUrl();

    protected abstract void onPrepared(ShareParameter shareParameter);

    protected abstract boolean shareTo(ShareParameter shareParameter, ShareCallback shareCallback);

    public ShareHandler(Context context, ShareParameter shareParameter) {
        this.context = context;
        this.parameter = shareParameter;
    }

    /**
     * Returns false only when offline. Otherwise it returns true for the background path, or
     * whatever shareTo returns for a target that is not installed. The loading dialog appears only
     * for an Activity context.
     */
    public boolean share(ShareCallback shareCallback) {
        if (!checkNetwork()) {
            return false;
        }
        if (isInstalled()) {
            if (this.context instanceof Activity) {
                if (this.loadingDialog == null) {
                    this.loadingDialog = new LoadingDialog((Activity) this.context);
                }
                this.loadingDialog.setMessage(this.context.getString(R.string.share_loading_msg));
                this.loadingDialog.showWithAnimation();
            }
            TaskRunner.runInBackground(new ShareRunnable(this));
            return true;
        }
        return shareTo(this.parameter, shareCallback);
    }

    public void beforeShare(ShareParameter shareParameter, ShareCallback shareCallback) {
    }

    public void afterShare(ShareParameter shareParameter, ShareCallback shareCallback) {
    }

    public boolean checkNetwork() {
        if (NetworkUtil.getNetworkState() != NetworkState.UNAVAILABLE) {
            return true;
        }
        ToastUtil3.showToast(R.string.no_network);
        return false;
    }

    public String getExtraUrl() {
        return null;
    }

    public boolean isRedirectUrl(String str) {
        return true;
    }

    /**
     * Runs on the background thread from ShareRunnable, since fetchShortUrl can block for up to 30
     * seconds per URL.
     */
    public void prepareParameters() {
        String string = this.parameter.getString("title");
        // A blank title is replaced only for channels whose needsTitle is true. Content and
        // shareUrl are always defaulted, so even the default URL is shortened below.
        String str = needsTitle() && TextUtils.isEmpty(string) ? this.context.getString(R.string.share_title_default) : string;
        String string2 = this.parameter.getString("content");
        if (TextUtils.isEmpty(string2)) {
            string2 = this.context.getString(R.string.share_content_default);
        }
        String string3 = this.parameter.getString("shareUrl");
        if (TextUtils.isEmpty(string3)) {
            string3 = this.context.getString(R.string.share_url_default);
        }
        this.parameter.put("title", str);
        this.parameter.put("content", string2);
        this.parameter.put("shareUrl", string3);
        String imageUrl = getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            Bitmap bitmap = ImageLoaderFacade.getInstance().loadBitmap(imageUrl, null);
            if (!(bitmap == null || bitmap.isRecycled())) {
                this.parameter.put("imgThumb", bitmap);
            }
        }
        // Replace the long URLs with cached or freshly fetched short links
        ShareParameter shareParameter = this.parameter;
        String longShareUrl = shareParameter.getString("shareUrl");
        String longAdUrl = shareParameter.getString("adUrl");
        String shortShareUrl = null;
        String shortAdUrl;
        // Cached short links are keyed by the long URL. If the share-URL cast fails, both stay
        // null; if only the ad-URL cast fails, the short share URL is kept.
        try {
            shortShareUrl = (String) shareParameter.getCache(longShareUrl);
            shortAdUrl = (String) shareParameter.getCache(longAdUrl);
        } catch (ClassCastException e) {
            shortAdUrl = null;
            Logger.trace();
        }
        // A server request is made only when no cached link exists and there is a long URL to
        // shorten. A failed lookup returns the long URL, which is then cached as its own short
        // form.
        if (TextUtils.isEmpty(shortShareUrl) && !TextUtils.isEmpty(longShareUrl)) {
            Logger.debug("Share#share url cache is empty", new Object[0]);
            shortShareUrl = fetchShortUrl(longShareUrl);
        }
        if (!TextUtils.isEmpty(shortShareUrl)) {
            shareParameter.put("shareUrl", shortShareUrl);
            shareParameter.setCache(longShareUrl, shortShareUrl);
        }
        if (TextUtils.isEmpty(shortAdUrl) && !TextUtils.isEmpty(longAdUrl)) {
            shortAdUrl = fetchShortUrl(longAdUrl);
        }
        if (!TextUtils.isEmpty(shortAdUrl)) {
            shareParameter.put("adUrl", shortAdUrl);
            shareParameter.setCache(longAdUrl, shortAdUrl);
        }
        onPrepared(this.parameter);
    }

    /**
     * Sends a request with both caches off, then waits on lock until onRequestFinished or
     * onRequestError calls notifyAll, or 30 seconds pass. wait releases the monitor, which lets
     * the callbacks enter their synchronized blocks. shortUrl is cleared first so an earlier
     * result is never reused. An empty result, an error or a timeout returns the input URL
     * unchanged.
     */
    private String fetchShortUrl(String str) {
        synchronized (this.lock) {
            RequestSender requestSender = RequestSender.getInstance();
            Request request = new Request(6601);
            request.setRequestPath("/api/client.basic.getShortUrl");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("originalUrl", str);
            this.shortUrl = null;
            requestSender.sendRequest(request, this);
            // Block until the request callback notifies, at most 30 seconds
            try {
                this.lock.wait(30000);
            } catch (InterruptedException e) {
            }
            if (!TextUtils.isEmpty(this.shortUrl)) {
                Logger.debug("ShortUrl# before=" + str, new Object[0]);
                str = this.shortUrl;
                Logger.debug("ShortUrl# after=" + str, new Object[0]);
            }
        }
        return str;
    }

    public final String getChannelTag() {
        return this.channelTag;
    }

    public final void setChannelTag(String str) {
        this.channelTag = str;
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            case 6601:
                // Example: a response whose list is ["abc"] sets shortUrl to "abc". A missing or
                // empty list sets it to "", which fetchShortUrl treats as no result.
                JSONArray optJSONArray = ToastUtil3.parseJson(bundle.getString("shortUrl")).optJSONArray("list");
                if (optJSONArray == null || optJSONArray.length() <= 0) {
                    this.shortUrl = "";
                } else {
                    this.shortUrl = optJSONArray.optString(0, "");
                }
                synchronized (this.lock) {
                    this.lock.notifyAll();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        switch (request.getRequestType()) {
            case 6601:
                synchronized (this.lock) {
                    this.lock.notifyAll();
                    break;
                }
            default:
                return;
        }
    }

    /**
     * Joins non-empty parts with " ,": appending "a" and then "b" to an empty builder gives "a
     * ,b". Empty or null parts are skipped.
     */
    public static final void appendPart(StringBuilder stringBuilder, String str) {
        if (!TextUtils.isEmpty(str)) {
            stringBuilder.append((stringBuilder.length() > 0 ? " ," : "") + str);
        }
    }

    public void statShare() {
        Analytics.record(true, "share");
    }

    /**
     * Rescales only when the bitmap's byte size exceeds i and its width and height are not already
     * i2 and i3. The source is then recycled, so callers must use only the returned bitmap.
     * Example: a 400×300 bitmap over the limit, with a 150×150 target, returns a new 150×150
     * bitmap.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int i, int i2, int i3) {
        if (bitmap != null && ShareUtils.getBitmapByteSize(bitmap) > i) {
            i = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (!(i == i2 && height == i3)) {
                Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, i2, i3, false);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return createScaledBitmap;
            }
        }
        return bitmap;
    }
}
