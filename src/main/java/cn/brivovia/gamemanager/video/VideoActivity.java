/*
 * Plays a page's video by asking the server for its segment list, then handing the segments one at
 * a time to a player and a video view that are both created by reflection. onCreate builds the
 * views and then, depending on the network, asks the server straight away or only after a
 * mobile-data dialog. The request callback, the player handlers and the touch listener it creates
 * reach its state through the public static accessors at the end. The handler's message 1 drives
 * onProgressTick, which moves to the next segment once the playlist cursor has moved on, and
 * message 8 hides the bars.
 */
package cn.brivovia.gamemanager.video;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.video.parcel.ArticleVideoInfo;
import cn.brivovia.gamemanager.video.parcel.VideoInfo;
import cn.brivovia.gamemanager.video.view.MediaControllerView;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.Timer;

import unnamed.VideoTitleBarAnimationListener;
import unnamed.BundleOperation;
import unnamed.ConfirmDialog;
import unnamed.ConfirmListener;
import unnamed.ConvertUtil;
import unnamed.KeyListener;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.PlayStatus;
import unnamed.PlayerWrapper;
import unnamed.ProgressTask;
import unnamed.PropertyAnimatorCompat;
import unnamed.ReflectedClass;
import unnamed.ResolutionLabels;
import unnamed.ResolutionPopup;
import unnamed.TitleBarListener;
import unnamed.ToastUtil3;
import unnamed.TouchProxy;
import unnamed.VideoCompletionHandler;
import unnamed.VideoErrorHandler;
import unnamed.VideoInfoHandler;
import unnamed.VideoPlaylist;
import unnamed.VideoPreparedHandler;
import unnamed.VideoRequestCallback;
import unnamed.VideoTouchListener;
import unnamed.VideoViewWrapper;

/**
 * Plays the video of a page (the intent's data, e.g. a video site's page): asks the server for the
 * page's video (its title, resolutions and segments) and plays the segments one after the other in
 * the UC engine's video view, with a title bar and a controller bar that hide while it plays.
 */
public class VideoActivity extends Activity implements ResolutionPopup.Listener, MediaControllerView.OnSeekListener {

	private SubToolBar titleBar;
	private View controllerBar;
	private MediaControllerView controllerView;
	private TextView stateView;
	private Button playButton;
	private Button resolutionButton;
	/**
	 * videoView and player are engine objects made by reflection, so they are held as Object and
	 * driven through the wrappers' invoke calls.
	 */
	private Object videoView;
	private Object player;
	private GestureDetector gestureDetector;
	/**
	 * startProgressTimer creates it and onDestroy cancels it.
	 */
	private Timer progressTimer;
	private ConfirmDialog networkDialog;

	private final PlayStatus playStatus = new PlayStatus();
	private ArticleVideoInfo articleVideoInfo;
	private VideoPlaylist playlist;
	private String[] resolutions;
	/**
	 * The first request asks for this resolution, and onSelect replaces it.
	 */
	private String currentResolution = "normal";
	private String pageUrl;
	/**
	 * The position a new player should resume at, read through getStartPosition. It is reset to 0
	 * when the next segment starts and when the video is replayed.
	 */
	private int startPosition;
	// the segment the player plays (group, child of the playlist's cursor)
	private int playingGroup = -1;
	/**
	 * -1 means no segment has played yet. onSelect clamps it to 0, and any real cursor differs
	 * from it.
	 */
	private int playingChild = -1;
	// the segment a new playlist starts at: the one played when the resolution changed
	private int startGroup;
	private int startChild;
	private boolean controllerShowing = true;
	/**
	 * Each flag starts true and is cleared once by its mark method. Callers that check it first
	 * report each outcome at most once per activity.
	 */
	private boolean failStatPending = true;
	private boolean successStatPending = true;

