package unnamed;

import android.net.Uri;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

/**
 * Uploads a picture (already cropped by CropDialogActivity) or another file to the server through
 * UploadImageOperation ("/uploadFile": a "params" part with type, size "WxH" and, for pictures, the
 * thumbnail sizes and suffix; a "file" part with the content at the Uri). The callback hears the
 * answer on the main thread: the uploaded url and thumbnail url, or the failure's code and message.
 */
public class ImageCropper {

    public static final String UPLOAD_PATH = "/uploadFile";

    /** Hears how an upload ended; each caller answers through one of these names. */
    public interface UploadCallback {
        default void onUploadSuccess(UploadResult result) {
        }

        default void onSuccess(UploadResult result) {
        }

        default void onUploadFailed(RequestResult result) {
        }

        default void onUploadFailure(RequestResult result) {
        }

        default void onFailure(RequestResult result) {
        }
    }

    private final UploadCallback callback;

    public ImageCropper(UploadCallback callback) {
        this.callback = callback;
    }

    /** Uploads a file of the given type (4: a voice) as it is. */
    public void upload(Uri uri, int type) {
        send(uri, type, 0, 0, null, null);
    }

    /** Uploads a picture of width x height; the server makes thumbnails of the sizes in zoom ("120,360"). */
    public void upload(Uri uri, int type, int width, int height, String zoom, String suffix) {
        send(uri, type, width, height, zoom, suffix);
    }

    public void uploadImage(Uri uri, int type, int width, int height, String zoom, String suffix) {
        send(uri, type, width, height, zoom, suffix);
    }

    public void crop(Uri uri, int type, int width, int height, String zoom, String suffix) {
        send(uri, type, width, height, zoom, suffix);
    }

    public void cropAndUpload(Uri uri, int type, int width, int height, String zoom, String suffix) {
        send(uri, type, width, height, zoom, suffix);
    }

    private void send(Uri uri, int type, int width, int height, String zoom, String suffix) {
        Request request = new Request(UPLOAD_PATH.hashCode());
        request.setRequestPath(UPLOAD_PATH);
        request.put("request_param_uri", uri);
        request.put("type", type);
        request.put("width", width);
        request.put("height", height);
        if (zoom != null || suffix != null) {
            request.put("fileType", 1);
            request.put("zoom", zoom);
            request.put("suffix", suffix);
        }
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        RequestManager.getInstance(BrivoViaClientApplication.getInstance()).execute(request, new UploadImageOperation(),
                new RequestManager.RequestListener() {
                    @Override
                    public void onRequestFinished(Request request, Bundle resultData) {
                        resultData.setClassLoader(UploadResult.class.getClassLoader());
                        UploadResult result = resultData.getParcelable("result_info");
                        if (callback != null) {
                            callback.onUploadSuccess(result);
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
                        RequestResult result = new RequestResult();
                        result.code = errorCode;
                        result.msg = message;
                        if (callback != null) {
                            callback.onUploadFailed(result);
                            callback.onUploadFailure(result);
                            callback.onFailure(result);
                        }
                    }
                });
    }
}
