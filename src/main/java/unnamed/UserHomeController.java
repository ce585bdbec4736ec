/*
 * Handles the user-home messages listed in @RegisterMessages by dispatching on the url string.
 * get_user_info_request starts two user-info requests whose callbacks share this controller's
 * queue, counter, error fields and merged info, so that they report once. The photo, basic-info
 * and profile-guide messages each send one request and relay its result through a callback.
 * view_user_home_page checks the ucid and then navigates.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;
import cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo;

import java.util.ArrayList;

import org.json.JSONArray;

@RegisterMessages({
	"get_user_info_request",// 获取用户信息
	"update_user_photo_request",// 更新用户个人中心相册
    "update_user_basic_info_request", // 更新基本信息请求
    "view_user_home_page",// 查看用户个人中心
    "user_profile_guide_check",// 查询用户完善度
})
public class UserHomeController extends BaseController {
    
    // Requests of the current user-info fetch that are still pending; the callback that empties
    // this list reports the result.
    ArrayList<ServiceRequest> mRequestQueue = new ArrayList<ServiceRequest>();
    UserHomePageInfo mUserHomePageInfo;
    String mErrorMessage;
    // Plus one per successful user-info request and minus one per failed one; 2 means both
    // succeeded.
    int mTaskCount = 0;
    // Error code of the last failed user-info request; -1 before any failure is recorded.
    int mErrorCode = -1;
    
    /**
     * 外部服务调用控制器处理
     */
    @Override
    public void handleMessage(String url, Bundle bundle, IResultListener listener) {
        if ("get_user_info_request".equals(url)) {
            // 参数传递 用户的ucid 标识哪种类型的个人中心，他人个人中心
        	long targetUcid = bundle.getLong("targetUcid");
        	int needRecommendList = bundle.getInt("needRecommendList");
        	// Counter and queue are reset for each fetch; mUserHomePageInfo and the error fields
        	// are not reset here.
        	mTaskCount = 0;
            mRequestQueue = new ArrayList<ServiceRequest>();
            
            ServiceRequest request = new UserInfoCSTask(targetUcid);
            mRequestQueue.add(request);
            ServiceRequest snsRequest = new UserInfoSNSTask(targetUcid, needRecommendList);
            // Both requests are queued before either is sent, so the first completion finds the
            // other still pending.
            mRequestQueue.add(snsRequest);
            // 请求用户信息
            request.send(new CsInfoRequestCallback(this, request, listener));
            snsRequest.send(new SnsInfoRequestCallback(this, snsRequest, listener));
            
        } else if ("update_user_photo_request".equals(url)) {
            JSONArray jaPhoto = ToastUtil3.parseJsonArray(bundle.getString("photo_list"));
            RequestSender.getInstance().sendRequest(new UpdatePhotosRequest(jaPhoto),
                    new PhotoUploadCallback(this, listener));
        } else if ("update_user_basic_info_request".equals(url)) {
            // base_info must be present; its gender, birthday, province ID and city ID are sent.
            UserInfo mBaseInfo = (UserInfo) bundle.getParcelable("base_info");
            // 发起基本信息请求
            RequestSender.getInstance().sendRequest(
                    new UpdateBasicInfoRequest(mBaseInfo.gender,
                            mBaseInfo.birthday, mBaseInfo.provinceId,
                            mBaseInfo.cityId), new BasicInfoRequestCallback(
                            this, listener));

        } else if ("user_profile_guide_check".equals(url)) {
            // The answer's "resultData" (UserProfileGuideInfo) tells whether the profile is complete;
            // without it (an error) the caller shows no guide.
            final IResultListener resultListener = listener;
            RequestSender.getInstance().sendRequest(new UserCompletionRequest(bundle.getString("ucid")),
                    new RequestManager.RequestListener() {
                        @Override
                        public void onRequestFinished(Request request, Bundle result) {
                            result.setClassLoader(UserProfileGuideInfo.class.getClassLoader());
                            resultListener.onResult(result);
                        }

                        @Override
                        public void onRequestError(Request request, Bundle result, int statusCode, int errorCode, String message) {
                            // On error the request's own bundle is passed on unchanged.
                            resultListener.onResult(result);
                        }
                    });
        } else if ("view_user_home_page".equals(url)) {
            // Read as an int and widened to long for the navigator; from defaults to 0.
            int ucid = bundle.getInt("ucid");
            int from = bundle.getInt("from", 0);
            if (ucid <= 0) {// 查看用户个人中心，带有非法ucid,则提示非法参数，禁止跳转
                Context context = BrivoViaClientApplication.getInstance();
                // The toast joins the two strings with no separator.
                ToastUtil3.showToast(context.getString(R.string.error_title)
                        + context.getString(R.string.pram_error));
            } else {
            	FriendNavigator.openUserHome(ucid, from, null, null);
            }

        }

    }
    
    
}