	/**
	 * The handler is bound to the main looper, so a message sent from any thread, such as the
	 * Timer's, is handled on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				onProgressTick();
				break;
			// This is the delayed hide that delayHideController schedules.
			case 8:
				showController(VideoActivity.this, false);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		Uri data = getIntent().getData();
		// The page URL comes from the intent's data URI, or else from the "url" extra, and is sent
		// to the server unchanged.
		pageUrl = data != null ? data.toString() : getIntent().getStringExtra("url");

		titleBar = (SubToolBar) findViewById(R.id.video_title_bar);
		titleBar.listener = new TitleBarListener() {
			@Override
			public void onBackClick() {
				finish();
			}
		};
		controllerBar = findViewById(R.id.video_controller_bar);
		controllerView = (MediaControllerView) findViewById(R.id.video_controller);
		controllerView.setOnSeekListener(this);
		stateView = (TextView) findViewById(R.id.video_state_text);
		playButton = (Button) findViewById(R.id.video_btn_play);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlay();
			}
		});
		resolutionButton = (Button) findViewById(R.id.video_btn_resolution);
		resolutionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is built on each click from the current resolutions list.
				ResolutionPopup popup = new ResolutionPopup(VideoActivity.this, resolutions);
				popup.listener = VideoActivity.this;
				// A y offset of minus the button's height plus the popup's height puts the popup
				// above the button instead of below it.
				popup.showAsDropDown(v, 0, -(v.getHeight() + popup.getHeight()));
			}
		});

		VideoViewWrapper viewWrapper = VideoViewWrapper.Holder.getInstance();
		// The video view is created with this activity as its Context and added so that it fills
		// the container.
		videoView = viewWrapper.newInstance2(new Class[] { Context.class }, new Object[] { this });
		((ViewGroup) findViewById(R.id.video_container)).addView((View) videoView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		viewWrapper.invoke2(videoView, "setVideoScalingMode", new Class[] { int.class },
				new Object[] { viewWrapper.getVideoScalingModeMin() });
		// Touches reach VideoTouchListener through a proxy that implements the engine's listener
		// interface; the gesture detector below is exposed to it by getGestureDetector.
		ReflectedClass.insertInterface(videoView, "setOnTouchListener", new TouchProxy(viewWrapper, new VideoTouchListener(this)));
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				togglePlay();
				return true;
			}
		});

		NetworkState network = NetworkUtil.getNetworkState();
		// With no network it shows the error state and sends no request.
		if (network == NetworkState.UNAVAILABLE) {
			ToastUtil3.show(R.string.player_can_not_play_without_network);
			setPlayState(this, PlayStatus.State.ERROR);
		} else if (network.isMobile()) {
			// on a mobile network the user agrees to the traffic first
			networkDialog = new ConfirmDialog(this);
			networkDialog.setTitle(getString(R.string.video_mobile_network_title));
			networkDialog.setMessage(getString(R.string.video_mobile_network_message));
			networkDialog.setConfirmText(getString(R.string.video_mobile_network_confirm));
			networkDialog.setCancelText(getString(R.string.video_mobile_network_cancel));
			networkDialog.listener = new ConfirmListener(this);
			networkDialog.keyListener = new KeyListener(this);
			// The request waits for the dialog: onDialogConfirm starts it and onDialogCancel
			// closes the activity.
			networkDialog.showWithOptions(true, false);
		} else {
			requestVideoInfo();
		}
	}

	/** Asks the server for the page's video in the current resolution. */
	private void requestVideoInfo() {
		// The loading text stays up while the request is in flight, and VideoRequestCallback gets
		// the answer later.
		setPlayState(this, PlayStatus.State.BUFFERING);
		Request request = new Request(13101);
		request.setRequestPath("/api/video.info");
		request.put("url", pageUrl);
		request.put("resolution", currentResolution);
		RequestManager.getInstance(this).execute(request, new BundleOperation(), new VideoRequestCallback(this));
	}

