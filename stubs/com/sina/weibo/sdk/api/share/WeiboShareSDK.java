/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk). The "Weibo app" here keeps every request
 * it is sent (sentRequests, with their app key) and answers each with ERR_OK, which the app reads
 * back through handleWeiboResponse the way the real SDK delivers the answer intent. It is
 * "installed" unless a test says otherwise (installed = false).
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class WeiboShareSDK {
    public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    public static final String EXTRA_TRANSACTION = "_weibo_transaction";

    /** Requests received by the stand-in Weibo app, with the app key they were sent under. */
    public static final List<SendMessageToWeiboRequest> sentRequests = new ArrayList<>();
    public static final List<String> sentAppKeys = new ArrayList<>();
    public static boolean installed = true;
    /** The answer intent of the last request, as the Weibo app returns it to the sharing activity. */
    public static Intent lastResponse;

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                return installed;
            }

            @Override
            public boolean registerApp() {
                return installed;
            }

            @Override
            public boolean sendRequest(SendMessageToWeiboRequest request) {
                if (!installed) {
                    return false;
                }
                synchronized (sentRequests) {
                    sentRequests.add(request);
                    sentAppKeys.add(appKey);
                }
                Intent answer = new Intent();
                answer.putExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_OK);
                answer.putExtra(EXTRA_TRANSACTION, request.transaction);
                lastResponse = answer;
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE) || handler == null) {
                    return false;
                }
                BaseResponse resp = new BaseResponse();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResponse(resp);
                return true;
            }
        };
    }
}
