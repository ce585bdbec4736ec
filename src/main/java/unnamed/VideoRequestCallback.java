/*
 * Receives the article detail request. On success it parses the info JSON, updates the title and
 * resolution choices and starts playing the video list. Any exception along that path, and any
 * request error, set the ERROR state.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.video.VideoActivity;
import cn.brivovia.gamemanager.video.parcel.ArticleVideoInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * 请求文章详情的回调,
 * 
 */
public final class VideoRequestCallback implements RequestManager.RequestListener {

	final VideoActivity activity;

	public VideoRequestCallback(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		// Bundle.getString returns null when the info key is absent.
		String json = resultData.getString("info");
		
		try {

				// Stored on the activity first, because every following step reads it back through
				// getArticleVideoInfo.
				VideoActivity.setArticleVideoInfo(activity, new ArticleVideoInfo(json));

			VideoActivity.getTitleBar(activity).setTitle(VideoActivity.getArticleVideoInfo(activity).getTitle());

			// The activity's current resolution is passed alongside the new resolution list.
			activity.setResolutions(VideoActivity.getArticleVideoInfo(activity).getResolutionList(),
					VideoActivity.getCurrentResolution(activity));

			VideoActivity.playVideoList(activity, VideoActivity.getArticleVideoInfo(activity)
					.getVideoList());

		} catch (Exception e) {

			VideoActivity.setPlayState(activity, PlayStatus.State.ERROR);
		}
	}

	@Override
	public void onRequestError(Request request, Bundle resultData,
			int errType, int errCode, String msg) {

		VideoActivity.setPlayState(activity, PlayStatus.State.ERROR);
	}

}
