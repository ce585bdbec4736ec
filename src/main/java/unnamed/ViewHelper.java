/*
 * Holds stateless UI helpers used across screens. They cover event time labels, HTML turned into
 * spannable text with image and link spans, empty and error panels, and error states for download
 * buttons. Smaller helpers handle margins, backgrounds, styled action buttons and dividers, scroll
 * position checks and a list dialog. Methods keep no state between calls and work only on their
 * arguments and app-wide objects such as the application instance and network state.
 * setViewMargins is also called once per frame by the margin animations.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.base.pojo.Event;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.cpb.SmoothProgressTextView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public final class ViewHelper {
   /**
    * Returns the start time, formatted with format when one is given, when it is at or after
    * baseTime. baseTime defaults to now when empty. Otherwise it returns elseText. An unparsable
    * startTime returns "", because the parse at the top throws before any comparison.
    */
   private static String formatStartTime(String startTime, String baseTime, String elseText, String format) {
      try {
         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         Date date = dateFormat.parse(startTime);
         if (compareDates(startTime, baseTime) >= 0) {
            return !TextUtils.isEmpty(format) ? new SimpleDateFormat(format).format(date) : String.valueOf(startTime);
         }
         return elseText;
      } catch (Exception e) {
         Logger.error();
         return "";
      }
   }

   /**
    * Both times use the pattern yyyy-MM-dd HH:mm:ss. Any parse failure returns -1, which callers
    * treat as "earlier", so an unparsable baseTime produces the else text.
    */
   private static int compareDates(String eventTime, String baseTime) {
      try {
         SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         Date dt1 = sdf1.parse(eventTime);
         Date dt2 = TextUtils.isEmpty(baseTime) ? new Date() : sdf1.parse(baseTime);
         return dt1.compareTo(dt2);
      } catch (Exception e) {
         Logger.warn();
         return -1;
      }
   }

   /**
    * The label comes from event.name when showPlayedTime is true and from event.type otherwise.
    * With no start time, the eventNameRes string stands in for the time text. A null event gives
    * "".
    */
   public static CharSequence buildEventTimeText(boolean showPlayedTime, Event event, int timeRes, int eventNameRes, String nowTime, Resources res, String timeFormat) {
      CharSequence timeText;
      if (event != null) {
         String eventName = showPlayedTime ? TextUtils.isEmpty(event.name) ? "" : event.name : TextUtils.isEmpty(event.type) ? "" : event.type;
         if (TextUtils.isEmpty(event.startTime)) {
            timeText = res.getString(eventNameRes);
         } else {
            timeText = formatStartTime(event.startTime, nowTime, res.getString(timeRes), timeFormat);
         }
         if (!TextUtils.isEmpty(eventName)) {
            // Time text and label are joined with one space. For example, "Soon" and "Raid" give
            // "Soon Raid", and the colour span covers offsets 5 to 9.
            String timeNameText = timeText + " " + eventName;
            // Adding 1 skips the separating space, so only the label is coloured.
            int start = timeText.length() + 1;
            int end = timeNameText.length();
            SpannableStringBuilder timeNameSb = new SpannableStringBuilder(timeNameText);
            // Text appended later at the end also takes the colour.
            timeNameSb.setSpan(new ForegroundColorSpan(res.getColor(R.color.guild_activation_code_and_upload_3)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return timeNameSb;
         }
         return timeText;
      }
      return "";
   }

   /**
    * Parses HTML with an image getter tied to container, replaces image and link spans with the
    * app's clickable spans, and then passes the result through SpannableHelper.process. Returns
    * whatever that call gives for a null intermediate when the parsed text is not Spannable.
    */
   public static Spanned fromHtmlWithImages(Context cxt, View container, String originContent, List<String> images) {
      ForumImageSizeUtils imageGetter = new ForumImageSizeUtils(container);
      Spanned htmlText = Html.fromHtml(originContent, imageGetter, null);
      Spannable spannable = processImageAndLinkSpans(htmlText, images);
      return SpannableHelper.process(cxt, spannable);
   }

   /**
    * Works on a copy in a SpannableStringBuilder so that spaces can be inserted. It returns null
    * when the parsed text is not Spannable.
    */
   private static Spannable processImageAndLinkSpans(CharSequence htmlText, List<String> imageUrls) {
      if (htmlText instanceof Spannable) {
         int textLength = htmlText.length();
         Spannable spannableText = (Spannable) htmlText;
         // The span lists come from the original text; offsets are read from the builder, where
         // inserted spaces shift them.
         URLSpan[] urlSpans = spannableText.getSpans(0, textLength, URLSpan.class);
         ImageSpan[] imageSpans = spannableText.getSpans(0, textLength, ImageSpan.class);
         SpannableStringBuilder spannableThread = new SpannableStringBuilder(htmlText);
         JSONObject videoUrlMap = null;
         try {
            if (TextUtils.isEmpty(null)) {
               videoUrlMap = new JSONObject();
            } else {
               videoUrlMap = new JSONObject((String) null);
            }
         } catch (Exception e) {
            videoUrlMap = new JSONObject();
         }
         // Tracks where the previous image span ended, so two images that touch can be separated.
         int lastSpanEnd = -1;
         for (ImageSpan imageSpan : imageSpans) {
            int start = spannableThread.getSpanStart(imageSpan);
            int end = spannableThread.getSpanEnd(imageSpan);
            // Touching images get a space inserted between them. If the previous image ended at 3
            // and this one sits at 3 to 4, a space goes in at 3 and the new span covers 4 to 5.
            if (lastSpanEnd == start) {
               start++;
               end++;
               spannableThread.insert(start - 1, " ");
            }
            // When the map has no entry for the wrapped tag, the image source itself is used as
            // the link.
            spannableThread.setSpan(new VideoLinkSpan(videoUrlMap.optString(ForumTextUtils.wrapImgTag(imageSpan.getSource()), imageSpan.getSource()), imageUrls), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            lastSpanEnd = end;
         }
         // Link ranges are read from the builder after the image insertions, so they include any
         // shift. Each URLSpan is swapped for a UrlLinkSpan over the same range.
         for (URLSpan urlSpan : urlSpans) {
            int urlStart = spannableThread.getSpanStart(urlSpan);
            int urlEnd = spannableThread.getSpanEnd(urlSpan);
            spannableThread.removeSpan(urlSpan);
            spannableThread.setSpan(new UrlLinkSpan(urlSpan.getURL()), urlStart, urlEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         }
         BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
         // created but not passed on
         new ImageSize(100, 100);
         // Receives the builder and a snapshot of its current text, so offsets found in the string
         // line up with the builder.
         ForumTextUtils.replaceImagesWithSpans(application, spannableThread, spannableThread.toString(), videoUrlMap, "(\\[img\\])([^\\[img\\]]).*?(\\[/img\\])", imageUrls, null, 0);
         return spannableThread;
      }
      return null;
   }

   /**
    * The parent must contain the error view, its image and tips children, and the loading view, or
    * a lookup here returns null and the calls fail. A null parent is ignored.
    */
   public static void showEmptyView(View parent, View.OnClickListener listener) {
      if (parent == null) {
         return;
      }
      BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
      parent.setVisibility(View.VISIBLE);
      // The no-network icon and tip are used only when the network state is UNAVAILABLE. Every
      // other state shows the load-failed pair.
      boolean show = NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE;
      int resId = R.drawable.status_load_failed_icon;
      String tips = application.getString(R.string.guild_ui_helper2_text_2);
      if (show) {
         tips = application.getString(R.string.guild_ui_helper2_text);
         resId = R.drawable.status_no_network_icon;
      }
      View errorView = parent.findViewById(R.id.state_layout_error_view);
      ImageView icon = (ImageView) errorView.findViewById(R.id.state_error_img);
      icon.setBackgroundResource(resId);
      TextView tipsTv = (TextView) errorView.findViewById(R.id.state_error_tips);
      tipsTv.setText(tips);
      // Clicks anywhere on the panel go to the listener, for example to retry.
      parent.setOnClickListener(listener);
      parent.findViewById(R.id.uistate_loading_view).setVisibility(View.GONE);
      errorView.setVisibility(View.VISIBLE);
   }

   /**
    * Shows or hides the panel and its loading view together (0 is VISIBLE, 8 is GONE). The error
    * view is always hidden here.
    */
   public static void toggleEmptyView(View parent, boolean show) {
      if (parent == null) {
         return;
      }
      int visible = show ? 0 : 8;
      parent.setVisibility(visible);
      View errorView = parent.findViewById(R.id.state_layout_error_view);
      parent.findViewById(R.id.uistate_loading_view).setVisibility(visible);
      errorView.setVisibility(View.GONE);
   }

   /**
    * State 0 shows one of three tips chosen by reason and speed-up. Only reason 1 without speed-up
    * leaves the button enabled. State 2 shows its own tip and stays enabled. Any other state sets
    * no tip, leaves the button untouched and returns false.
    */
   public static boolean applyErrorState(int currentState, int errorReason, boolean isSpeedUp, DownloadViewHolder holder, Resources res) {
      boolean handled = true;
      String errTip = null;
      boolean enabled = true;
      switch (currentState) {
         case 0:
            if (errorReason != 1) {
               errTip = res.getString(R.string.guild_ui_helper2_text_5);
               enabled = false;
            } else if (isSpeedUp) {
               errTip = res.getString(R.string.guild_ui_helper2_text_4);
               enabled = false;
            } else {
               errTip = res.getString(R.string.game_booked);
            }
            holder.downloadButton.setState(DownloadButtonState.ERROR);
            break;
         case 2:
            errTip = res.getString(R.string.guild_ui_helper2_text_3);
            holder.downloadButton.setState(DownloadButtonState.ERROR);
            break;
      }
      if (!TextUtils.isEmpty(errTip)) {
         holder.downloadButton.setText(errTip);
         holder.downloadButton.setEnabled(enabled);
      } else {
         handled = false;
      }
      return handled;
   }

   /**
    * Follows the same state and reason rules as applyErrorState, applied to a
    * CircularProgressButton. The progress text is also made INVISIBLE, so it keeps its layout
    * space.
    */
   public static boolean applyButtonErrorState(int currentState, int errorReason, boolean isSpeedUp, CircularProgressButton cpb, SmoothProgressTextView progressTv, Resources res) {
      boolean handled = true;
      String errTip = null;
      boolean enabled = true;
      switch (currentState) {
         case 0:
            if (errorReason != 1) {
               errTip = res.getString(R.string.guild_ui_helper2_text_5);
               enabled = false;
            } else if (isSpeedUp) {
               errTip = res.getString(R.string.guild_ui_helper2_text_4);
               enabled = false;
            } else {
               errTip = res.getString(R.string.game_booked);
            }
            cpb.setState(DownloadButtonState.ERROR);
            break;
         case 2:
            errTip = res.getString(R.string.guild_ui_helper2_text_3);
            cpb.setState(DownloadButtonState.ERROR);
            break;
      }
      if (!TextUtils.isEmpty(errTip)) {
         cpb.setText(errTip);
         cpb.setEnabled(enabled);
         if (progressTv != null) {
            progressTv.setVisibility(View.INVISIBLE);
         }
      } else {
         handled = false;
      }
      return handled;
   }

   /**
    * Picks one of three icons by the sign of change: zero, positive or negative.
    */
   public static int getChangeIconRes(int change) {
      if (change == 0) {
         return R.drawable.guild_ui_helper2_3;
      }
      return change > 0 ? R.drawable.guild_ui_helper2_2 : R.drawable.guild_ui_helper2;
   }

   /**
    * Picks one of three text colours by the sign of change, in the same way as getChangeIconRes.
    */
   public static int getChangeTextColorRes(int change) {
      if (change == 0) {
         return R.color.guild_ui_helper2_7;
      }
      return change > 0 ? R.color.guild_ui_helper2_8 : R.color.guild_ui_helper2_6;
   }

   /**
    * The LayoutParams overload is chosen here, so only width and height are copied. The new
    * LinearLayout params then carry those plus the four margins. Any weight or gravity from the
    * old params is not kept.
    */
   public static void setViewMargins(View view, int l, int t, int r, int b) {
      ViewGroup.MarginLayoutParams oldParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
      oldParams.setMargins(l, t, r, b);
      LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(oldParams);
      view.setLayoutParams(newParams);
   }

   /**
    * Only the offset of the child at index 0 is checked. A null list or an empty list counts as at
    * the top.
    */
   public static boolean isListAtTop(AbsListView listView) {
      if (listView != null) {
         View firstChild = listView.getChildAt(0);
         return (firstChild == null ? 0 : firstChild.getTop() - listView.getPaddingTop()) == 0;
      }
      return true;
   }

   /**
    * Hides the toolbar's "more" entry only when the h5Params JSON in extras sets showToolBarOption
    * to false. A missing key falls back to Flags.ENABLED. extras must be non-null whenever
    * subToolBar is.
    */
   public static void hideToolBarIfNeeded(Bundle extras, SubToolBar subToolBar) {
      if (subToolBar != null) {
         String jsonStr = extras.getString("h5Params");
         if (!TextUtils.isEmpty(jsonStr)) {
            boolean toolBarShowOption = ToastUtil3.optBoolean(ToastUtil3.toJsonObject(jsonStr), "showToolBarOption", Flags.ENABLED.booleanValue());
            if (!toolBarShowOption) {
               subToolBar.setMoreVisible(false);
            }
         }
      }
   }

   /**
    * View.setBackground exists from Jelly Bean. Earlier releases use setBackgroundDrawable.
    */
   public static void setViewBackground(View view, Drawable d) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
         view.setBackground(d);
      } else {
         view.setBackgroundDrawable(d);
      }
   }

   /**
    * Ranks 1 to 5 map to their own drawables. Any other rank returns 0, meaning no resource.
    */
   public static int getRankBgRes(int rank) {
      int res = 0;
      switch (rank) {
         case 1:
            res = R.drawable.guild_res_3;
            break;
         case 2:
            res = R.drawable.guild_res_5;
            break;
         case 3:
            res = R.drawable.guild_res_2;
            break;
         case 4:
            res = R.drawable.guild_res;
            break;
         case 5:
            res = R.drawable.guild_res_4;
            break;
      }
      return res;
   }

   /**
    * Types 1 to 5 pick a fill colour. Any other type uses the divider colour as fill and a
    * different text colour. The pressed state draws the white layer over the coloured one, while
    * the unpressed state shows the colour alone. Text colour is the same in both states.
    */
   public static void styleActionButton(int type, TextView button, Context context) {
      StateListDrawable bg = new StateListDrawable();
      GradientDrawable colorDrawable = new GradientDrawable();
      GradientDrawable white_ColorDrawable = new GradientDrawable();
      int color = context.getResources().getColor(R.color.guild_color);
      // Holds a resolved colour value, not a resource id. It is used as the fill.
      int resId;
      switch (type) {
         case 1:
            resId = context.getResources().getColor(R.color.guild_res_id_7);
            break;
         case 2:
            resId = context.getResources().getColor(R.color.guild_res_id_8);
            break;
         case 3:
            resId = context.getResources().getColor(R.color.guild_res_id_9);
            break;
         case 4:
            resId = context.getResources().getColor(R.color.guild_res_id_10);
            break;
         case 5:
            resId = context.getResources().getColor(R.color.guild_res_id_11);
            break;
         default:
            resId = context.getResources().getColor(R.color.game_comment_divider_color);
            color = context.getResources().getColor(R.color.comment_order_text_normal);
            break;
      }
      white_ColorDrawable.setColor(context.getResources().getColor(R.color.guild_ui_helper2_10));
      white_ColorDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.guild_ui_helper2_4));
      colorDrawable.setColor(resId);
      colorDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.guild_ui_helper2_4));
      Drawable[] layers = {colorDrawable, white_ColorDrawable};
      LayerDrawable layerDrawable = new LayerDrawable(layers);
      bg.addState(new int[]{16842919}, layerDrawable);
      bg.addState(new int[]{-16842919}, colorDrawable);
      setViewBackground(button, bg);
      int[][] states = {new int[]{16842919}, new int[]{-16842919}};
      int[] colors = {color, color};
      ColorStateList colorList = new ColorStateList(states, colors);
      button.setTextColor(colorList);
      // Plain ViewGroup.LayoutParams are set, so the parent converts them when the button is
      // added.
      button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.guild_ui_helper2_5)));
      button.setGravity(Gravity.CENTER);
      button.setPadding((int) context.getResources().getDimension(R.dimen.game_detail_divider_height), 0, (int) context.getResources().getDimension(R.dimen.game_detail_divider_height), 0);
   }

   public static TextView createInfoTextView(String info, Context context) {
      TextView item = new TextView(context);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.guild_params));
      item.setText(info);
      item.setLayoutParams(params);
      item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      item.setTextColor(context.getResources().getColor(R.color.guild_guild_gift_apply_input_dialog));
      // The float overload of setTextSize is in scaled pixels, so this size follows the user's
      // font scale.
      item.setTextSize(15.0f);
      return item;
   }

   public static View createDividerView(Context context) {
      // One pixel high, with equal side margins. It is coloured but has no id.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
      View divider = new View(context);
      params.leftMargin = (int) context.getResources().getDimension(R.dimen.game_detail_divider_height);
      params.rightMargin = (int) context.getResources().getDimension(R.dimen.game_detail_divider_height);
      divider.setBackgroundColor(context.getResources().getColor(R.color.game_comment_divider_color));
      divider.setLayoutParams(params);
      return divider;
   }

   /**
    * Matches createDividerView but carries the bottom_splite_tag id and a different colour.
    */
   public static View createDividerViewWithId(Context context) {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
      params.leftMargin = (int) context.getResources().getDimension(R.dimen.game_detail_divider_height);
      params.rightMargin = (int) context.getResources().getDimension(R.dimen.game_detail_divider_height);
      View divider = new View(context);
      divider.setId(R.id.bottom_splite_tag);
      divider.setLayoutParams(params);
      divider.setBackgroundColor(context.getResources().getColor(R.color.guild_ui_helper2_9));
      return divider;
   }

   /**
    * A WebViewEx is measured through its core view's scroll offset, and any other view through its
    * own. A scroll offset above 5 counts as scrolled, and a null view returns false.
    */
   public static boolean isScrolledPastThreshold(View webView) {
      if (webView != null) {
         int scrollY = (webView instanceof WebViewEx ? ((WebViewEx) webView).getCoreView().getScrollY() : webView.getScrollY()) <= 5 ? 0 : 1;
         return scrollY != 0;
      }
      return false;
   }

   /**
    * Builds a cancelable list dialog whose rows come from adapter and whose item clicks go to
    * actionListener. A null activity shows nothing.
    */
   public static void showOptionDialog(Activity activity, ActionMenuAdapter adapter, OnItemActionListener actionListener) {
      if (activity != null) {
         DialogFactory.DialogBuilder alertBuilder = new DialogFactory.DialogBuilder<>(activity);
         alertBuilder.contentPanel = new ListPanel();
         alertBuilder.cancelable = true;
         alertBuilder.type = DialogFactory.AlertDialogType.LIST;
         DialogFactory.DialogBuilder alertBuilder2 = alertBuilder.setAdapter(adapter);
         alertBuilder2.itemActionListener = actionListener;
         alertBuilder2.titleResId = R.color.download_settings_dialog_title_color;
         alertBuilder2.build().show();
      }
   }
}
