/*
 * Fills a list that mixes day-group headers with game rows and turns taps on a game row's button
 * into download, booking, launch and delete requests. getItemViewType separates the two kinds by
 * isEventGroup, so getView inflates or reuses a matching layout and holder for each. A header
 * shows a flag icon and a title background chosen by its startDay. A game row shows the icon,
 * badges, type and event texts, and either a hot value or the download status, and its action
 * button is bound as in the download list. EventClickListener ignores header entries and
 * dispatches on the button's state and label text.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.cpb.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.downloadbtn.GameEvent;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class EventListAdapter extends DownloadBaseAdapter {
    /**
     * Row kinds: 0 for a group header and 1 for a game row, the two values getItemViewType
     * returns.
     */
    public final int viewTypeGroup = 0;
    public final int viewTypeGame = 1;
    public String statPage;
    /**
     * Must be assigned before the list asks for rows; its order sets where headers fall among the
     * game rows.
     */
    public List<GameEvent> events;
    private final Context context;
    final BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
    /**
     * Shared singleton that writes the download status text and the button's progress state.
     */
    private final DownloadProgressUpdater progressUpdater;
    private final ImageOptions.DisplayOptions displayOptions;
    private final int viewTypeHeader = 2;
    /**
     * Kept from the constructor; no method shown here reads it.
     */
    private final int itemPosition;
    /**
     * Both maps are unboxed in getView, so a header whose startDay is not a key here throws
     * NullPointerException.
     */
    private Map<Integer, Integer> startDayIconMap = new HashMap<>();
    private Map<Integer, Integer> startDayBackgroundMap = new HashMap<>();

    public EventListAdapter(Context context, int itemPosition) {
        super(context);
        this.context = context;
        this.progressUpdater = DownloadProgressUpdater.getInstance();
        this.displayOptions = ImageOptionsFactory.getDimensionOptions(this.context);
        this.itemPosition = itemPosition;
        // Flag icon and title background for each start-day group
        this.startDayIconMap.put(0, R.drawable.flag_today);
        this.startDayBackgroundMap.put(0, R.drawable.flag_today_background);
        this.startDayIconMap.put(1, R.drawable.flag_tomorrow);
        this.startDayBackgroundMap.put(1, R.drawable.flag_tomorrow_background);
        this.startDayIconMap.put(2, R.drawable.flag_within_a_week);
        this.startDayBackgroundMap.put(2, R.drawable.flag_within_a_week_background);
        this.startDayIconMap.put(-1, R.drawable.flag_balance_days);
        this.startDayBackgroundMap.put(-1, R.drawable.flag_balance_days_background);
        this.startDayIconMap.put(-99999, R.drawable.flag_others);
        this.startDayBackgroundMap.put(-99999, R.drawable.flag_others_background);
    }

    @Override
    public final int getCount() {
        return this.events.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The list needs this value to hand back a recycled view of the same kind, so a header
        // view is never bound as a game row.
        return this.events.get(position).isEventGroup ? 0 : 1;
    }

    @Override
    public final int getViewTypeCount() {
        // Must cover both values that getItemViewType returns, 0 and 1.
        return 2;
    }

    @Override
    public final Object getItem(int position) {
        return this.events.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so ids shift whenever entries are inserted or removed.
        return (long) position;
    }

    @Override
    public final List<DownLoadItemDataWrapper> getItems() {
        // This adapter keeps GameEvent entries rather than wrappers, so any caller of getItems
        // gets null.
        return null;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        // Only one of these holders becomes non-null: by type when a row is inflated, or by the
        // tag's class when a view is recycled.
        EventItemHolder eventHolder = null;
        GroupHeaderHolder groupHolder = null;

        int type = this.getItemViewType(i);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        GameEvent event = this.events.get(i);

        if (convertView == null) {
            switch (type) {
                case 0: {
                    groupHolder = new GroupHeaderHolder();
                    convertView = inflater.inflate(R.layout.listitem_game_group_header, parent, false);
                    groupHolder.groupTitle = (TextView) convertView.findViewById(R.id.group_title);
                    groupHolder.groupIcon = (ImageView) convertView.findViewById(R.id.left_icon);
                    convertView.setTag(groupHolder);
                    break;
                }
                case 1: {
                    eventHolder = new EventItemHolder();
                    convertView = inflater.inflate(R.layout.listitem_game, parent, false);
                    eventHolder.iconView = (NGImageView) convertView.findViewById(R.id.app_icon);
                    eventHolder.giftBadge = (ImageView) convertView.findViewById(R.id.gift_badge);
                    eventHolder.activityIconView = (NGImageView) convertView.findViewById(R.id.activity_icon);
                    eventHolder.tagIcon = (ImageView) convertView.findViewById(R.id.tag_icon);
                    eventHolder.nameText = (TextView) convertView.findViewById(R.id.name_text);
                    eventHolder.infoText = (TextView) convertView.findViewById(R.id.info_text);
                    eventHolder.typeText = (TextView) convertView.findViewById(R.id.game_type);
                    eventHolder.hotText = (TextView) convertView.findViewById(R.id.hot);
                    eventHolder.downloadLayout = convertView.findViewById(R.id.download_layout);
                    eventHolder.downloadIcon = (ImageView) convertView.findViewById(R.id.event_download_icon);
                    eventHolder.downloadText = (TextView) convertView.findViewById(R.id.event_download_text);
                    eventHolder.actionButton = (CircularProgressButton) convertView.findViewById(R.id.action_button);
                    eventHolder.progressView = (SmoothProgressTextView) convertView.findViewById(R.id.progressView);
                    convertView.setTag(eventHolder);
                    break;
                }
                // No value returned by getItemViewType reaches this branch.
                default: {
                    break;
                }
            }
        } else if (convertView.getTag() instanceof GroupHeaderHolder) {
            groupHolder = (GroupHeaderHolder) convertView.getTag();
        } else if (convertView.getTag() instanceof EventItemHolder) {
            eventHolder = (EventItemHolder) convertView.getTag();
        }

        // For example, startDay 1 gives the flag_tomorrow icon and the flag_tomorrow_background
        // title background.
        if (groupHolder != null) {
            groupHolder.groupIcon.setImageResource(
                    (int) this.startDayIconMap.get(event.startDay));
            groupHolder.groupTitle.setBackgroundResource(
                    (int) this.startDayBackgroundMap.get(event.startDay));
            groupHolder.groupTitle.setText(event.groupName);
        } else if (eventHolder != null) {
            // A new listener is made on every bind, so a tap always acts on the event and position
            // the recycled row now shows.
            eventHolder.actionButton.setOnClickListener(new EventClickListener(event, i));
            if (event != null) {
                event.getGame();

                eventHolder.iconView.loadImage(event.getAppIconUrl(), this.displayOptions, null);

                // Visibility is set both ways because a recycled row keeps its previous item's
                // state.
                eventHolder.giftBadge.setVisibility(event.hasGift() ? View.VISIBLE : View.GONE);

                eventHolder.nameText.setText(event.getGameName());

                // The activity icon has a fixed order: an activation code shows the built-in code
                // icon, otherwise a non-empty URL is loaded with default_nicon as the placeholder,
                // and otherwise the icon is hidden.
                if (event.hasActiCode()) {
                    eventHolder.activityIconView.setVisibility(View.VISIBLE);
                    eventHolder.activityIconView.setImageResource(R.drawable.activity_code_icon);
                } else if (!TextUtils.isEmpty(event.getActivityIconUrl(false))) {
                    eventHolder.activityIconView.setVisibility(View.VISIBLE);
                    ImageDisplayHelper.displayImage(eventHolder.activityIconView,
                            event.getActivityIconUrl(false), R.drawable.default_nicon);
                } else {
                    eventHolder.activityIconView.setVisibility(View.GONE);
                }

                // Both texts are set on every bind, so no text from a recycled row is left behind.
                eventHolder.infoText.setText(event.getTvGameTypeText(false));

                eventHolder.typeText.setText(event.getTvGameEventInfo());

                if (event.getDownloadRecord() == null)//正常的item
                {
                    // Shown as the recommend-updating string, a colon and the hot value; an empty
                    // or null value hides the view.
                    String hotValue = event.getHotValue();
                    if (TextUtils.isEmpty(hotValue)) {
                        eventHolder.hotText.setVisibility(View.GONE);
                    } else {
                        eventHolder.hotText.setVisibility(View.VISIBLE);
                        eventHolder.hotText.setText(
                                this.application.getString(R.string.tv_recommend_updating) + ":" + hotValue);
                    }

                    eventHolder.downloadLayout.setVisibility(View.GONE);
                } else {
                    // While a download record exists the hot text is always hidden, and the
                    // updater fills in the status from the record, the bundle data and the current
                    // speed.
                    eventHolder.hotText.setVisibility(View.GONE);
                    eventHolder.downloadLayout.setVisibility(View.VISIBLE);
                    this.progressUpdater.bindStatusText(eventHolder.downloadText,
                            eventHolder.downloadIcon, event.getDownloadRecord(), event.getBundleData(),
                            event.getCurSpeed());
                }

                // The follow-enable flag is passed as 1 or 0; the progress updater binds the
                // button only when applyButtonErrorState returns false.
                if (!ViewHelper.applyButtonErrorState(event.getGameType(),
                        event.isFollowEnable() ? 1 : 0, event.isFollow(),
                        eventHolder.actionButton, eventHolder.progressView, this.application.getResources())) {
                    this.progressUpdater.bindButton(eventHolder.actionButton, eventHolder.progressView, event);
                }
            }
        }

        return convertView;
    }

    @Override
    public final void performDownloadAction(DownLoadItemDataWrapper wrapper, CircularProgressButton btn) {
        // Ids of zero or less are ignored: the button is left untouched and no statistic is
        // recorded.
        int gameId = wrapper.getGameId();
        if (gameId > 0) {
            // The button is disabled and given the game_book label before the booking outcome is
            // known.
            btn.setEnabled(false);
            btn.setText(this.application.getString(R.string.game_book));
            // If the user is logged in and isAccountReady is false, the game is booked at once.
            // Otherwise a sign-in dialog event is tracked and an EventLoginCallbackHandler is
            // registered for the login result.
            if (LoginManager.getInstance().isLoggedIn()
                    && !LoginManager.getInstance().isAccountReady()) {
                this.bookGame(wrapper, btn);
            } else {
                StatisticsTracker.getInstance().trackEvent("btn_signindialog",
                        "gz", "", "");
                LoginRequest request = new LoginRequest(1);
                request.title = this.application.getString(R.string.posts_detail_login_my_threads);
                request.content = this.application.getString(R.string.download_notification_description);
                request.source = "floatview";
                LoginManager.getInstance().setCallback(new EventLoginCallbackHandler(this, request, wrapper, btn));
            }
            // Recorded on both paths as "btn_bookonlinegame`<statPage>`<gameId>`"; for example
            // page "list" and id 7 give "btn_bookonlinegame`list`7`".
            StatisticsTracker.getInstance().trackClick(
                    new StringBuilder("btn_bookonlinegame`").append(this.statPage).append("`").append(gameId).append("`").toString());
        }
    }

    /**
     * Captures the event and its row position at bind time for use when the button is tapped.
     */
    final class EventClickListener implements View.OnClickListener {
        private int position;
        private GameEvent event;

        public EventClickListener(GameEvent event, int pos) {
            this.event = event;
            this.position = pos;
        }

        @Override
        public final void onClick(View v) {
            // Taps are ignored for a null event, an event whose content is null, and any group
            // header entry.
            if (this.event != null && !this.event.isContentNull() && !this.event.isEventGroup) {
                DownloadRecord record = this.event.getDownloadRecord();
                int gameId = this.event.getGameId();
                String pkgName = this.event.getPkgName();
                String gameIdStr = this.event.getGameIdStr();
                // The reported position is shifted by positionOffset; for example row 5 with
                // offset 20 reports "25".
                ShareHelper.reportStat(EventListAdapter.this.statSection,
                        EventListAdapter.this.statTab, gameIdStr, null,
                        String.valueOf(this.position + EventListAdapter.this.positionOffset));
                // The cast relies on this listener being attached only to the row's
                // CircularProgressButton.
                CircularProgressButton button = (CircularProgressButton) v;
                String text = button.getText().toString();
                DownloadButtonState state = button.getState();
                switch (v.getId()) {
                    case R.id.action_button: {
                        // Branch order matters. A button in PROGRESS state pauses only when it is
                        // not in cancel mode, and cancel mode is checked before any label. Every
                        // later branch is chosen by matching the button's text against the
                        // inherited label strings.
                        if (DownloadButtonState.PROGRESS == state && !button.cancelMode) {
                            DownloadActions.pause(gameId, pkgName, true);
                        } else if (button.cancelMode) {
                            if (record != null) {
                                DownloadDataHelper.cancelDownload(record);
                            }
                        } else if (text.equals(EventListAdapter.this.resumeText)) {
                            // With no record, or a downloadState other than 3, the download
                            // resumes by game id and package name. State 3 restarts it only for
                            // errorState 400 or 401; any other error state does nothing.
                            if (record == null || record.downloadState != 3) {
                                DownloadActions.resume(gameId, pkgName);
                            } else if (record.errorState == 400) {
                                DownloadDataHelper.startDownload(record, EventListAdapter.this.statPage);
                            } else if (record.errorState == 401) {
                                DownloadDataHelper.startDownload(record, EventListAdapter.this.statPage);
                            }
                        } else if (text.equals(EventListAdapter.this.downloadText)) {
                            // A download statistic is always built. An ad statistic is added, and
                            // an ad click is reported, only when the game's Stat has a non-empty
                            // adp; otherwise adStat stays null when merged.
                            JSONObject downloadStat = ShareHelper
                                    .buildStatObject("btn_down", EventListAdapter.this.statPage, gameIdStr, "");
                            JSONObject adStat = null;
                            Stat gameStat = this.event.getGameStat();
                            if (gameStat != null && !StringUtil.isEmpty(gameStat.adp)) {
                                adStat = ShareHelper.buildAdStat("ad_down", "sy", gameIdStr, null, gameStat.adm, gameStat.adp);
                                ShareHelper.reportGameStat(gameStat, "ad_click");
                            }
                            // The merged statistics are stored on the event before it is
                            // parcelled, so they travel with the start-download message.
                            this.event.setStatInfo(ShareHelper.mergeStatInfo(downloadStat, adStat));
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("bundle_download_item_data_wrapper", this.event);
                            bundle.putBoolean("bundle_download_check_before_download", true);
                            FrameworkFacade.getInstance().getEnvironment()
                                    .sendMessage("download_start_download_app", bundle);
                        } else if (text.equals(EventListAdapter.this.bookText)) {
                            EventListAdapter.this.performDownloadAction(this.event, button);
                        } else if (text.equals(EventListAdapter.this.openText)) {
                            // Game type 1 launches the installed package and logs a click stamped
                            // with the local time in yyyyMMddHHmmss form. Type 2 opens the event's
                            // server URL. Any other type does nothing.
                            if (this.event.getGameType() == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putString("pkg_name", pkgName);
                                FrameworkFacade.getInstance().getEnvironment()
                                        .sendMessage("base_biz_launch_app", bundle);
                                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                                Date date = new Date(System.currentTimeMillis());
                                StatisticsTracker.getInstance().trackClick(
                                        new StringBuilder("btn_open`").append(EventListAdapter.this.statPage)
                                                .append("`").append(gameId).append("`")
                                                .append(format.format(date)).toString());
                            } else if (this.event.getGameType() == 2) {
                                AppUtils.openExternalUrl(this.event.getServerUrl());
                                StatisticsTracker.getInstance().trackClick(
                                        new StringBuilder("btn_entergame`").append(EventListAdapter.this.statPage)
                                                .append("`").append(gameId).append("`").toString());
                            }
                        } else if (text.equals(EventListAdapter.this.upgradeText)) {
                            // Sends the same start-download message as a fresh download, but with
                            // only the upgrade statistic and no ad check.
                            JSONObject upgradeStat = ShareHelper.buildStatObject(
                                    "btn_upgrade", EventListAdapter.this.statPage, gameIdStr, "");
                            this.event.setStatInfo(ShareHelper.mergeStatInfo(new Object[]{upgradeStat}));
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("bundle_download_item_data_wrapper", this.event);
                            bundle.putBoolean("bundle_download_check_before_download", true);
                            FrameworkFacade.getInstance().getEnvironment()
                                    .sendMessage("download_start_download_app", bundle);
                        } else if (text.equals(EventListAdapter.this.deleteText)) {
                            Bundle bundle = new Bundle();
                            // Uses the record read at the start of the tap, which may be null; the
                            // deletion waits for the user's answer to the notification.
                            bundle.putParcelable("download_record", record);
                            FrameworkFacade.getInstance().getEnvironment().sendNotification(
                                    Notification.obtain("base_biz_prompt_to_ask_delete_download_record", bundle));
                        } else if (text.equals(EventListAdapter.this.extractingText) && record != null) {
                            DownloadDataHelper.startDownload(record, EventListAdapter.this.statPage);
                            this.event.setExtractingProgress(0);
                        }

                        break;
                    }
                }
            }
        }
    }
}
