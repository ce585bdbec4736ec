/*
 * Shows image file paths as a grid of thumbnails and keeps the user's picks in selectedPaths, a
 * list ordered by when each path was picked. The grid is its own item click handler. Each tap
 * toggles the tapped path in or out of selectedPaths, then tells selectionListener, then any click
 * listener set from outside, and finally redraws through the adapter. ImageAdapter.getView reads
 * selectedPaths and multiSelect on every bind, so in multi-select mode a cell shows its 1-based
 * pick number instead of a checkbox. loadImages cancels a running load and starts a new
 * MultiImageChooserLoadTask built on this view.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DimensionUtil;
import unnamed.ImageLoaderFacade;
import unnamed.ImageOptions;
import unnamed.ImageOptionsFactory;
import unnamed.MultiImageChooserLoadTask;
import unnamed.ThumbSize;

/**
 * 多图片选择控件
 */
public class MultiImageChooser extends GridView implements AdapterView.OnItemClickListener {
	/**
	 * 提供图片路径列表的接口
	 */
	public interface PathProvider {
		List<String> getPaths();
	}
	
	/**
	 * 当选择变化时的通知接口
	 */
	public interface SelectionListener {
		/**
		 * position is the tapped grid position; selected is true when the tap added the path and
		 * false when it removed it.
		 */
		void onSelectionChanged(int position, boolean selected);
	}
	
	/**
	 * 图片源
	 */
	public PathProvider imageSource;
	
	/**
	 * ITEM
	 */
	final class ViewHolder {
		NGImageView thumbnail;
		CheckBox checkBox;
		TextView indexText;
		
		/**
		 * Looks up the three children of an inflated image_grid_item once, so getView can reuse
		 * them through the cell's tag instead of searching again.
		 */
		public ViewHolder(View root) {
			thumbnail = (NGImageView) root.findViewById(R.id.thumbnail);
			checkBox = (CheckBox) root.findViewById(R.id.checkbox);
			indexText = (TextView) root.findViewById(R.id.text);
		}
	}
	
	
	/**
	 * Thumbnail adapter
	 */
	public final class ImageAdapter extends BaseAdapter {
		/**
		 * Paths shown in the grid, in display order; null counts as an empty list for getCount and
		 * getPath.
		 */
		public List<String> paths = null;

		private LayoutInflater inflater;
		
		public ImageAdapter(Context context, List<String> paths) {
			this.paths = paths;
			this.inflater = LayoutInflater.from(context);				
		}
		
		@Override
		public final int getCount() {
			return (paths != null) ? paths.size() : 0;
		}
		
		public final String getPath(int position) {
			// Returns null for a null list or for an index outside 0..size-1, so any position can
			// be passed.
			return (paths != null && (position >= 0 && position < paths.size())) ? paths.get(position) : null;
		}

		@Override
		public final Object getItem(int position) {
			return getPath(position);
		}

		@Override
		public final long getItemId(int position) {
			// The position doubles as the id, so an id follows the slot and not the path when the
			// list changes.
			return position;
		}
		
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary calls
	        // to findViewById() on each row.
			ViewHolder holder;

			// A recycled cell already carries its holder in the tag; only a new cell is inflated
			// and tagged.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.image_grid_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
		    }
			
			// The checked state is set on every bind because a recycled cell keeps whatever state
			// its previous item had.
			boolean selected = selectedPaths.contains(adapter.getPath(position));
			holder.checkBox.setChecked(selected);
			
			if (multiSelect) {
				String path = adapter.getPath(position);
				int index;
				// Scans for the first selected entry whose text contains this cell's path; index
				// ends as that entry's place in pick order. Example: with selectedPaths [a, b, c]
				// and path b, index is 1 and the label shows 2.
				for (index = 0; index < selectedPaths.size(); index++) {
					String ix = selectedPaths.get(index);
					if (ix.contains(path)) {
						break;
					}
				}
				if (index == selectedPaths.size()) {
					// 未找到时为-1
					index = -1;
				}
				
				holder.indexText.setText(index + 1 + "");
				holder.checkBox.setVisibility(View.GONE);
				holder.indexText.setVisibility(View.VISIBLE);
				
				// A label of 0 would be meaningless, so an unpicked cell shows neither label nor
				// checkbox.
				if (index == -1) {
					// 未勾选
					holder.indexText.setVisibility(View.GONE);
				}
				
			} else {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.indexText.setVisibility(View.GONE);
			}			
			