	/** Offers the resolutions of the video; the current one is shown on the resolution button. */
	public void setResolutions(String[] resolutionList, String current) {
		resolutions = resolutionList;
		resolutionButton.setText(ResolutionLabels.getLabelFor(current, resolutionList));
		// The button shows only when there is a choice, meaning two or more resolutions; a null
		// list or a single entry hides it.
		resolutionButton.setVisibility(resolutionList != null && resolutionList.length > 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onSelect(String resolution) {
		// Picking the current resolution again, or null, does not reload anything.
		if (resolution == null || resolution.equals(currentResolution)) {
			return;
		}
		// the other resolution goes on from where this one is
		currentResolution = resolution;
		// Example: if segment (0, 2) is playing at position 15000, picking another resolution
		// stores startGroup 0, startChild 2 and startPosition 15000, and playVideoList starts the
		// new playlist's cursor at that segment.
		startPosition = currentPosition();
		startGroup = Math.max(playingGroup, 0);
		startChild = Math.max(playingChild, 0);
		// The old player stops before the request, so it doesn't go on playing the old resolution
		// while the new info loads.
		releasePlayer();
		requestVideoInfo();
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void onSeek(int position) {
		VideoViewWrapper.Holder.getInstance().seekTo(videoView, position);
		// A seek restarts the 5 s countdown to hiding the bars.
		delayHideController(this);
	}

	private void togglePlay() {
		VideoViewWrapper view = VideoViewWrapper.Holder.getInstance();
		// COMPLETED is checked first because a finished player is not playing. Replay restarts
		// from segment (0, 0) at position 0, using the stored info.
		if (playStatus.state == PlayStatus.State.COMPLETED) {
			// from the start again
			startPosition = startGroup = startChild = 0;
			playVideoList(this, articleVideoInfo.getVideoList());
		} else if (view.isPlaying(videoView)) {
			view.pause(videoView);
			setPlayState(this, PlayStatus.State.PAUSED);
		} else if (playStatus.state == PlayStatus.State.PAUSED) {
			// Resuming goes through setPlayState, which calls start on the view. In BUFFERING or
			// ERROR a toggle does nothing.
			setPlayState(this, PlayStatus.State.PLAYING);
		}
	}

	/** Once a second: the position played, and the next segment once the playlist has moved on. */
	private void onProgressTick() {
		// There is nothing to update before the first playlist exists or after the player is
		// released.
		if (playlist == null || player == null) {
			return;
		}
		// The cursor is moved by code outside this method. When it points to a segment other than
		// the one playing and the list hasn't ended, the next segment starts at position 0 and
		// this tick shows no progress.
		if (!playlist.isEnd() && (playlist.cursor.groupIndex != playingGroup || playlist.cursor.childIndex != playingChild)) {
			startPosition = 0;
			playCurrentFragment();
			return;
		}
		int position = currentPosition();
		controllerView.seekBar.setProgress(position);
		controllerView.positionView.setText(ToastUtil3.formatTime(position));
	}

	private int currentPosition() {
		// getCurrentPosition is called by reflection, and its result is converted with
		// ConvertUtil.toInt.
		return ConvertUtil.toInt(VideoViewWrapper.Holder.getInstance().invoke3(videoView, "getCurrentPosition"));
	}

	/** Plays the segment at the playlist's cursor in a new player. */
	private void playCurrentFragment() {
		// Releasing first keeps only one player alive, and replacing the player field is what lets
		// isStalePlayer ignore callbacks from the old one.
		releasePlayer();
		playingGroup = playlist.cursor.groupIndex;
		playingChild = playlist.cursor.childIndex;
		// The group indexes into the videos and the child into that video's fragments.
		String url = playlist.videos[playingGroup].fragments[playingChild].url;
		PlayerWrapper wrapper = PlayerWrapper.Holder.getInstance();
		player = wrapper.newInstance2(new Class[] { Context.class, wrapper.playerType.getClazz() },
				new Object[] { this, wrapper.playerType.getR2Player() });
		// Each of the four handlers gets this activity and the wrapper, and isStalePlayer lets
		// them tell whether their player is still the current one.
		ReflectedClass.insertInterface(player, "setOnPreparedListener", new VideoPreparedHandler(this, wrapper));
		ReflectedClass.insertInterface(player, "setOnErrorListener", new VideoErrorHandler(this, wrapper));
		ReflectedClass.insertInterface(player, "setOnInfoListener", new VideoInfoHandler(this, wrapper));
		ReflectedClass.insertInterface(player, "setOnCompletionListener", new VideoCompletionHandler(this, wrapper));
		VideoViewWrapper.Holder.getInstance().invoke2(videoView, "setMediaPlayer", new Class[] { wrapper.getClazz() },
				new Object[] { player });
		wrapper.invoke2(player, "setDataSource", new Class[] { String.class }, new Object[] { url });
		// Preparing is asynchronous, so the state stays BUFFERING until a handler moves it on.
		wrapper.invoke3(player, "prepareAsync");
		setPlayState(this, PlayStatus.State.BUFFERING);
	}

	private void releasePlayer() {
		if (player != null) {
			// Stopping the view's playback and dropping the reference also makes onProgressTick
			// return early.
			VideoViewWrapper.Holder.getInstance().stopPlayback(videoView);
			player = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only PLAYING is paused here, so a player that is still preparing is left alone.
		if (playStatus.state == PlayStatus.State.PLAYING) {
			VideoViewWrapper.Holder.getInstance().pause(videoView);
			setPlayState(this, PlayStatus.State.PAUSED);
		}
	}

	@Override
	protected void onDestroy() {
		// Pending ticks and hides are removed so that none of them runs against a destroyed
		// activity.
		handler.removeCallbacksAndMessages(null);
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		if (networkDialog != null) {
			networkDialog.dismissIfShowing();
		}
		releasePlayer();
		super.onDestroy();
	}

	// ---- what the player's handlers and the views' listeners call

	public static SubToolBar getTitleBar(VideoActivity activity) {
		return activity.titleBar;
	}

	public static void onDialogConfirm(VideoActivity activity) {
		activity.requestVideoInfo();
	}

	public static void onDialogCancel(VideoActivity activity) {
		activity.finish();
	}

	public static Handler getHandler(VideoActivity activity) {
		return activity.handler;
	}

	/** A callback of a player that no longer plays here. */
	public static boolean isStalePlayer(VideoActivity activity, Object mp) {
		return mp != activity.player;
	}

	public static VideoPlaylist getPlaylist(VideoActivity activity) {
		return activity.playlist;
	}

	public static PlayStatus getPlayStatus(VideoActivity activity) {
		return activity.playStatus;
	}

	/** Shows the state on the screen; PLAYING (re)starts the player. */
	public static void setPlayState(VideoActivity activity, PlayStatus.State state) {
		activity.playStatus.state = state;
		TextView stateView = activity.stateView;
		// The button reads replay when COMPLETED, play when PAUSED and pause in every other state.
		activity.playButton.setText(state == PlayStatus.State.COMPLETED ? R.string.video_replay
				: state == PlayStatus.State.PAUSED ? R.string.video_play : R.string.video_pause);
		switch (state) {
		case BUFFERING:
			stateView.setVisibility(View.VISIBLE);
			// Until a buffer text is set it shows the loading string; after that it shows the
			// buffer text and the speed text.
			stateView.setText(activity.playStatus.bufferText == null ? activity.getString(R.string.video_loading)
					: activity.playStatus.bufferText + " " + activity.playStatus.speedText);
			break;
		case PLAYING:
			stateView.setVisibility(View.GONE);
			// Setting PLAYING is what starts the view, both on resume and for other callers.
			VideoViewWrapper.Holder.getInstance().start(activity.videoView);
			break;
		case COMPLETED:
			stateView.setVisibility(View.VISIBLE);
			stateView.setText(R.string.video_replay);
			break;
		case ERROR:
			stateView.setVisibility(View.VISIBLE);
			stateView.setText(R.string.video_error);
			break;
		default:
			// This covers PAUSED and any other state without its own case.
			stateView.setVisibility(View.GONE);
			break;
		}
	}

	/** Shows (true) or hides the title bar and the controller bar. */
	public static void showController(VideoActivity activity, boolean show) {
		// Any pending hide is cancelled so that a delayed hide can't undo this show.
		activity.handler.removeMessages(8);
		activity.controllerShowing = show;
		activity.controllerBar.setVisibility(show ? View.VISIBLE : View.GONE);
		int height = activity.titleBar.getHeight();
		// Example: with a title bar 120 px high, hiding slides it from 0 to -120 over 200 ms; the
		// controller bar switches at once without animation.
		PropertyAnimatorCompat animator = show ? PropertyAnimatorCompat.ofFloat(activity.titleBar, "translationY", -height, 0)
				: PropertyAnimatorCompat.ofFloat(activity.titleBar, "translationY", 0, -height);
		// The listener gets the visibility the title bar should end with.
		animator.addListener(new VideoTitleBarAnimationListener(activity, show ? View.VISIBLE : View.GONE));
		animator.setDuration(200);
		animator.start();
	}

	public static boolean isControllerShowing(VideoActivity activity) {
		return activity.controllerShowing;
	}

	/** Hides the bars in 5 s unless a touch comes first. */
	public static void delayHideController(VideoActivity activity) {
		// Replacing the pending message restarts the 5 s count from the latest call.
		activity.handler.removeMessages(8);
		activity.handler.sendEmptyMessageDelayed(8, 5 * 1000);
	}

	public static boolean isFailStatPending(VideoActivity activity) {
		return activity.failStatPending;
	}

	public static void markFailStatSent(VideoActivity activity) {
		activity.failStatPending = false;
	}

	public static boolean isSuccessStatPending(VideoActivity activity) {
		return activity.successStatPending;
	}

	public static void markSuccessStatSent(VideoActivity activity) {
		activity.successStatPending = false;
	}

	public static Object getVideoView(VideoActivity activity) {
		return activity.videoView;
	}

	public static MediaControllerView getControllerView(VideoActivity activity) {
		return activity.controllerView;
	}

	public static Timer getProgressTimer(VideoActivity activity) {
		return activity.progressTimer;
	}

	public static void startProgressTimer(VideoActivity activity) {
		activity.progressTimer = new Timer();
		// The task first runs 1000 ms after scheduling and then every 1000 ms, and each call makes
		// a new Timer.
		activity.progressTimer.schedule(new ProgressTask(activity), 1000, 1000);
	}

	public static int getStartPosition(VideoActivity activity) {
		return activity.startPosition;
	}

	public static void setArticleVideoInfo(VideoActivity activity, ArticleVideoInfo info) {
		activity.articleVideoInfo = info;
	}

	public static ArticleVideoInfo getArticleVideoInfo(VideoActivity activity) {
		return activity.articleVideoInfo;
	}

	public static String getCurrentResolution(VideoActivity activity) {
		return activity.currentResolution;
	}

	public static GestureDetector getGestureDetector(VideoActivity activity) {
		return activity.gestureDetector;
	}

	/** Plays the videos' segments one after the other, from the first (or the one played when the resolution changed). */
	public static void playVideoList(VideoActivity activity, VideoInfo[] videos) {
		// The cursor starts at startGroup and startChild. If the playlist reports its end already
		// at that cursor, the error state is shown instead of playing.
		activity.playlist = new VideoPlaylist(videos);
		activity.playlist.cursor.groupIndex = activity.startGroup;
		activity.playlist.cursor.childIndex = activity.startChild;
		if (activity.playlist.isEnd()) {
			setPlayState(activity, PlayStatus.State.ERROR);
			return;
		}
		activity.playCurrentFragment();
	}
}
