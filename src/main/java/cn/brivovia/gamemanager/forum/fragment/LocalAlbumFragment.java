/*
 * Shows the device's images in a multi-select grid with a folder panel, lets the user preview and
 * confirm a selection, and returns the picked Uris. onViewCreated wires a MultiImageChooser to an
 * AlbumImageAdapter and an AlbumController folder list and starts the album load task when needed.
 * It then applies the arguments: caller hash, maximum count, preselected pictures, sequence mode
 * and confirm text. Preselected pictures are kept in selectedPictures and patched with
 * addedPictures and removedPictures at preview or confirm; without them, the selection is read
 * back from the chooser's paths. Confirm sends the list as the fragment result and as a framework
 * notification, then goes back.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.generic.MultiImageChooser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumConfirmRunnable;
import unnamed.AlbumController;
import unnamed.AlbumImageAdapter;
import unnamed.AlbumItemClickListener;
import unnamed.AlbumLoadTask;
import unnamed.AlbumPanelCloser;
import unnamed.AlbumSelectListener;
import unnamed.AlbumSelectionListener;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;

/**
 * 本地相册
 */
public class LocalAlbumFragment extends BaseFragmentWrapper implements View.OnClickListener {

	/**
	 * Argument keys read in onViewCreated.
	 */
	public static String SELECTED_LIST_EXTRA = "extra_imageSelectedList";
	public static String IMAGE_MAX_SIZE_EXTRA = "extra_imageMaxSize";
	public static String SHOW_SEQUENCE_EXTRA = "extra_imageShowSquece";
	public static String CALLER_HASH_EXTRA = "extra_caller_hash";
	public static String CONFIRM_TEXT_EXTRA = "extra_confirm_btn_txt";
	/** The same keys under the names other pages use for them. */
	public static final String imageMaxSizeKey = IMAGE_MAX_SIZE_EXTRA;
	public static final String KEY_MAX_SIZE = IMAGE_MAX_SIZE_EXTRA;
	public static final String EXTRA_MAX_SIZE = IMAGE_MAX_SIZE_EXTRA;
	public static final String imageSelectedListKey = SELECTED_LIST_EXTRA;
	public static final String EXTRA_SELECTED_LIST = SELECTED_LIST_EXTRA;
	public static final String EXTRA_SHOW_SEQUENCE = SHOW_SEQUENCE_EXTRA;

	private MultiImageChooser imageChooser;

	private AlbumImageAdapter imageAdapter;
	private Button confirmButton;
	private Button previewButton;
	private TextView hintText;
	private TextView countText;

	private TextView cancelText;
	private TextView albumNameText;
	private TextView titleText;
	private ProgressBar progressBar;

	private View folderPanel;
	private View emptyView;

	private AlbumController albumController;

	/**
	 * Read from IMAGE_MAX_SIZE_EXTRA, default 6; only values above 1 enable the count label and
	 * sequence mode.
	 */
	private int maxCount = 6;

	/**
	 * Read from CALLER_HASH_EXTRA; nothing else in this class reads it.
	 */
	private int callerHash;

	/**
	 * Set from SHOW_SEQUENCE_EXTRA; together with maxCount above 1 it switches to numbered
	 * multi-select, where the preview and confirm buttons show the count.
	 */
	boolean showSequence;
	/**
	 * Base selection taken from the arguments or from a preview result; null means the chooser's
	 * own paths are the selection.
	 */
	List<Uri> selectedPictures;

	/**
	 * Prefix for the statistics label, read from argument key a1.
	 */
	private String statsPrefix = "";

	/**
	 * Pending changes against selectedPictures: applied and cleared at preview or confirm, and
	 * cleared whenever hidden state changes.
	 */
	private List<Uri> addedPictures = new ArrayList<Uri>();
	private List<Uri> removedPictures = new ArrayList<Uri>();

	/**
	 * Static accessors that let helper classes reach this fragment's private state.
	 */
	public static AlbumImageAdapter getImageAdapter(LocalAlbumFragment fragment) {
		return fragment.imageAdapter;
	}