			// The thumbnail's tag holds the path last loaded into it. The image is reloaded only
			// when the tag is unset or names another path, so rebinding the same cell on a redraw
			// keeps its picture. The mask drawable shows until loading ends.
			if (holder.thumbnail.getTag() == null || !holder.thumbnail.getTag().toString().equals(getPath(position))) {
				holder.thumbnail.setMaxHeight(thumbSize.height);
				holder.thumbnail.setMaxWidth(thumbSize.width);
				String url = "file://" + getPath(position);
				holder.thumbnail.setImageResource(R.drawable.nng_common_mask_h72);
				holder.thumbnail.loadImage(url, ImageOptionsFactory.createOptions(R.drawable.nng_common_mask_h72, R.drawable.nng_common_mask_h72, 
                        R.drawable.nng_common_mask_h72), null);
			}
			holder.thumbnail.setTag(getPath(position));
						
			return convertView;
		}
	}
	
	/**
	 * Set by the code that fills the grid; onItemClick uses it without a null check.
	 */
	public ImageAdapter adapter;

	/**
	 * 选中的图片
	 */
	public List<String> selectedPaths = new ArrayList<String>();
	
	/**
	 * Holds the outside click listener, because the grid's own listener slot is taken by this
	 * view.
	 */
	private OnItemClickListener itemClickListener;
	
	/**
	 * 64dp square converted to pixels once, used as each thumbnail's maximum width and height.
	 */
	private final ThumbSize thumbSize; 
	
	public boolean multiSelect;
	
	public SelectionListener selectionListener;
	
	public MultiImageChooser(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MultiImageChooser(Context context) {
		this(context, null, 0);
	}
	
	public MultiImageChooser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// super is called directly because the override below only stores the listener and never
		// installs it.
		super.setOnItemClickListener(this);		
		int thumbWidth = DimensionUtil.dpToPx(context, 64.0F);
		int thumbHeight = DimensionUtil.dpToPx(context, 64.0F);
		this.thumbSize = new ThumbSize(thumbWidth, thumbHeight);				
	
		ImageLoaderFacade imageLoader = ImageLoaderFacade.getInstance();
		// Installs a scroll listener built from the shared image loader.
		OnScrollListener scrollListener = new ImageOptions.ListDecoratorItem(imageLoader.imageLoader);
		this.setOnScrollListener(scrollListener);
	}

	public static PathProvider getImageSource(MultiImageChooser chooser) {
		return chooser.imageSource;
	}

	public static ImageAdapter getImageAdapter(MultiImageChooser chooser) {
		return chooser.adapter;
	}
	
	/**
	 * The load started by loadImages, if any; cancelLoading checks it before a new one replaces
	 * it.
	 */
	private AsyncTask<Void, Void, List<String>> loadTask;
	
	/**
	 * Disallow superclass calling setOnItemClickListener()
	 */
	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		// Only stored; onItemClick forwards to it after the selection has changed.
		itemClickListener = listener;
	}
	
	public final void deselectItem(int position) {
		// A position with no path is ignored. Unlike a tap, this does not call selectionListener.
		String key = adapter.getPath(position);
		if (key == null) {
			return;
		} else {
			selectedPaths.remove(key);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		String key = this.adapter.getPath(position);

		// selected is the state after the tap. Example: with selectedPaths [a], tapping a gives
		// false and removes a; tapping b gives true and appends b as the second pick.
		boolean selected = !selectedPaths.contains(key);
	
		if (!selected) {
			selectedPaths.remove(key);
		} else {
			selectedPaths.add(key);	
		}
		
		if (this.selectionListener != null) {
			this.selectionListener.onSelectionChanged(position, selected);
		}
		
		if (this.itemClickListener != null) {
			this.itemClickListener.onItemClick(adapter, view, position, id);	
		}
		
		// Redrawing last recomputes every cell's number, since removing one path shifts the
		// numbers of those picked after it.
		this.adapter.notifyDataSetChanged();
	}
	
	public final void setSelectedPaths(List<String> selected) {
		// Does nothing until an adapter with a path list is set; otherwise replaces the selection
		// with the given entries in order. selected must not be null.
		if (this.adapter == null || this.adapter.paths == null) {
			return;
		} else {
			selectedPaths.clear();
			for (String s : selected) {
				selectedPaths.add(s);
			}
			this.adapter.notifyDataSetChanged();
		}
	}
	
	public final void loadImages() {
		// A running load is cancelled first, so this view starts at most one new task per call.
		cancelLoading();
		
		// When the empty view is a group, its first child is made visible before the load starts.
		if (this.getEmptyView() instanceof ViewGroup) {
			final ViewGroup emptyView = (ViewGroup) this.getEmptyView();
			if (emptyView.getChildAt(0) != null) {
				emptyView.getChildAt(0).setVisibility(View.VISIBLE);	
			}
		}
		
		this.loadTask = new MultiImageChooserLoadTask(this);
		this.loadTask.execute();
	}
	
	public final void cancelLoading() {
		// Cancels only a running task that isn't already cancelled; a pending or finished task is
		// left alone. cancel(true) may interrupt its worker thread.
		if (this.loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
	}
}
