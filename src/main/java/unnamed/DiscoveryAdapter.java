/*
 * Renders the discovery rows from DiscoveryItem entries, grouped by each item's subtitle. Sections
 * are not real indices: getSectionForPosition returns the subtitle's hashCode, and
 * getPositionForSection scans for the first row with that hash. getView uses the pair to tell
 * whether a row starts a group. getView fills a recycled ViewHolder with an icon, a title, a badge
 * chosen by showState and count, a summary taken from the item's icon field, and an optional cover
 * image loaded from url.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.brivovia.genericframework.tools.ViewIdGenerator;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

public final class DiscoveryAdapter extends BaseAdapter implements SectionIndexer {

	private LayoutInflater	inflater;
	private int			iconSize	= 0;
	private int			imageSize	= 0;
	private List<DiscoveryItem> items;

	public DiscoveryAdapter(Context context, List<DiscoveryItem> list) {
		inflater = LayoutInflater.from(context);
		items = list;
		// Both pixel sizes are read once from dimension resources and used as square sizes for the
		// rounded icon and cover images.
		iconSize = context.getResources().getDimensionPixelSize(R.dimen.discovery_item_icon_size);
		imageSize = context.getResources().getDimensionPixelSize(R.dimen.discovery_item_image_size);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int i) {
		return null;
	}

	@Override
	public final long getItemId(int i) {
		return 0L;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder viewholder;
		// A new row looks up every child view once and stores them in a ViewHolder set as its tag;
		// a recycled row reads the holder back instead.
		if (view == null) {
			viewholder = new ViewHolder();
			view = inflater.inflate(R.layout.discovery_list_item, null);
			viewholder.divider = view.findViewById(R.id.discovery_item_divider);
			viewholder.background = view.findViewById(R.id.discovery_item_background);
			viewholder.icon = (NGImageView) view.findViewById(R.id.discovery_item_icon);
			viewholder.title = (TextView) view.findViewById(R.id.discovery_item_title);
			viewholder.flagText = (TextView) view.findViewById(R.id.discovery_item_flag_text);
			viewholder.iconRight = (NGImageView) view.findViewById(R.id.discovery_item_icon_right);
			viewholder.flagIcon = (ImageView) view.findViewById(R.id.discovery_item_flag_icon);
			viewholder.summaryText = (TextView) view.findViewById(R.id.discovery_item_summary);
			viewholder.cover = (NGImageView) view.findViewById(R.id.discovery_item_cover);
			viewholder.arrowIcon = (ImageView) view.findViewById(R.id.discovery_item_arrow);
			view.setTag(viewholder);
			view.setClickable(false);
			view.setFocusable(false);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		// the first item of each group shows the group divider
		if (i == getPositionForSection(getSectionForPosition(i))) {
			viewholder.divider.setVisibility(View.VISIBLE);
			viewholder.background.setBackgroundResource(R.drawable.discovery_item_bg_first);
		} else {
			viewholder.divider.setVisibility(View.GONE);
			viewholder.background.setBackgroundResource(R.drawable.discovery_item_bg_last);
		}
		String s = items.get(i).key;
		ImageOptions.DisplayOptions displayoptions = ImageOptionsFactory.getSizedRoundedOptions(iconSize, iconSize, 0);
		viewholder.icon.loadImage(s, displayoptions, null);
		viewholder.title.setText(items.get(i).title);
		// showState and count must be numeric strings; Integer.parseInt throws
		// NumberFormatException for anything else, including null or an empty string.
		int state = Integer.parseInt(items.get(i).showState);
		int count = Integer.parseInt(items.get(i).count);
		// Badge modes: 0 hides all three badge views, 1 shows the count as text, 2 shows iconRight
		// only for a positive count, and 3 shows flagIcon. Any other value leaves the visibilities
		// that the recycled row already had.
		switch (state) {
		default:
			break;
		case 0:
			viewholder.flagText.setVisibility(View.GONE);
			viewholder.iconRight.setVisibility(View.GONE);
			viewholder.flagIcon.setVisibility(View.GONE);
			break;
		case 1:
			viewholder.flagText.setVisibility(View.VISIBLE);
			viewholder.iconRight.setVisibility(View.GONE);
			viewholder.flagIcon.setVisibility(View.GONE);
			// Examples: a count of 7 shows "7", a count of 150 shows "99+", and a count of 0 or
			// below hides the text.
			if (count > 0 && count <= 99) {
				viewholder.flagText.setText(String.valueOf(count));
			}
			if (count > 99) {
				viewholder.flagText.setText("99+");
			}
			if (count <= 0) {
				viewholder.flagText.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (count > 0) {
				viewholder.flagText.setVisibility(View.GONE);
				viewholder.flagIcon.setVisibility(View.GONE);
				viewholder.iconRight.setVisibility(View.VISIBLE);
			} else {
				viewholder.flagText.setVisibility(View.GONE);
				viewholder.flagIcon.setVisibility(View.GONE);
				viewholder.iconRight.setVisibility(View.GONE);
			}
			break;
		case 3:
			viewholder.flagIcon.setVisibility(View.VISIBLE);
			viewholder.flagText.setVisibility(View.GONE);
			viewholder.iconRight.setVisibility(View.GONE);
			break;
		}
		// The summary line shows the item's icon string cut to at most 10 characters; a
		// 14-character string shows only its first 10.
		if (items.get(i).icon != null && !items.get(i).icon.equals("")) {
			String s2 = items.get(i).icon;
			if (s2.length() > 10) {
				viewholder.summaryText.setText(s2.substring(0, 10));
			} else {
				viewholder.summaryText.setText(s2);
			}
			viewholder.summaryText.setVisibility(View.VISIBLE);
		} else {
			viewholder.summaryText.setVisibility(View.GONE);
		}
		// The cover is shown only for a non-empty url and is hidden otherwise, so a recycled row
		// never keeps an old cover visible.
		if (!TextUtils.isEmpty(items.get(i).url)) {
			viewholder.cover.setVisibility(View.VISIBLE);
			String s3 = items.get(i).url;
			ImageOptions.DisplayOptions displayoptions1 = ImageOptionsFactory.getSizedRoundedOptions(imageSize, imageSize, 0);
			viewholder.cover.loadImage(s3, displayoptions1, null);
		} else {
			viewholder.cover.setVisibility(View.GONE);
		}
		// A row whose code is "feed" gets a newly generated id on its background, kept in
		// feedViewId; every rebind of such a row replaces that id.
		if ("feed".equals(items.get(i).summary)) {
			feedViewId = ViewIdGenerator.generateViewId();
			viewholder.background.setId(feedViewId);
		}
		return view;
	}

	@Override
	public final Object[] getSections() {
		// No section labels are offered; sections serve only the grouping test in getView.
		return new Object[0];
	}

	@Override
	public final int getSectionForPosition(int i) {
		// The subtitle's hash stands for the group, so rows whose subtitles hash equally count as
		// one group.
		return items.get(i).subtitle.hashCode();
	}

	@Override
	public final int getPositionForSection(int i) {
		// Returns the first row of the group, or -1 when none matches; it is a linear scan, so
		// each getView call pays one pass over the list.
		for (int j = 0; j < getCount(); j++) {
			if (items.get(j).subtitle.hashCode() == i) {
				return j;
			}
		}
		return -1;
	}

	/**
	 * Matches code against each item's summary field and returns the first hit; a null or empty
	 * code returns null without scanning.
	 */
	public final DiscoveryItem findItemByCode(String code) {
		if (!TextUtils.isEmpty(code)) {
			for (DiscoveryItem item : items) {
				if (code.equals(item.summary)) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Id last generated for a "feed" row in getView.
	 */
	private int						feedViewId;
	/**
	 * Child views of one row, kept as the row's tag so they are looked up only once.
	 */
	public final class ViewHolder {

		View						divider;
		View						background;
		NGImageView					icon;
		TextView					title;
		NGImageView					iconRight;
		ImageView					arrowIcon;
		ImageView					flagIcon;
		TextView					flagText;
		TextView					summaryText;
		NGImageView					cover;
	}
}
