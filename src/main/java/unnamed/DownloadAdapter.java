/*
 * Binds a list of download item wrappers to row views and turns taps on each row's action button
 * into download, stop, resume, open, upgrade, delete, extract or booking actions. getView inflates
 * a row once and caches its child views in a DownloadViewHolder stored as the row's tag. On every
 * bind it stores the row position in the holder and the holder as the action button's tag; onClick
 * reads that tag back and finds the wrapper through getItem. listMode decides the rank badge,
 * activity icons, type text, exposure stats and hot-value display. Booking goes through bookGame,
 * which either submits at once or waits for login through BookGameCallback.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.cpb.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.RecyclingImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public final class DownloadAdapter extends DownloadBaseAdapter implements View.OnClickListener {

	/**
	 * Row layout resource; zero makes getView fall back to a fixed layout id.
	 */
	private int itemLayoutRes;
    /**
     * Rows shown by the adapter. A null list counts as empty in getCount, and getItems and
     * getDataItems both return this same list object.
     */
    protected List<DownLoadItemDataWrapper> items;
	protected LayoutInflater inflater;
	protected Context context;
	protected Resources resources;
	/**
	 * One of the DownloadListMode values. It must not change while rows are recycled, because
	 * rankView is only looked up for rows inflated in RANK or HOT_RANK mode.
	 */
	protected int listMode;
	/**
	 * Source tag written into the click statistics and passed to retryRecord.
	 */
	protected String statSource;
	
	@Override
	public final int getCount() {
        return items != null ? items.size() : 0;
    }

    public final List<DownLoadItemDataWrapper> getItems() {
        return items;
    }

    @Override
    public final Object getItem(int position) {
        // Indices at or past the end give null, which onClick treats like an item without content.
        return position < items.size() ? items.get(position) : null;
    }

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DownloadViewHolder holder = null;
        // A recycled row already carries its holder as its tag, so the child view lookups happen
        // only when a new row is inflated.
        if (null == convertView) {
            holder = new DownloadViewHolder();
            // 最终显示的view
            convertView = inflater.inflate(itemLayoutRes == 0 ? 2130903299 : itemLayoutRes, null);
            // The rank badge is made visible only at inflation; its text, background and color are
            // set on every bind below.
            if (listMode == DownloadListMode.RANK || listMode == DownloadListMode.HOT_RANK) {
            	holder.rankView = (TextView) convertView.findViewById(R.id.rank);
            	holder.rankView.setVisibility(View.VISIBLE);
            }

            // 将显示的view保存在holder中
            holder.itemView = convertView;
            holder.contentView = convertView.findViewById(R.id.content);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.activityIconView = (NGImageView) convertView.findViewById(R.id.activity_icon);
            holder.typeView = (TextView) convertView.findViewById(R.id.type);
            holder.iconView = (RecyclingImageView) convertView.findViewById(R.id.icon);
            holder.giftView = convertView.findViewById(R.id.gift_view);
            holder.activityTagView = (NGImageView) convertView.findViewById(R.id.activity_tag);
            holder.actionButton = (CircularProgressButton) convertView.findViewById(R.id.action_btn);
            // The adapter handles every action button tap itself, so onClick must find the row
            // from the button's tag rather than from a captured position.
            holder.actionButton.setOnClickListener(this);
            holder.progressView = (SmoothProgressTextView) convertView.findViewById(R.id.progress_bar);
            holder.hotView = (TextView) convertView.findViewById(R.id.hot);
            holder.hotContainer = convertView.findViewById(R.id.hot_container);
            holder.divider = convertView.findViewById(R.id.body_divider);
            holder.badgeView = (RecyclingImageView) convertView.findViewById(R.id.badge_icon);
            holder.tagView = (TextView)convertView.findViewById(R.id.extra_tag);

            // 将holder与convertView绑定
            convertView.setTag(holder);
        } else {
            holder = (DownloadViewHolder) convertView.getTag();
        }

        // The top three positions get the first, second and third badge backgrounds with no text.
        // After that, RANK keeps the third background, while HOT_RANK prints the 1-based rank on
        // no background; for example, position 4 shows "5".
        if (listMode == DownloadListMode.RANK || listMode == DownloadListMode.HOT_RANK) {
        	// Cleared first so a recycled row does not keep an earlier rank number.
        	holder.rankView.setText("");
        	if (position == 0) {
        		holder.rankView.setBackgroundResource(R.drawable.download_rank_first);
        		holder.rankView.setTextColor(context.getResources().getColor(R.color.download_rank_badge_text));
        	} else if (position == 1) {
        		holder.rankView.setBackgroundResource(R.drawable.download_rank_second);
        		holder.rankView.setTextColor(context.getResources().getColor(R.color.download_rank_badge_text));
        	} else if (position == 2) {
        		holder.rankView.setBackgroundResource(R.drawable.download_rank_third);
        		holder.rankView.setTextColor(context.getResources().getColor(R.color.download_rank_badge_text));
        	} else {
        		if (listMode == DownloadListMode.RANK) {
        			holder.rankView.setBackgroundResource(R.drawable.download_rank_third);
            		holder.rankView.setTextColor(context.getResources().getColor(R.color.download_rank_badge_text));
        		} else if (listMode == DownloadListMode.HOT_RANK) {
        			holder.rankView.setText((position + 1) + "");
        			holder.rankView.setBackgroundDrawable(null);
            		holder.rankView.setTextColor(context.getResources().getColor(R.color.download_rank_text));
        		}
        	}
        }
        
        DownLoadItemDataWrapper wrapper = (DownLoadItemDataWrapper) items.get(position);
        // Rows without content stop here with only their position recorded; onClick also ignores
        // such items.
        if (wrapper == null || wrapper.isContentNull()) {
            holder.position = position;
            return convertView;
        }

		holder.actionButton.setVisibility(View.VISIBLE);
		holder.nameView.setText(wrapper.getGameName());

		// In HOT_RANK, an activity-code item gets a corner drawable after its name. Otherwise, a
		// non-code activity icon URL fills activityIconView, and in every other case the name's
		// drawables are cleared.
		if (listMode == DownloadListMode.HOT_RANK && wrapper.hasActiCode()) {
			Drawable activityIcon = resources.getDrawable(R.drawable.download_acti_code_corner);
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, activityIcon, null);
		} else if (listMode == DownloadListMode.HOT_RANK
				&& !TextUtils.isEmpty(wrapper.getActivityIconUrl(false))) { // 非活动码
			holder.activityIconView.setVisibility(View.VISIBLE);
			ImageDisplayHelper.displayImage(holder.activityIconView, wrapper.getActivityIconUrl(false),
					R.drawable.download_item_activity_default);
		} else {
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		// Outside HOT_RANK, the activity-code icon is shown as a tag with a fallback image. When
		// there is no URL, only DEFAULT mode hides the tag.
		if (listMode != DownloadListMode.HOT_RANK && !TextUtils.isEmpty(wrapper.getActivityIconUrl(true))) { // 活动码
			holder.activityTagView.setVisibility(View.VISIBLE);
			ImageDisplayHelper.displayImage(holder.activityTagView, wrapper.getActivityIconUrl(true),
					R.drawable.download_hot_icon);
		} else if (listMode == DownloadListMode.DEFAULT) {
			holder.activityTagView.setVisibility(View.GONE);
		}

		// Because && binds tighter than ||, SIMPLE mode sets the type text only when there is no
		// record, or when errorState is 100 and downloadState is none of 0, 7 and 8. For example,
		// errorState 100 with downloadState 2 sets it, while downloadState 7 leaves the old text.
		if (listMode != DownloadListMode.SIMPLE) {
			holder.typeView.setText(wrapper.getTvGameTypeText(displayMode == 1));
		} else if (wrapper.getDownloadRecord() == null || wrapper.getDownloadRecord().errorState == 100
				&& wrapper.getDownloadRecord().downloadState != 0 && wrapper.getDownloadRecord().downloadState != 7
				&& wrapper.getDownloadRecord().downloadState != 8) {
			holder.typeView.setText(wrapper.getTvGameTypeText(displayMode == 1));
		}
		
		// Exposure is recorded outside SIMPLE mode, with code 5 for items without a download
		// record and code 4 for items with one.
		if (listMode != DownloadListMode.SIMPLE) {
			if (wrapper.getDownloadRecord() == null) {
				ItemExposureStat.recordExposure(holder.itemView, 5);
			} else {
				ItemExposureStat.recordExposure(holder.itemView, 4);
			}
		}

        // apply different view state according to download record info
		if (!ViewHelper.applyErrorState(wrapper.getGameType(), wrapper.isFollowEnable() ? 1 : 0, wrapper.isFollow(), holder, resources)) {

			// Progress, speed and bundle data are applied only when applyErrorState returns false
			// for the row.
			DownloadProgressUpdater.getInstance().updateProgress(holder, wrapper,
					wrapper.getBundleData(), wrapper.getCurSpeed(), listMode);
		}

        ImageOptions.DisplayOptions options = ImageOptionsFactory.getDimensionOptions(holder.iconView.getContext());
        holder.iconView.loadImage(wrapper.getAppIconUrl(), options, null);
        if (wrapper.hasGift()) {
            holder.giftView.setVisibility(View.VISIBLE);
        } else {
            holder.giftView.setVisibility(View.GONE);
        }
        
        // Both values are refreshed on every bind because a recycled row moves to a new position,
        // and onClick relies on them.
        holder.position = position;
        holder.actionButton.setTag(holder);
        if (holder.contentView != null) {
        	holder.contentView.setVisibility(View.VISIBLE);
        }
        
        // HOT_RANK shows the raw hot value, while other modes format it through the
        // download_hot_value string. The text color and the trailing icon both follow the item's
        // trend.
        if (TextUtils.isEmpty(wrapper.getHotValue()) == false) {
        	holder.hotContainer.setVisibility(View.VISIBLE);
        	String hotText = null;
        	if (listMode == DownloadListMode.HOT_RANK) {
        		hotText = wrapper.getHotValue();
        	} else {
        		hotText = resources.getString(R.string.download_hot_value, wrapper.getHotValue());
        	}
        	holder.hotView.setText(hotText);
        	holder.hotView.setTextColor(context.getResources().getColor(ViewHelper.getChangeTextColorRes(wrapper.getTrend())));
        	Drawable icon = resources.getDrawable(ViewHelper.getChangeIconRes(wrapper.getTrend()));
			holder.hotView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        } else {
        	// With no hot value, HOT_RANK hides the container with INVISIBLE, which keeps its
        	// space, while other modes collapse it with GONE.
        	if (listMode == DownloadListMode.HOT_RANK) {
        		holder.hotContainer.setVisibility(View.INVISIBLE);
        	} else {
        		holder.hotContainer.setVisibility(View.GONE);
        	}
        	
        }
        
        // 隐藏最后一条分隔线
        if (position == (items.size() - 1) && holder.divider != null) {
        	holder.divider.setVisibility(View.GONE);
        }
		return convertView;
	}

	@Override
	public final void onClick(View view) {

		// 获取对应的wrapper
		DownloadViewHolder holder = (DownloadViewHolder) view.getTag();

		// The tag is the holder set in getView; a view without one is ignored.
		if (holder == null) {
			return;
		}

		// The position comes from the holder, so it reflects the row's last bind.
		DownLoadItemDataWrapper wrapper = (DownLoadItemDataWrapper) getItem(holder.position);

		if (null == wrapper || wrapper.isContentNull()) {
			return;
		}

		DownloadRecord downloadRecord = wrapper.getDownloadRecord();
		final int gameId = wrapper.getGameId();
		final String pkgName = wrapper.getPkgName();
		String gameIdStr = wrapper.getGameIdStr();

		// 记录点击
		ShareHelper.trackClick(statPageName, statBlock, gameIdStr, null, String.valueOf(holder.position + positionOffset));

		// Only action buttons get this listener, so the cast holds. The button's text and state
		// pick the action below.
		CircularProgressButton button = (CircularProgressButton) view;
		String label = button.getText().toString();
		DownloadButtonState state = button.getState();

		switch (view.getId()) {
		case R.id.action_btn:

			// The checks run in a fixed order. A PROGRESS button outside delete mode stops the
			// download, delete mode removes the record whatever the label says, and only after
			// that does the label text decide.
			if (DownloadButtonState.PROGRESS == state && !button.deleteMode) {

				// Asks the framework to stop this game's download, with the
				// bundle_should_callback_js flag set.
				Bundle bundle = new Bundle();
				bundle.putInt("game_id", gameId);
				bundle.putString("bundle_package_name", pkgName);
				bundle.putBoolean("bundle_should_callback_js", true);
				FrameworkFacade.getInstance().getEnvironment().sendMessage("download_stop_download_app", bundle);

			} else if (button.deleteMode) {

				// Without a record, delete mode does nothing.
				if (null != downloadRecord) {

					DownloadDataHelper.removeRecord(downloadRecord);
				}
			} else {
				// 播放和继续
				if (label.equals(labelResume)) {

					// A record in downloadState 3 is retried directly, but only for errorState 400
					// or 401; any other errorState in that state sends nothing. Every other case
					// sends a resume message.
					if (null != downloadRecord && downloadRecord.downloadState == 3) {

						if (downloadRecord.errorState == 400) {
							DownloadDataHelper.retryRecord(downloadRecord, statSource);
						} else if (downloadRecord.errorState == 401) {
							DownloadDataHelper.retryRecord(downloadRecord, statSource);
						}
					} else {
						// 发消息让下载开始
						Bundle bundle = new Bundle();
						bundle.putInt("game_id", gameId);
						bundle.putString("bundle_package_name", pkgName);
						FrameworkFacade.getInstance().getEnvironment().sendMessage("download_resume_download_app", bundle);
					}

					// 下载
				} else if (label.equals(labelDownload)) {
					JSONObject statInfo = ShareHelper.buildStatJson("btn_down", statSource, gameIdStr, "");
					
                	Stat gameStat = wrapper.getGameStat();
                	JSONObject adStat = null;
                	// An ad stat is built, and an ad click reported, only when the game's stat has
                	// a non-blank adp; mergeStats then joins it with the button stat.
                	if (gameStat != null && StringUtil.isBlank(gameStat.adp) == false) {
                		adStat = ShareHelper.buildAdStat("ad_down", "sy", gameIdStr, null,
                				gameStat.adm, gameStat.adp);
                		ShareHelper.reportAdClick(gameStat, "ad_click");
                	}                	
                	wrapper.setStatInfo(ShareHelper.mergeStats(statInfo, adStat));

					// 发消息让下载开始
					Bundle bundle = new Bundle();
					// The whole wrapper is sent, carrying the stat info set just above, with the
					// check-before-download flag on.
					bundle.putParcelable("bundle_download_item_data_wrapper", wrapper);
					bundle.putBoolean("bundle_download_check_before_download", true);
					FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app", bundle);

					// 预定
				} else if (label.equals(labelBook)) {

					bookGame(wrapper, button);

					// 进入游戏和打开游戏
				} else if (label.equals(labelOpen)) {

					// gameType 1 launches the package and logs a backtick-joined stat with a
					// yyyyMMddHHmmss timestamp. gameType 2 opens the server URL, and any other
					// type does nothing.
					if (wrapper.getGameType() == 1) {

						Bundle bundle = new Bundle();
						bundle.putString("pkg_name", pkgName);

						FrameworkFacade.getInstance().getEnvironment().sendMessage("base_biz_launch_app", bundle);

						SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
						Date date = new Date(System.currentTimeMillis());
						StatisticsTracker.getInstance().track(
								"btn_open" + "`" + statSource + "`" + gameId + "`" + sf.format(date));
					} else if (wrapper.getGameType() == 2) {
						AppUtils.openExternalUrl(wrapper.getServerUrl());
						StatisticsTracker.getInstance().track(
								"btn_entergame" + "`" + statSource + "`" + gameId + "`");

					}
				} else if (label.equals(labelUpgrade)) {
					// Upgrade sends the same start message as download but merges only the button
					// stat, with no ad reporting.
					JSONObject statInfo = ShareHelper.buildStatJson("btn_upgrade", statSource, gameIdStr, "");
                	wrapper.setStatInfo(ShareHelper.mergeStats(statInfo));
					// 发消息让下载开始
					Bundle bundle = new Bundle();
					bundle.putParcelable("bundle_download_item_data_wrapper", wrapper);
					bundle.putBoolean("bundle_download_check_before_download", true);
					FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app", bundle);
					
				} else if (label.equals(labelDelete)) {
					// Unlike delete mode, this label does not remove the record here; it posts a
					// notification that carries the record.
					Bundle bundle = new Bundle();
					bundle.putParcelable("download_record", wrapper.getDownloadRecord());
					FrameworkFacade.getInstance().getEnvironment().sendNotification(
							Notification.obtain("base_biz_prompt_to_ask_delete_download_record", bundle));
				} else if (label.equals(labelExtract)) {
					// Extraction is restarted through retryRecord and the shown progress is reset
					// to 0; with no record, nothing happens.
					if (downloadRecord != null) {
						DownloadDataHelper.retryRecord(downloadRecord, statSource);
						wrapper.setExtractingProgress(0);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void bookGame(DownLoadItemDataWrapper wrapper, CircularProgressButton button) {

		final int gameId = wrapper.getGameId();
		// Game ids of 0 or below are ignored entirely, with no button change and no stat.
		if (gameId > 0) {
			// The button is disabled before any result arrives; BookGameCallback re-enables it
			// when the login result is false.
			button.setEnabled(false);
			button.setText(resources.getString(R.string.game_book));
			// When the user is not logged in, or when isAccountReady is true, booking waits for
			// the login callback; otherwise submitBook runs at once.
			if (!LoginManager.getInstance().isLoggedIn() || LoginManager.getInstance().isAccountReady()) {
				LoginRequest request = new LoginRequest(1);
				request.title = resources.getString(R.string.posts_detail_login_my_threads);
				request.description = resources.getString(R.string.download_notification_description);
				request.source = "floatview";
				// The callback holds this adapter, the item and the button until the login result
				// arrives.
				LoginManager.getInstance().setCallback(new BookGameCallback(this, request, wrapper, button));
			} else {
				submitBook(wrapper, button);
			}
			// The booking click is tracked in both branches, before any result is known.
			StatisticsTracker.getInstance().track(
					"btn_bookonlinegame" + "`" + statSource + "`" + gameId + "`");

		}
	}

	@Override
	public final List<DownLoadItemDataWrapper> getDataItems() {
		// Same list as getItems; the notification dispatcher walks it to apply follow changes.
		return items;
	}

	protected DownloadAdapter() {
		super(null);
	}

}
