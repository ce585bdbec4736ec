/*
 * Builds and sends the ID-generation request. It opens a session for the configured path, starts
 * from the client parameters, attaches a DeviceInfo snapshot as the data field and posts the whole
 * as the body. parseResponse then pulls the ngdid string out of a successful reply into the Bundle
 * that the callback reads.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

final class NgdidRequestHandler extends BaseRequest {

    @Override
    public final Bundle execute(Context context, Request request)
            throws ApiException, ApiRetryException, DataException {

        // The path comes from configureRequest, which fixes it to the generateNgdid endpoint.
        String path = RequestUrlBuilder.buildPath(request.getRequestPath());

        RequestSession session = new RequestSession(context, path, request);
        session.init();
        session.applyDefaults();


        JsonParams params = RequestUrlBuilder.getClientParams(context);


        try {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.os = "android";
            deviceInfo.imei = DeviceInfoUtils.getImei();
            deviceInfo.imsi = DeviceInfoUtils.getImsi();
            deviceInfo.mac = DeviceInfoUtils.getWifiMacAddress();

            // Each of serial, cid and csd is read first from the sd-type block device and, when
            // that is empty or null, from the fixed mmcblk0 files.
            String serialNumber = DeviceInfoUtils.readSysFile("serial");
            deviceInfo.serialNumber = TextUtils.isEmpty(serialNumber) ? DeviceInfoUtils.getEmmcSerial() : serialNumber;

            String cid = DeviceInfoUtils.readSysFile("cid");
            deviceInfo.cid = TextUtils.isEmpty(cid) ? DeviceInfoUtils.getEmmcCid() : cid;

            String csd = DeviceInfoUtils.readSysFile("csd");
            deviceInfo.csd = TextUtils.isEmpty(csd) ? DeviceInfoUtils.getEmmcCsd() : csd;

            // A failed size lookup is sent as "-1", and an unreadable RAM value as an empty
            // string.
            deviceInfo.sd = String.valueOf(DeviceInfoUtils.getExternalStorageTotalSize());
            deviceInfo.storage = String.valueOf(DeviceInfoUtils.getDataTotalSize());
            deviceInfo.ram = DeviceInfoUtils.getTotalMemory();
            deviceInfo.sim = DeviceInfoUtils.getSimSerialNumber();
            deviceInfo.bluetooth = DeviceInfoUtils.getBluetoothAddress();
            deviceInfo.appName = NgdidRequester.getInstance().appName;
            deviceInfo.appVer = NgdidRequester.getInstance().appVer;

            JSONObject jsonObj = deviceInfo.toJson();
            if (Logger.isDebugEnabled()) {
                Logger.debug("NGDIDParamenter: data=" + jsonObj.toString());
            }
            // If this or any step above throws JSONException, the catch skips the rest and the
            // body is still sent with whatever params holds.
            params.setData(jsonObj);

        } catch (JSONException ignored) {
            // ignored
        }

        session.setBody(params.toString());

        return handleResponse(request, session.execute().body);
    }


    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/client.basic.generateNgdid");
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
    }


    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) {
        Bundle bundle = new Bundle();
        // On failure, or when the data lacks ngdid, the Bundle stays empty and the callback later
        // reads a null ID.
        if (apiResponse.isSuccess()) {
            try {
                JSONObject dataObj = (JSONObject) apiResponse.data;
                bundle.putString("ngdid", dataObj.getString("ngdid"));
            } catch (JSONException ignored) {
            }
        }

        return bundle;
    }
}
