/*
 * Shows a paged list of recent visitors, seeded from the guest_info Parcelable in the arguments,
 * which supplies both the first rows and the currentPage, totalPages and nextPage counters. Static
 * accessors expose the paging state, the shared guests list and the adapter to code outside the
 * class, and requestGuestPage sends a page request whose reply goes to a GuestListRequestListener.
 * refreshLoadState turns the list view's load-more footer on or off by comparing currentPage with
 * totalPages. A remark-change notification renames the matching visitor in place, and tapping a
 * row opens that visitor's home page.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.BottomLoadListView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.info.model.pojo.UserGuest;
import cn.brivovia.sns.user.info.model.pojo.UserGuestInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoaderFacade;
import unnamed.ImageOptions;
import unnamed.ImageOptionsFactory;
import unnamed.RequestSender;
import unnamed.DateTimeFormatter;
import unnamed.ToastUtil3;
import unnamed.FriendNavigator;
import unnamed.VisitorListTask;
import unnamed.GuestListMoreClickListener;
import unnamed.GuestListLoadRunnable;
import unnamed.GuestListRequestListener;
import unnamed.GuestListTitleBarListener;

/**
 * 最近访客list
 */
@RegisterNotifications({"base_biz_user_remark_changed"})
public class GuestListFragment extends BrivoviaBizFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private SubToolBar toolBar;
    private BottomLoadListView listView;
    /**
     * 访客对象
     */
    private UserGuestInfo guestInfo;
    /**
     * 访客信息的adapter
     */
    private GuestAdapter adapter;
    /**
     * 图片加载器
     */
    private ImageLoaderFacade imageLoader;
    /**
     * 图片加载参数
     */
    private ImageOptions.DisplayOptions displayOptions;
    private PageInfo pageInfo;
    /**
     * 已加载的页数
     */
    private int currentPage;
    /**
     * 总页数
     */
    private int totalPages;
    /**
     * 服务器下一页的页码
     */
    private int nextPage;
    /**
     * 用户存放最近访客信息的list
     */
    private ArrayList<UserGuest> guests = new ArrayList<>();
    /**
     * 判断列表是否能刷新
     */
    private boolean hasMore = true;

    // Like the other static accessors below, this gives code outside the class access to a private
    // field; each setter returns the value it has just stored.
    public static PageInfo setPageInfo(GuestListFragment fragment, PageInfo pageInfo) {
        fragment.pageInfo = pageInfo;
        return pageInfo;
    }

    /**
     * 请求指定页的访客列表
     */
    public static void requestGuestPage(GuestListFragment fragment, int page) {
        // Sends a VisitorListTask for the given page with the shared page size and no other paging
        // field is touched here, so refreshLoadState only sees a new page once currentPage is
        // changed through setCurrentPage.
        RequestSender.getInstance().sendRequest(new VisitorListTask(page, VisitorListTask.pageSize),
                new GuestListRequestListener(fragment));
    }

    // Reports the fragment's own hasMore flag, which starts true and is only cleared by
    // disableLoadMore; it is separate from the list view's hasMore that refreshLoadState sets.
    public static boolean canLoadMore(GuestListFragment fragment) {
        return fragment.hasMore;
    }

    public static int getCurrentPage(GuestListFragment fragment) {
        return fragment.currentPage;
    }

    public static int setCurrentPage(GuestListFragment fragment, int currentPage) {
        fragment.currentPage = currentPage;
        return currentPage;
    }

    public static int getTotalPages(GuestListFragment fragment) {
        return fragment.totalPages;
    }

    public static int setTotalPages(GuestListFragment fragment, int totalPages) {
        fragment.totalPages = totalPages;
        return totalPages;
    }

    public static int getNextPage(GuestListFragment fragment) {
        return fragment.nextPage;
    }

    public static int setNextPage(GuestListFragment fragment, int nextPage) {
        fragment.nextPage = nextPage;
        return nextPage;
    }

    // Lets code outside the class run the private refreshLoadState.
    public static void updateLoadState(GuestListFragment fragment) {
        fragment.refreshLoadState();
    }

    // Always returns false, the value just stored.
    public static boolean disableLoadMore(GuestListFragment fragment) {
        fragment.hasMore = false;
        return false;
    }

    public static PageInfo getPageInfo(GuestListFragment fragment) {
        return fragment.pageInfo;
    }

    // Returns the live list, the same instance the adapter reads, so rows added to it appear once
    // notifyDataSetChanged is called on the adapter.
    public static ArrayList<UserGuest> getGuests(GuestListFragment fragment) {
        return fragment.guests;
    }

    // Null when the arguments held no guests, because the adapter is only created in the non-empty
    // branch of onCreateView.
    public static GuestAdapter getAdapter(GuestListFragment fragment) {
        return fragment.adapter;
    }

    /**
     * 加载失败时提示并恢复分页状态
     */
    public static void onLoadFailed(GuestListFragment fragment) {
        // After the toast, the footer is re-evaluated from the unchanged page counters, and
        // finishLoading in refreshLoadState takes the list view out of its loading state.
        ToastUtil3.showToast("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        fragment.refreshLoadState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its state are built only on the first call; later calls reuse rootView, so
        // the arguments are not re-read and guests are not added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_guest_list, container, false);
            // If guest_info or its pageInfo is absent the three counters stay 0, and
            // refreshLoadState then treats the list as complete because 0 >= 0.
            guestInfo = getBundleArguments().getParcelable("guest_info");
            if (guestInfo != null && guestInfo.pageInfo != null) {
                currentPage = guestInfo.pageInfo.currPage;
                totalPages = guestInfo.pageInfo.totalPage;
                nextPage = guestInfo.pageInfo.nextPage;
            }
            // 图片加载器
            imageLoader = ImageLoaderFacade.getInstance();
            displayOptions = ImageOptionsFactory.getRoundedAlphaOptions(4);

            toolBar = (SubToolBar) findViewById(R.id.subTool_bar);
            toolBar.setTitle(getString(R.string.guest_list));
            toolBar.listener = new GuestListTitleBarListener(this);

            listView = (BottomLoadListView) findViewById(R.id.list_guest);
            listView.setFooterEnabled(true);
            listView.autoLoad = true;
            listView.setFooterClickListener(new GuestListMoreClickListener(this));
            listView.setOnItemClickListener(this);

            stateView = (NGStateView) findViewById(R.id.ll_fragment_root);

            if (guestInfo != null && guestInfo.userGuestsList != null && guestInfo.userGuestsList.size() > 0) {
                // Copies the argument guests into the fragment's own list, which the adapter below
                // keeps by reference.
                guests.addAll(guestInfo.userGuestsList);
                adapter = new GuestAdapter(getActivity(), guests);
                listView.setAdapter(adapter);
                showState(NGStateView.ContentState.CONTENT, null, 0);
            } else {
                showState(NGStateView.ContentState.EMPTY, getResources().getString(R.string.other_guests_empty), 0);
            }

            // Posted to the root view so GuestListLoadRunnable runs on the main thread after this
            // setup has finished and listView and the counters are in place.
            rootView.post(new GuestListLoadRunnable(this));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onNotify(Notification notification) {
        // Only the remark-change notification registered in the class annotation is handled.
        if (notification.mId.equals("base_biz_user_remark_changed")) {
            Bundle arg = notification.mBundleData;
            long targetUcid = arg.getLong("targetUcid");
            String remark = arg.getString("remark");
            // A remark that arrives while the adapter is still null, for example when the list
            // started empty, is dropped.
            if (guests != null && adapter != null) {
                for (UserGuest guest : guests) {
                    // Each guest's ucid must parse as a decimal long; only the first match is
                    // renamed and redrawn, then the method returns.
                    if (Long.parseLong(guest.ucid) == targetUcid) {
                        guest.userName = remark;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * 更新分页加载状态
     */
    private void refreshLoadState() {
        // For example, currentPage 2 with totalPages 5 keeps loading enabled, while 5 of 5 turns
        // it off and keeps the footer visible with the no-more text; finishLoading runs in both
        // cases.
        if (currentPage >= totalPages) {
            listView.hasMore = false;
            listView.keepFooterWhenNoMore = true;
            listView.noMoreText = context.getString(R.string.load_more_no_more);
        } else {
            listView.hasMore = true;
        }
        listView.finishLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parsed ucid goes to openUserHome both as the id argument and under other_ucid in the
        // bundle, and the type value 6 is likewise passed in both places.
        UserGuest data = adapter.getGuest(position);
        Bundle bundle = new Bundle();
        bundle.putLong("other_ucid", Long.parseLong(data.ucid));
        bundle.putInt("type", 6);
        FriendNavigator.openUserHome(Long.parseLong(data.ucid), 6, null, bundle);
    }

    /**
     * 访客的适配器
     */
    public final class GuestAdapter extends BaseAdapter {
        private Context context;
        // 访客数据集合
        private List<UserGuest> guests = new ArrayList<>();

        /**
         * 默认构造器
         */
        public GuestAdapter(Context context, List<UserGuest> data) {
            // A null list keeps the empty default; otherwise the given list is stored by
            // reference, so later changes to it show after notifyDataSetChanged.
            if (data != null) {
                this.guests = data;
            }
            this.context = context;
        }

        @Override
        public final int getCount() {
            return guests.size();
        }

        @Override
        public final Object getItem(int position) {
            return getGuest(position);
        }

        public final UserGuest getGuest(int position) {
            return guests.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The row position doubles as the id, so ids follow positions rather than guests.
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated and its child views cached in a ViewHolder tag only when there is
            // no recycled view to reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the inflater applies no layout params from the
                // list to the row root.
                convertView = LayoutInflater.from(context).inflate(R.layout.guest_list_item, null);
                holder.avatarView = (NGImageView) convertView.findViewById(R.id.guest_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.guest_name);
                holder.timeView = (TextView) convertView.findViewById(R.id.guest_time);
                holder.bigTagView = (ImageView) convertView.findViewById(R.id.head_bigtag_photo);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (getGuest(position) != null) {
                UserGuest info = getGuest(position);
                holder.nameView.setText(info.userName);
                holder.timeView.setText(DateTimeFormatter.formatChatDate(info.visitTime));
                holder.avatarView.loadImage(info.customAvatar, displayOptions, null);
                if (info.isBiggie) {
                    holder.bigTagView.setVisibility(View.VISIBLE);
                } else {
                    holder.bigTagView.setVisibility(View.GONE);
                }
                // Gender 0 and 1 each put an icon to the right of the name; setBounds is needed
                // because setCompoundDrawables draws a drawable only within bounds already set.
                // Any other gender value leaves the name's drawables as they were.
                switch (info.gender) {
                    case 0:
                        Drawable drawableNormal = context.getResources().getDrawable(R.drawable.pilot_profile_icon_norm);
                        drawableNormal.setBounds(0, 0, drawableNormal.getIntrinsicWidth(), drawableNormal.getIntrinsicHeight());
                        holder.nameView.setCompoundDrawables(null, null, drawableNormal, null);
                        break;
                    case 1:
                        Drawable drawableMale = context.getResources().getDrawable(R.drawable.pilot_profile_male);
                        drawableMale.setBounds(0, 0, drawableMale.getIntrinsicWidth(), drawableMale.getIntrinsicHeight());
                        holder.nameView.setCompoundDrawables(null, null, drawableMale, null);
                        break;
                    default:
                        break;
                }

                // 最后一项不显示分割线
                if (position == guests.size() - 1) {
                    // With 5 guests only position 4 takes this branch; the else branch makes the
                    // divider visible again on a recycled row.
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }
    }

    /**
     * ViewHolder
     */
    public final class ViewHolder {
        /**
         * Child views looked up once per inflated row and reused whenever that row is recycled.
         */
        public NGImageView avatarView;
        public TextView nameView;
        public TextView timeView;
        public ImageView bigTagView;
        public View divider;
    }
}
