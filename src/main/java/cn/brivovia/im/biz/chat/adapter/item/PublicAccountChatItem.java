/*
 * Renders public-account messages whose content is JSON. bindViewHolder parses the JSON and, based
 * on its type, shows one of three layouts that live in the same holder: a single article with
 * picture, time and summary for type 1, a cover with a list of articles for type 2, or a title,
 * time and summary layout for any other type. The image size is computed once per item from the
 * screen width and shared by every holder. Taps and long taps that use this item as listener are
 * forwarded to the item listener, with the message stored as the view's tag.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import unnamed.AvatarUrlHelper;
import unnamed.ChatItem;
import unnamed.ChatItemLayout;
import unnamed.ChatItemLayouts;
import unnamed.ImageOptions.DisplayOptions;
import unnamed.ImageOptions.ScaleTypeCodes;
import unnamed.PublicAccountArticleAdapter;
import unnamed.PublicAccountContentParser;
import unnamed.PublicAccountContentParser.PublicAccountArticle;
import unnamed.PublicAccountContentParser.PublicAccountContent;
import unnamed.PublicAccountItemLongClickListener;
import unnamed.PublicAccountLongClickListener;
import unnamed.ScreenInfo;
import unnamed.ToastUtil3;

@ChatItemLayouts(
	value = {
		@ChatItemLayout(layout = R.layout.im_chat_item_public_account, theme = "cn.brivovia.im.THEME_DEFAULT")
	}
)
public class PublicAccountChatItem extends ChatItem implements View.OnClickListener, View.OnLongClickListener {

    // Formats the message timestamp as month and day only. It is used by the single-article and
    // default layouts.
    private static DateFormat dateFormat = new SimpleDateFormat("MM月dd日");

    // Sizes a ListView so all rows show at once by measuring each row and adding up the heights
    // plus the dividers. For example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304.
    // Without an adapter it does nothing.
    private static void fitListHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int index = 0; index < listAdapter.getCount(); index++) {
                // Passing null as the convert view makes the adapter build a new row just for
                // measuring.
                View listItem = listAdapter.getView(index, null, listView);
                // Zero measure specs mean unspecified, so each row reports its natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // n rows have n − 1 dividers between them.
            params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
            listView.setLayoutParams(params);
        }
    }


    // Holds the views of all three layouts at once, and bind decides which ones are visible. As an
    // inner class it reads imageHeight from the enclosing item, which the item's constructor has
    // already set.
    final class PublicAccountViewHolder extends ViewHolder {

         View headerLayout;

         TextView titleView;

         NGImageView coverImage;
         NGImageView logoImage;

         TextView timeView;

         TextView summaryView;

         TextView overlayText;

         ListView itemList;

         LinearLayout singleArticleLayout;

         TextView articleTitleView;
         TextView articleSummaryView;

         LinearLayout multiArticleLayout;

         LinearLayout defaultLayout;
         TextView defaultTitleView;
         TextView defaultTimeView;
         TextView defaultSummaryView;
         TextView defaultExtraView;

        FrameLayout clickableLayout;

        /**
         * Set by createViewHolder and reused by every type 2 bind of this holder.
         */
        PublicAccountArticleAdapter articleAdapter;

        PublicAccountViewHolder(View view) {

             headerLayout = view.findViewById(R.id.container);
            titleView = (TextView) view.findViewById(R.id.content);

            // The cover and logo images get the computed height here, so their frames are sized
            // before any image loads.
            coverImage = (NGImageView) view.findViewById(R.id.cover_image);
            ViewGroup.LayoutParams coverImageParams = coverImage.getLayoutParams();
            coverImageParams.height = imageHeight;
            coverImage.setLayoutParams(coverImageParams);

            logoImage = (NGImageView) view.findViewById(R.id.logo_image);
            LinearLayout.LayoutParams logoImageParams = (LinearLayout.LayoutParams) logoImage.getLayoutParams();
            logoImageParams.height = imageHeight;
            logoImage.setLayoutParams(logoImageParams);

            timeView = (TextView) view.findViewById(R.id.time);

            summaryView = (TextView) view.findViewById(R.id.summary);

            overlayText = (TextView) view.findViewById(R.id.overlay_text);
            Drawable background = overlayText.getBackground();
            // Alpha 153 out of 255 makes the overlay background about 60% opaque.
            background.setAlpha(153);

            itemList = (ListView) view.findViewById(R.id.item_list);

            articleTitleView = (TextView) view.findViewById(R.id.article_title);
            articleSummaryView = (TextView) view.findViewById(R.id.article_summary);

            multiArticleLayout = (LinearLayout) view.findViewById(R.id.multi_article_layout);
            singleArticleLayout = (LinearLayout) view.findViewById(R.id.single_article_layout);

            defaultLayout = (LinearLayout) view.findViewById(R.id.default_layout);
            defaultTitleView = (TextView) view.findViewById(R.id.default_title);
            defaultTimeView = (TextView) view.findViewById(R.id.default_time);
            defaultSummaryView = (TextView) view.findViewById(R.id.default_summary);
            defaultExtraView = (TextView) view.findViewById(R.id.default_extra);

            clickableLayout = (FrameLayout) view.findViewById(R.id.public_account_clickable_frame);
        }
    }


    // Options shared by every image load of this item: disk caching, EXIF orientation, RGB_565
    // bitmaps at 2 bytes per pixel, power-of-two down-sampling, and one placeholder for both
    // loading and empty states.
    DisplayOptions imageOptions;
    private PublicAccountArticleAdapter gridAdapter;

    private int imageWidth;
    private int imageHeight;


    public PublicAccountChatItem() {
        DisplayOptions options = new DisplayOptions();
        options.cacheOnDisk = true;
        options.considerExifParams = true;
        // The field keeps the object returned here, and the settings below are applied to that
        // object after the call.
        imageOptions = options.withBitmapConfig(Bitmap.Config.RGB_565);
        imageOptions.imageScaleType = ScaleTypeCodes.inSamplePowerOf2;
        imageOptions.loadingResId = R.drawable.im_public_account_article_default;
        imageOptions.emptyResId = R.drawable.im_public_account_article_default;

        // The width is the screen width minus 45 dp, and the height is the width divided by 1.8,
        // truncated. On a 1080 px screen where 45 dp is 135 px, the width is 945 and the height
        // 525.
        imageWidth = ScreenInfo.getScreenWidth() - ToastUtil3.dpToPx(BrivoViaClientApplication.getInstance().getApplicationContext(), 45.0F);
        imageHeight = (int) (imageWidth / 1.8);
    }

    /**
	 * 释放资源，因为使用缓存，所以子类可能需要释放一些资源
	 */
	@Override
	public final void release() {

	}
	
	/**
	 * 创建ViewHolder对象
	 */
	@Override
	public final ViewHolder createViewHolder(View view, ChatMessage chatMessage) {
        // The field keeps only the adapter from the latest createViewHolder. Each holder keeps
        // its own adapter, and binds use that one.
        gridAdapter = new PublicAccountArticleAdapter(BrivoViaClientApplication.getInstance());
		PublicAccountViewHolder viewHolder = new PublicAccountViewHolder(view);
		viewHolder.articleAdapter = gridAdapter;
		return viewHolder;
	}
	
	@Override
	public final void bindViewHolder(ViewHolder holder, ChatMessage chatMessage) {

        // Listeners and tags are set before parsing, so they belong to the new message even if
        // parsing later throws.
        PublicAccountViewHolder viewHolder = (PublicAccountViewHolder) holder;

        try {
             // Each tag carries the message being bound, so a recycled holder hands the current
             // message to the listeners.
             if (viewHolder.defaultLayout != null) {
                 viewHolder.defaultLayout.setOnClickListener(this);
                 viewHolder.defaultLayout.setOnLongClickListener(this);
                 viewHolder.defaultLayout.setTag(chatMessage);
             }

             if (viewHolder.clickableLayout != null) {
                 viewHolder.clickableLayout.setOnClickListener(this);
                 viewHolder.clickableLayout.setTag(chatMessage);
             }

            if (viewHolder.multiArticleLayout != null) {
                viewHolder.multiArticleLayout.setOnLongClickListener(this);
                viewHolder.multiArticleLayout.setTag(chatMessage);
            }

            if (viewHolder.singleArticleLayout != null) {
                viewHolder.singleArticleLayout.setOnClickListener(this);
                viewHolder.singleArticleLayout.setOnLongClickListener(this);
                viewHolder.singleArticleLayout.setTag(chatMessage);
            }

            // The clickable frame's long press goes to a PublicAccountLongClickListener instead of
            // onLongClick, while its tap uses this item.
            if (viewHolder.clickableLayout != null) {
                viewHolder.clickableLayout.setOnLongClickListener(new PublicAccountLongClickListener(this));
            }

            if (viewHolder.itemList != null) {
                viewHolder.itemList.setOnItemLongClickListener(new PublicAccountItemLongClickListener(this));
            }

            // Malformed JSON throws here. The empty catch at the end then leaves the texts, images
            // and visibility exactly as the previous bind left them.
            JSONObject jsonObject = new JSONObject(chatMessage.getContent());
            PublicAccountContentParser parser = new PublicAccountContentParser();
            PublicAccountContent accountContent = parser.parse(jsonObject);
            // Type 1 selects the single-article layout, type 2 the article list, and any other
            // value the default layout. Each branch sets the visibility of the layouts it uses,
            // because holders are recycled across types.
            switch (accountContent.type) {
                case 1:
                    if (accountContent.singleArticle != null) {
                        if (viewHolder.articleTitleView != null) {
                            viewHolder.articleTitleView.setText(accountContent.singleArticle.title);
                        }
                        if (viewHolder.summaryView != null) {
                            viewHolder.summaryView.setText(accountContent.singleArticle.summary);
                        }

                        if (viewHolder.timeView != null) {
                            viewHolder.timeView.setText(dateFormat.format(chatMessage.getTimestamp()));
                        }

                        // The single article's picture goes into the logo image view, with
                        // buildUrl given the computed width and height.
                        String url = AvatarUrlHelper.buildUrl(accountContent.singleArticle.imageUrl, imageWidth, imageHeight);
                        viewHolder.logoImage.loadImage(url, imageOptions, null);
                    }

                    // Visibility is set outside the null check, so a type 1 message always
                    // switches the holder to the single-article layout.
                    viewHolder.multiArticleLayout.setVisibility(View.GONE);
                    viewHolder.singleArticleLayout.setVisibility(View.VISIBLE);
                    viewHolder.summaryView.setVisibility(View.VISIBLE);
                    viewHolder.timeView.setVisibility(View.VISIBLE);
                    viewHolder.defaultLayout.setVisibility(View.GONE);
                    viewHolder.itemList.setVisibility(View.GONE);
                    if (viewHolder.overlayText != null) {
                        viewHolder.overlayText.setVisibility(View.GONE);
                    }

                    break;
                case 2:
                    if (accountContent.multiArticle != null) {

                        if (viewHolder.overlayText != null) {
                            // The multi-article title is shown as text laid over the cover image.
                            viewHolder.overlayText.setText(accountContent.multiArticle.title);
                        }
                        String url = AvatarUrlHelper.buildUrl(accountContent.multiArticle.imageUrl, imageWidth, imageHeight);
                        viewHolder.coverImage.loadImage(url, imageOptions, null);

                        // The holder's own adapter receives the article list. A null list becomes
                        // an empty one, so the adapter always has a list to count.
                        PublicAccountArticleAdapter adapter = viewHolder.articleAdapter;
                        ArrayList<PublicAccountArticle> articles = accountContent.multiArticle.articles;
                        if (articles != null) {
                            adapter.articles = articles;
                        } else {
                            adapter.articles = Collections.emptyList();
                        }
                        adapter.notifyDataSetChanged();
                    }

                    viewHolder.multiArticleLayout.setVisibility(View.VISIBLE);
                    viewHolder.defaultLayout.setVisibility(View.GONE);

                    // The adapter must be attached before fitListHeight, which reads it back from
                    // the ListView to measure rows. The height is recomputed on every bind because
                    // the article count changes from one message to the next.
                    viewHolder.itemList.setAdapter(viewHolder.articleAdapter);
                    fitListHeight(viewHolder.itemList);
                    viewHolder.itemList.setVisibility(View.VISIBLE);
                    viewHolder.singleArticleLayout.setVisibility(View.GONE);
                    if (viewHolder.summaryView != null) {
                        viewHolder.summaryView.setVisibility(View.GONE);
                    }
                    if (viewHolder.timeView != null) {
                        viewHolder.timeView.setVisibility(View.GONE);
                    }
                    viewHolder.overlayText.setVisibility(View.VISIBLE);
                    break;
                default:
                    // Texts are filled only when the parser produced default content. The layout
                    // is shown either way.
                    if (accountContent.defaultContent != null) {
                        if (viewHolder.defaultTitleView != null) {
                            viewHolder.defaultTitleView.setText(accountContent.defaultContent.title);
                        }
                        if (viewHolder.defaultTimeView != null) {
                            viewHolder.defaultTimeView.setText(dateFormat.format(chatMessage.getTimestamp()));
                        }
                        if (viewHolder.defaultSummaryView != null) {
                            viewHolder.defaultSummaryView.setText(accountContent.defaultContent.summary);
                        }
                    }

                    viewHolder.multiArticleLayout.setVisibility(View.GONE);
                    viewHolder.defaultLayout.setVisibility(View.VISIBLE);
                    viewHolder.singleArticleLayout.setVisibility(View.GONE);

                    break;
            }

        } catch(Exception e) {

        }
    }

	// Public-account items show no multi-select state.
	@Override
	public final void bindSelectState(ViewHolder holder, boolean select, ChatMessage chatMessage) {

	}

    // Returns true, consuming the long press, only when an item listener is set. Otherwise it
    // returns false and the press is not consumed.
    @Override
    public boolean onLongClick(View v) {
        boolean result = false;
        if (itemListener != null) {
            itemListener.onItemLongClick(v);
            result = true;
        }
        return result;
    }

    // Taps are dropped when no item listener is set.
    @Override
    public void onClick(View v) {
        if (itemListener != null) {
            itemListener.onItemClick(v);
        }
    }
}