	public static MultiImageChooser getImageChooser(LocalAlbumFragment fragment) {
		return fragment.imageChooser;
	}

	public static void dispatchResult(LocalAlbumFragment fragment, List list) {
		fragment.sendResult(list);
	}

	public static int getMaxCount(LocalAlbumFragment fragment) {
		return fragment.maxCount;
	}

	public static List getSelectedPictures(LocalAlbumFragment fragment) {
		return fragment.selectedPictures;
	}

	public static List getRemovedPictures(LocalAlbumFragment fragment) {
		return fragment.removedPictures;
	}

	public static List getAddedPictures(LocalAlbumFragment fragment) {
		return fragment.addedPictures;
	}

	@Override
	public Class getHostActivity() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		// Inflates a fresh layout on every call instead of reusing an existing contentView.
		contentView = layoutInflater.inflate(R.layout.local_album_fragment, null);
		statsPrefix = getBundleArguments().getString("a1");
		return super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		imageChooser = (MultiImageChooser) findViewInContent(R.id.gallery_multi_image_chooser);
		folderPanel = findViewInContent(R.id.folder_panel);
		progressBar = (ProgressBar) findViewInContent(R.id.albumLoadingView);
		emptyView = findViewInContent(R.id.gallery_empty_ll);

		confirmButton = (Button) findViewInContent(R.id.singleConfirmBtn);
		confirmButton.setOnClickListener(this);
		previewButton = (Button) findViewInContent(R.id.singlePreviewBtn);
		previewButton.setOnClickListener(this);
		hintText = ((TextView) findViewInContent(R.id.tv_dialog_hint));
		countText = (TextView) findViewInContent(R.id.tv_selected_image_count);

		View titleBar = findViewInContent(R.id.layoutTitleBar);
		cancelText = (TextView) titleBar.findViewById(R.id.topCancelText);
		albumNameText = (TextView) titleBar.findViewById(R.id.topAlbumNameText);
		titleText = (TextView) titleBar.findViewById(R.id.topTittleText);

		cancelText.setOnClickListener(this);
		albumNameText.setOnClickListener(this);
		titleText.setText("选择图片");
		cancelText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		cancelText.setText("取消");
		setTitle("手机相册");
		albumNameText.setEnabled(true);
		// Initial texts assume nothing is selected and the default maxCount; the arguments below
		// may change both.
		countText.setText(getResources().getString(R.string.nf_album_selected_btn_hint, 0));
		hintText.setText(getResources().getString(R.string.nf_dialog_select_image_count_hint, maxCount));

		imageChooser.setEmptyView(emptyView);
		ListView albumListView = (ListView) folderPanel.findViewById(R.id.albumList);
		// The progress bar is the folder list's empty view, so it shows until folders arrive.
		albumListView.setEmptyView(progressBar);

		imageChooser.requestLayout();

		// Load images in control
		imageAdapter = new AlbumImageAdapter(getActivity());
		// imageAdapter serves both as the chooser's image source and, below, as the controller's
		// adapter.
		imageChooser.imageSource = imageAdapter;
		imageChooser.adapter = imageChooser.new ImageAdapter(imageChooser.getContext(), new ArrayList<>());
		imageChooser.setAdapter(imageChooser.adapter);
		imageChooser.loadImages();
		imageChooser.selectionListener = new AlbumSelectListener(this);
		// Init AlbumController
		albumController = new AlbumController();
		albumController.imageAdapter = imageAdapter;
		albumController.panel = folderPanel;
		albumController.panel.setOnClickListener(new AlbumPanelCloser(albumController));
		ListView folderListView = (ListView) folderPanel.findViewById(R.id.albumList);
		albumController.folderAdapter = albumController.new FolderAdapter(folderPanel.getContext());
		folderListView.setAdapter(albumController.folderAdapter);
		folderListView.setOnItemClickListener(new AlbumItemClickListener(albumController, folderListView));
		albumController.selectionListener = new AlbumSelectionListener(this);

