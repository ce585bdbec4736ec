/*
 * A drop-down PopupWindow that fills the screen width and wraps its height. The constructor sorts
 * the caller's list in place and inflates the popup layout. It hands the caller's click listener
 * to the list view and installs the inner adapter, which reads that same list through the outer
 * instance. A tap on the popup's root layout dismisses it through FloatTitlePopupDismissListener.
 * Each row can show an icon, a colored HTML title and a badge whose look depends on redPointType.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Drop-down list of MoreMenuItem rows shown under an anchor; PopupItemAdapter renders the rows.
 */
public final class FloatTitlePopupMenu extends PopupWindow
		implements AdapterView.OnItemClickListener
{

	/** popupwindow 适配器 */
	/* package */final class PopupItemAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			return FloatTitlePopupMenu.this.items.size();
		}

		@Override
		public final Object getItem(final int position) {
			return FloatTitlePopupMenu.this.items.get(position);
		}
		@Override
		public final long getItemId(final int position) {
			return position;
		}

		@Override
		public final View getView(final int position, final View convertView,
                              final ViewGroup parent) {
			PopupItemViewHolder viewHolder;
			View view = null;

			// A row view is inflated only when there is none to reuse. Its holder is stored as the
			// tag so that recycled rows skip the findViewById calls, and the badge is constructed
			// with the row's subtitle view.
			if (convertView == null) {
				viewHolder = new PopupItemViewHolder();
				view = LayoutInflater.from(FloatTitlePopupMenu.this.context)
						.inflate(R.layout.float_title_popup_menu_item, null);
				viewHolder.icon = (ImageView) view.findViewById(R.id.img_icon);
				viewHolder.title = (TextView) view
						.findViewById(R.id.textview_title);
				viewHolder.subtitle = (TextView) view
						.findViewById(R.id.tv_subtitle);
				viewHolder.badge = new RedDotView(
                        FloatTitlePopupMenu.this.context,
                        viewHolder.subtitle);

				viewHolder.divider = view.findViewById(R.id.divider_bottom);
				view.setBackgroundResource(R.drawable.float_menu_item_bg);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (PopupItemViewHolder) view.getTag();
			}

			MoreMenuItem item = FloatTitlePopupMenu.this.items.get(position);
			if (item != null) {
				// -1 marks an item without an icon, and the icon is then set to GONE so it takes
				// no space.
				if (item.iconRes != -1) {
					viewHolder.icon.setImageResource(item.iconRes);
					viewHolder.icon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.icon.setVisibility(View.GONE);
				}

				// The title is parsed as HTML, so markup in item.title is rendered rather than
				// shown as text.
				viewHolder.title.setText(Html.fromHtml(item.title));

				// A value of item.position other than -1 is used directly as the title's text
				// color; otherwise the menu's default text color applies.
				if (item.position != -1) {
					viewHolder.title.setTextColor(item.position);
				} else {
					viewHolder.title
							.setTextColor(FloatTitlePopupMenu.this.textColor);
				}
				
				// 设置红点
				if (item.showRedPoint) {
					// Type 1 hides the badge and shows the divider, type 2 shows a count on the
					// badge background and hides the divider, type 3 shows the dot drawable with
					// no background, and any other type hides the badge.
					switch (item.redPointType)
					{
					  case 1:	// 普通
						  viewHolder.divider.setVisibility(View.VISIBLE);
						  viewHolder.badge.hide();
						  break;
						  
					  case 2: 	// 数字
						  viewHolder.badge.setBackgroundResource(R.drawable.float_menu_badge_bg);
						  viewHolder.badge.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							  
						  String number;
						  // Counts above 99 are capped in the text: 150 shows as 99+, while 99
						  // shows as 99.
						  if (item.redPointNumber > 99) {
							number = "99+";
						  } else {
							number = String.valueOf(item.redPointNumber);
						  }
						  
						  viewHolder.badge.setText(number);
						  viewHolder.badge.setGravity(Gravity.CENTER);
						  viewHolder.badge.position = 5;
						  viewHolder.divider.setVisibility(View.GONE);
						  viewHolder.badge.updateLayout();
			              break;
						  
					  case 3:	// 小红点
						  viewHolder.badge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.float_menu_badge_dot, 0, 0, 0);
						  viewHolder.badge.setGravity(Gravity.CENTER);
						  viewHolder.badge.position = 5;
						  viewHolder.badge.updateLayout();
						  viewHolder.badge.setBackgroundResource(0);
						  break;
						  
					  default:
						  viewHolder.badge.hide();
						  break;
					}

				} else {
					viewHolder.badge.hide();
				}
			}
			return view;
		}
	}
	
	/** 数据源 */
	private ArrayList<MoreMenuItem> items = new ArrayList<MoreMenuItem>();
	
	/** text颜色 */
	private int textColor;
	
	/** 上下文 */
	private Context context;
	
	/** 子项点击事件 */
	private AdapterView.OnItemClickListener itemClickListener;
	
	/** 列表 */
	private ListView listView;
	
	/** 适配器 */
	private FloatTitlePopupMenu.PopupItemAdapter adapter;
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param item
	 *            菜单数据
	 * @param itemClickListener
	 *            菜单监听
	 */
	public FloatTitlePopupMenu(final Context context,
                               final ArrayList<MoreMenuItem> item,
                               final AdapterView.OnItemClickListener itemClickListener) {
		super(context);
		this.context = context;

		// With a null or empty list the constructor stops after the superclass call, so no content
		// view, list view or adapter is set up.
		if (null == item || item.size() <= 0) {
			Logger.logWarning("FloatTitlePopupMenu# menu item should not be null or empty!");
			return;
		}

		this.items = item;
		this.itemClickListener = itemClickListener;

		this.textColor = this.context.getResources().getColor(R.color.float_menu_text_color);
		// The popup is outside-touchable and has a background drawable, so a touch outside it can
		// dismiss it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable(this.context
				.getResources()));

		View popView = LayoutInflater.from(this.context).inflate(
                R.layout.float_title_popup_menu, null);
		popView.findViewById(R.id.popup_layout).setOnClickListener(
				new FloatTitlePopupDismissListener(this));

		this.listView = (ListView) popView.findViewById(R.id.list);
		// The caller's listener gets the row clicks; the list is not wired to this class's own
		// onItemClick.
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setContentView(popView);
		// Sorts in the natural order of MoreMenuItem, in place, so the caller's list is reordered
		// as well. This runs before the adapter is attached, so rows come out sorted.
		Collections.sort(this.items); // 菜单项排序

		if (null == this.adapter) {
			this.adapter = new FloatTitlePopupMenu.PopupItemAdapter();
			this.listView.setAdapter(this.adapter);
		} else {
			this.adapter.notifyDataSetChanged();
		}
	}
	
	@Override
    public final void onItemClick(AdapterView<?> adapterView, View view,
                                  int position, long id) {
	}
	
	/** 适配器文件 */
	static final class PopupItemViewHolder {
		
		/** 图标 */
		ImageView icon;
		
		/** 标题 */
		TextView title;
		
		/** 子标题 */
		TextView subtitle;
		
		/** 徽标 */
		RedDotView badge;
		
		/** 分割线 */
		View divider;
	}
}