		// 相册列表为空且没有正在加载时才开始加载
		if ((albumController.folderAdapter == null || albumController.folderAdapter.getCount() <= 0)
				&& (albumController.loadTask == null || albumController.loadTask.isCancelled()
						|| albumController.loadTask.getStatus() != AsyncTask.Status.RUNNING)) {
			// Example: a new fragment has an empty folder adapter and no task, so loading starts;
			// a task still running is left alone.
			albumController.loadTask = new AlbumLoadTask(albumController);
			albumController.loadTask.execute(new Void[0]);
		}

		Bundle args = getBundleArguments();
		if (args != null) {
			// 最多选中图片张数
			callerHash = args.getInt(LocalAlbumFragment.CALLER_HASH_EXTRA, 0);
			// A missing key gives 6; 0 or 1 is stored as given and hides the count label below.
			int imageMaxNum = args.getInt(LocalAlbumFragment.IMAGE_MAX_SIZE_EXTRA, 6);
			maxCount = imageMaxNum;
			// This test sees showSequence's value from before this call, because the argument is
			// read only further down.
			if (!showSequence) {
				hintText.setText(getResources().getString(R.string.nf_dialog_select_image_count_hint, imageMaxNum));
				if (imageMaxNum > 1) {
					countText.setVisibility(View.VISIBLE);
				} else {
					countText.setVisibility(View.GONE);
				}
			}
			List<Uri> selected = args.getParcelableArrayList(LocalAlbumFragment.SELECTED_LIST_EXTRA);
			this.showSequence = args.getBoolean(LocalAlbumFragment.SHOW_SEQUENCE_EXTRA, false);
			// Sequence mode needs more than one allowed image; updateSelectionState(0) then sets
			// the confirm text for 0 of maxCount and disables preview and confirm.
			if (showSequence && imageMaxNum > 1) {
				imageChooser.multiSelect = this.showSequence;
				countText.setVisibility(View.GONE);
				hintText.setVisibility(View.GONE);
				previewButton.setVisibility(View.VISIBLE);
				confirmButton.setVisibility(View.VISIBLE);
				updateSelectionState(0);
			}
			// The list returned by the bundle becomes selectedPictures and is later patched in
			// place.
			if (selected != null) {
				selectedPictures = selected;
			}
			if (selected != null && !selected.isEmpty()) {
				setSelectedPaths(selected);
				updateSelectionState(selected.size());
			} else {
				// No preselection: clear any chooser selection and redraw the grid.
				imageChooser.selectedPaths.clear();
				if (imageChooser.adapter != null) {
					imageChooser.adapter.notifyDataSetChanged();
				}
			}

			String confirmTxt = args.getString(LocalAlbumFragment.CONFIRM_TEXT_EXTRA);
			// Only a non-empty text replaces the confirm label.
			if (!TextUtils.isEmpty(confirmTxt)) {
				confirmButton.setText(confirmTxt);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Stops image loading and detaches the adapter as the fragment is destroyed.
		if (imageChooser != null)
			imageChooser.cancelLoading();
		if (imageChooser != null)
			imageChooser.setAdapter(null);

		super.onDestroy();
	}

	/**
	 * Converts to file paths with getPath, the reverse of getSelectedUris, which rebuilds Uris
	 * with Uri.fromFile.
	 */
	private void setSelectedPaths(List<Uri> uriList) {
		final int count = uriList.size();
		List<String> paths = new ArrayList<String>(count);
		for (int i = 0; i < count; i++) {
			paths.add(uriList.get(i).getPath());
		}
		imageChooser.setSelectedPaths(paths);
	}

	/**
	 * 更新当前选择图片状态
	 * 
	 * @param selectedPhotoNum 已选择图片数
	 * @return 选择图片数量是否已经超过上限
	 */
	public final boolean updateSelectionState(int selectedPhotoNum) {
		// Example with showSequence and maxCount 6: 2 selected gives confirm arguments (2, 6). 8
		// gives (6, 6), a toast and a true return, since only the label is capped. With maxCount 1
		// the count label is hidden and the result is whether more than one is selected.
		if (selectedPhotoNum > 0) {
			confirmButton.setVisibility(View.VISIBLE);
			previewButton.setEnabled(true);
			confirmButton.setEnabled(true);
			if (showSequence && maxCount > 1) {
				int choosed = selectedPhotoNum < maxCount ? selectedPhotoNum : maxCount;
				confirmButton.setText(
						confirmButton.getContext().getString(R.string.nf_dlg_btn_confirm_with_number, choosed, maxCount));
			}
		} else {
			if (showSequence && maxCount > 1) {
				confirmButton.setText(
						confirmButton.getContext().getString(R.string.nf_dlg_btn_confirm_with_number, selectedPhotoNum, maxCount));
			}
			previewButton.setEnabled(false);
			confirmButton.setEnabled(false);
		}

		boolean overTotal = false;
		if (maxCount > 1) {
			if (selectedPhotoNum > maxCount) {
				overTotal = true;
				if (showSequence) {
					String validString = hintText.getContext().getString(R.string.nf_dialog_select_image_valid_count,
							maxCount);
					ToastUtil3.show(validString);
				} else {
					hintText.setVisibility(View.VISIBLE);
					countText.setVisibility(View.GONE);
				}
			} else {
				if (!showSequence) {
					hintText.setVisibility(View.GONE);
					countText.setVisibility(View.VISIBLE);
					String countString = getResources().getString(R.string.nf_album_selected_btn_hint, selectedPhotoNum);
					countText.setText(countString);
				}
			}
		} else {
			if (!showSequence) {
				hintText.setVisibility(View.GONE);
			}
			countText.setVisibility(View.GONE);
			overTotal = selectedPhotoNum > maxCount;
		}
		return overTotal;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Runs on both hide and show: cancels chooser loading and any running album task, drops
		// pending adds and removes, and resets the buttons to zero selected.
		super.onHiddenChanged(hidden);
		if (imageChooser != null) {
			imageChooser.cancelLoading();
		}

		if (albumController != null) {
			if (albumController.loadTask != null && !albumController.loadTask.isCancelled()
					&& albumController.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
				albumController.loadTask.cancel(true);
			}
		}

		if (addedPictures != null) {
			addedPictures.clear();
		}
		if (removedPictures != null) {
			removedPictures.clear();
		}
		updateSelectionState(0);
	}

	/**
	 * Sends every Uri string as a JSON array under args_jsonobject, with maxCount as total_count;
	 * the preview's answer comes back to resultListener.
	 */
	private void openPreview(List<Uri> uris) {
		String[] jsonStrings = new String[uris.size()];
		for (int i = 0; i < uris.size(); i++) {
			jsonStrings[i] = uris.get(i).toString();
		}
		Bundle arg = new Bundle();
		arg.putString("args_jsonobject", ToastUtil3.toJsonArray(jsonStrings, 0).toString());
		arg.putInt("total_count", maxCount);
		startFragmentForResult(PreviewImageFragment.class, arg, resultListener);
	}

	final List<Uri> getSelectedUris() {
		// Copies selectedPaths first so the loop works on a snapshot; no selection gives an empty
		// list.
		List<String> paths = new ArrayList<String>(imageChooser.selectedPaths);
		final int size = paths.size();
		List<Uri> images = new ArrayList<Uri>(size);
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				String path = paths.get(i);
				images.add(Uri.fromFile(new File(path)));
			}
		}
		return images;
	}

	/**
	 * Code 1 replaces the selection with the returned Uris and posts AlbumConfirmRunnable after
	 * 100 ms; code 2 loads the returned selection back into the chooser. A null bundle or any
	 * other code changes nothing.
	 */
	private IResultListener resultListener = new PreviewResultListener(this) {

		@Override
		public void onResult(Bundle result) {
			if (result != null) {
				if (result.getInt("preview_result", -1) == 1) {
					List<Uri> paths = new ArrayList<Uri>();
					ArrayList<String> uriString = result.getStringArrayList("preview_pic_urls");
					// Reassigning first gives selectedPictures a new list, so clearing and
					// refilling it leaves the argument list untouched.
					selectedPictures = getSelectedUris();
					getSelectedPictures(LocalAlbumFragment.this).clear();
					for (int i = 0; i < uriString.size(); i++) {
						paths.add(Uri.parse(uriString.get(i)));
					}

					getSelectedPictures(LocalAlbumFragment.this).addAll(paths);
					contentView.postDelayed(new AlbumConfirmRunnable(this, paths), 100);
				} else if (result.getInt("preview_result", -1) == 2) {
					selectedPictures = null;
					List<String> paths = new ArrayList<String>();
					ArrayList<String> uriString = result.getStringArrayList("preview_pic_urls");
					for (int i = 0; i < uriString.size(); i++) {
						paths.add(Uri.decode(uriString.get(i).replace("file://", "")));
					}
					imageChooser.setSelectedPaths(paths);
					if (showSequence) {
						updateSelectionState(paths.size());
					}
				}
			}

		}

	};

	@Override
	public void onClick(View v) {
		List<Uri> selectedUris;
		switch (v.getId()) {

		case R.id.topCancelText:
			onBackPressed();
			break;
		case R.id.topAlbumNameText:
			// The panel counts as shown only when it exists and is VISIBLE; hiding goes through
			// the controller, while showing only sets it visible.
			boolean isShown = albumController != null
					? (albumController.panel != null && albumController.panel.getVisibility() == View.VISIBLE)
					: false;
			if (isShown) {
				albumController.hidePanel();
			} else {
				if (albumController != null && albumController.panel != null) {
					albumController.panel.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.singlePreviewBtn:
			List<Uri> uris;
			// Removals are applied before additions, so a Uri both removed and re-added ends up
			// present, at the end of the list; both pending lists are then emptied.
			if (selectedPictures != null) {
				int removeSize = removedPictures.size();
				for (int i = 0; i < removeSize; i++) {
					Uri mUri = removedPictures.get(i);
					selectedPictures.remove(mUri);
				}
				int addSize = addedPictures.size();
				for (int i = 0; i < addSize; i++) {
					Uri mUri = addedPictures.get(i);
					selectedPictures.add(mUri);
				}
				removedPictures.clear();
				addedPictures.clear();
				uris = selectedPictures;
			} else {
				uris = getSelectedUris();
			}
			// Tracked under statsPrefix plus ft_yl before the preview opens.
			StatisticsTracker.getInstance().trackEvent("btn_picturepreview", statsPrefix + "ft_yl", "", "");
			openPreview(uris);
			break;
		case R.id.singleConfirmBtn:
			// Same merge as preview; without a base list, the chooser's current paths are sent.
			if (selectedPictures != null) {
				int removeSize = removedPictures.size();
				for (int i = 0; i < removeSize; i++) {
					Uri mUri = removedPictures.get(i);
					selectedPictures.remove(mUri);
				}
				int addSize = addedPictures.size();
				for (int i = 0; i < addSize; i++) {
					Uri mUri = addedPictures.get(i);
					selectedPictures.add(mUri);
				}
				removedPictures.clear();
				addedPictures.clear();
				selectedUris = selectedPictures;
			} else {
				selectedUris = getSelectedUris();
			}
			selectedPictures = selectedUris;
			sendResult(selectedPictures);
			onBackPressed();
			break;
		default:
			break;
		}
	}

	public final void setTitle(String albumName) {
		albumNameText.setText(albumName);
	}

	/**
	 * Copies into a new ArrayList, so a null input still yields an empty list. The bundle becomes
	 * the fragment result under select_album_pictures and, with uriList added, is also sent as the
	 * guild_home_pick_album_picture notification.
	 */
	private void sendResult(List<Uri> uris) {
		Bundle arg = new Bundle();
		ArrayList<Uri> resultList = new ArrayList<Uri>();
		if (uris != null) {
			for (int i = 0; i < uris.size(); i++) {
				resultList.add(uris.get(i));
			}
			arg.putParcelableArrayList("select_album_pictures",resultList);
			setResultBundle(arg);
		} else {
			arg.putParcelableArrayList("select_album_pictures",resultList);
			setResultBundle(arg);
		}
		arg.putParcelableArrayList("uriList",resultList);
		FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_home_pick_album_picture", arg));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
