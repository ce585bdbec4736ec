/*
 * Helpers for the forum screens: cleaning HTML, BBCode and line breaks out of text; pulling image
 * tags out with regexes into lists and JSON maps; loading images into spans in the background;
 * reading forum, thread and post ids from URLs; posting message and reply notifications; showing
 * one-time guide popups and a ban-options dialog; and building argument bundles. Three static
 * fields hold shared state: image display options built on first use, a popup call counter for the
 * process, and a map from forum id to notification slot. replaceImagesWithSpans only starts the
 * loads, and SpannableImageLoader callbacks attach the spans later; releaseImageSpans removes them
 * again.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.forum.model.pojo.Attachment;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgCount;
import cn.brivovia.gamemanager.forum.model.pojo.ForumReplayMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class ForumTextUtils {

   public static boolean isZeroOrOne(int nCode) {
      return nCode == 0 || 1 == nCode;
   }

   public static String removeBbcodeTags(String text) {
      // Removes only bare tags made of word characters with any number of leading slashes, such as
      // "[b]hi[/b]" becoming "hi"; tags carrying attributes, such as "[url=x]", stay because '='
      // is not a word character.
      return text != null?Pattern.compile("\\[/*\\w+\\]", Pattern.DOTALL).matcher(text).replaceAll(""):text;
   }

   public static String removeLineBreaks(String text) {
      // Each '\n' and '\r' is deleted on its own, so "a\r\nb" becomes "ab" with no space in
      // between.
      return text != null?Pattern.compile("\n|\r", Pattern.DOTALL).matcher(text).replaceAll(""):text;
   }

   /**
    * Deletes anything between angle brackets and named entities such as "&amp;" without decoding
    * them, so "a &lt; b" becomes "a  b". Numeric entities like "&#39;" are kept. Null returns
    * null.
    */
   public static String stripHtmlTags(String html) {
      // Flag 2 is Pattern.CASE_INSENSITIVE, so uppercase tags and entities are removed as well.
      return html == null?null:Pattern.compile("<([^>]*)>|&\\w+;", 2).matcher(html).replaceAll("");
   }

   public static String htmlToPlainText(String html) {
      // Null and empty input come back unchanged rather than as "".
      return !TextUtils.isEmpty(html)?Html.fromHtml(html).toString():html;
   }

   public static int getPageNumber(PageInfo pageInfo, boolean inverted) {
      // When not inverted, pages count from the end: with totalPage 10 and currPage 3 this returns
      // 8; when inverted it returns currPage as it is.
      return inverted?pageInfo.currPage:pageInfo.totalPage - pageInfo.currPage + 1;
   }

   public static int getPageNumberOffset(PageInfo pageInfo, boolean inverted, int pageNumber) {
      // Mirrors getPageNumber: when not inverted, page 8 of 10 maps back to 3.
      return !inverted?pageInfo.totalPage - pageNumber + 1:pageNumber;
   }

   public static String convertAttachImgTags(String content) {
      // Empty or null content gives null, not "". The rewrite gives attachment images the same
      // [img]…[/img] form as the keys attachmentsToJson builds.
      return TextUtils.isEmpty(content)?null:content.replace("[attachimg]", "[img]").replace("[/attachimg]", "[/img]");
   }

   /**
    * Starts one asynchronous load for each imgPattern match and returns 0 at once; the span for
    * each match is attached later by its SpannableImageLoader, which refreshes editText when it is
    * non-null.
    */
   public static int replaceImagesWithSpans(Context context, Spannable spannable, String content, JSONObject imgMap, String imgPattern, List<String> videoTags, EditText editText, int selection) {
      // The display options are built once and kept in a static field, so every later call reuses
      // the same RGB_565, disk-cached settings.
      if(cachedOptions == null) {
         BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
         decodingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
         decodingOptions.inPurgeable = true;
         decodingOptions.inInputShareable = true;
         ImageOptions.DisplayOptions m = (new ImageOptions.DisplayOptions()).withBitmapConfig(Bitmap.Config.RGB_565);
         m.cacheOnDisk = true;
         cachedOptions = m.withDecodingOptions(decodingOptions);
      }

      Matcher m1 = Pattern.compile(imgPattern).matcher(content);

      while(m1.find()) {
         String imgTag = m1.group();
         int start = m1.start();
         // The span covers exactly the matched tag: in "a[img]x.jpg[/img]" the start is 1 and the
         // end is 1 + 16 = 17.
         int end = start + m1.group().length();
         // The whole tag is looked up in imgMap, as attachmentsToJson keys it, and the result is
         // URL-decoded.
         String imageUrl = Uri.decode(ToastUtil3.getString(imgMap, imgTag));
         if(TextUtils.isEmpty(imageUrl)) {
            // If imgMap has no entry, the URL is the tag with its wrappers stripped, so
            // "[img]x.jpg[/img]" loads "x.jpg".
            imageUrl = TextUtils.isEmpty(imgTag)?null:imgTag.replace("[img]", "").replace("[/img]", "");
         }

         // This derived URL goes to the loader for its VideoLinkSpan, while the plain imageUrl is
         // the one actually loaded.
         String avatarUrl = AvatarUrlHelper.getImageUrl(imageUrl);
         ImageLoaderFacade.getInstance().imageLoader.loadImage(imageUrl, cachedOptions, new SpannableImageLoader(context, spannable, start, end, videoTags, avatarUrl, editText, selection));
      }

      return 0;
   }

   public static JSONObject parseMatchesToJson(String html, String regex) {
      Matcher m = Pattern.compile(regex).matcher(html);
      JSONObject json = new JSONObject();

      while(m.find()) {
         // Each match becomes a key with an empty value, so repeated matches collapse into one
         // key.
         ToastUtil3.putString(json, m.group(), "");
      }

      return json;
   }

   public static List<String> resolveMatchedValues(String content, String regex, JSONObject source) {
      // Values come back in match order, and keys with missing or empty values are skipped; a tag
      // that matches twice yields its value twice.
      List<String> keys = findMatches(content, regex, false);
      List<String> result = new ArrayList<>();
      Iterator<String> iterator = keys.iterator();

      while(iterator.hasNext()) {
         String key = iterator.next();
         String value = ToastUtil3.getString(source, key);
         if(!TextUtils.isEmpty(value)) {
            result.add(value);
         }
      }

      return result;
   }

   public static String wrapImgTag(String tag) {
      // For example, "12" gives "[img]12[/img]"; null or empty gives "" rather than a bare
      // wrapper.
      return TextUtils.isEmpty(tag)?"":"[img]" + tag + "[/img]";
   }

   public static List<String> findMatches(String content, String regex, boolean isReplaceWith) {
      // Returns every match of regex in content, in the order found.
      Matcher m = Pattern.compile(regex).matcher(content);
      List<String> result = new ArrayList<>();

      while(m.find()) {
         String matchItem = m.group();
         result.add(matchItem);
         if(isReplaceWith) {
            content.replace(matchItem, "");
         }
      }

      return result;
   }

   public static void showForumMessageNotification(Bundle data) {
      if(data != null) {
         // The class loader has to be set before the Parcelables are read, or they cannot be
         // unmarshalled from the Bundle.
         data.setClassLoader(ForumReplayMsg.class.getClassLoader());
         ForumMsgCount msgCountData = (ForumMsgCount)data.getParcelable("msgCount");
         if(msgCountData != null) {
            // The count is stored and broadcast even when the user has turned forum notifications
            // off.
            ShareUtils.saveMsgCount(msgCountData.count);
            IPCNotificationTransfer.sendNotification("forum_message_count_changed", "forum_msg_count", msgCountData.count);
         }

         // The preference defaults to true, so notifications show until the user turns them off.
         if(SettingsManager.getInstance().getPreferences().getBoolean("pref_receive_forum_notifications", true)) {
            data.setClassLoader(ForumReplayMsg.class.getClassLoader());
            ArrayList forumMsgReplayList = data.getParcelableArrayList("list");
            if(forumMsgReplayList != null && forumMsgReplayList.size() > 0) {
               // Only the first message is shown. The fixed id 1008660 means each new message
               // replaces the previous notification instead of stacking.
               ForumReplayMsg forumMsgReplay = (ForumReplayMsg)forumMsgReplayList.get(0);
               LogItem logitem = new LogItem(1008660, 0, forumMsgReplay.title, forumMsgReplay.summary, 0L, forumMsgReplay.targetLocation, 0, 0L, 0L, "", "");
               logitem.notificationId = 1008660;
               postForumNotification(logitem, Boolean.valueOf(false));
               StatisticsTracker.getInstance().track("bbsmsg_display", "tzl_all", "", "");
            }
         }

      }
   }

   public static void showForumReplyNotification(Bundle data) {
      if(data != null) {
         data.setClassLoader(ForumReplayMsg.class.getClassLoader());
         ArrayList forumMsgReplayList = data.getParcelableArrayList("list");
         int fid = data.getInt("fid");
         // Requires notifications to be on, a non-empty list and a positive fid; otherwise nothing
         // is posted.
         if(SettingsManager.getInstance().getPreferences().getBoolean("pref_receive_forum_notifications", true) && forumMsgReplayList != null && forumMsgReplayList.size() > 0 && fid > 0) {
            // Caps the map's growth; after a clear, slots restart at 0, so a new forum may reuse
            // an older forum's notification id.
            if(notificationIdMap.size() > 1000) {
               notificationIdMap.clear();
            }

            int j;
            if(notificationIdMap.containsKey(Integer.valueOf(fid))) {
               j = notificationIdMap.get(Integer.valueOf(fid)).intValue();
            } else {
               // Slots are handed out in first-seen order. Entries are only ever removed all at
               // once, so until a clear every forum gets its own slot: fid 55 first gives id
               // 1008680, fid 77 next gives 1008681, and fid 55 again replaces 1008680.
               j = notificationIdMap.size();
               notificationIdMap.put(Integer.valueOf(fid), Integer.valueOf(j));
            }

            ForumReplayMsg forumMsgReplay = (ForumReplayMsg)forumMsgReplayList.get(0);
            LogItem logitem = new LogItem(1008680 + j, 0, forumMsgReplay.title, forumMsgReplay.summary, 0L, forumMsgReplay.targetLocation, 0, 0L, 0L, "", "");
            logitem.notificationId = 1008680 + j;
            logitem.fid = fid;
            postForumNotification(logitem, Boolean.valueOf(true));
         }

      }
   }

   public static JSONObject attachmentsToJson(List<Attachment> attachments) {
      JSONObject jsonObject;
      if(attachments != null && attachments.size() != 0) {
         jsonObject = new JSONObject();

         Attachment attachment;
         // Maps "[img]<aid>[/img]" to each attachment's URL, the key form that
         // replaceImagesWithSpans looks up; a repeated aid keeps the last URL.
         for(Iterator<Attachment> iterator = attachments.iterator(); iterator.hasNext(); ToastUtil3.putString(jsonObject, wrapImgTag("" + attachment.aid), attachment.aurl)) {
            attachment = iterator.next();
         }
      } else {
         // Null or empty input still returns a new empty object, never null.
         jsonObject = new JSONObject();
      }

      return jsonObject;
   }

   public static boolean isNewThreadAllowed(CheckPostResult postResult) {
      // A null result counts as not allowed.
      return postResult != null && postResult.allowNewthread != 0;
   }

   public static List<String> getMissingKeys(List<String> source, JSONObject jsonObject) {
      // Keeps the keys of source that jsonObject lacks, in source order and with duplicates.
      List<String> missingKeys = new ArrayList<>();
      Iterator<String> iterator = source.iterator();

      while(iterator.hasNext()) {
         String key = iterator.next();
         if(!jsonObject.has(key)) {
            missingKeys.add(key);
         }
      }

      return missingKeys;
   }

   public static String[] resolveUrls(String[] urls) {
      JSONObject queryJson = new JSONObject();
      ToastUtil3.putInt(queryJson, "getsrc", 1);
      // The output has the same length and order as urls; each entry is that URL run through
      // appendParams with getsrc set to 1.
      String[] resolvedUrls = new String[urls.length];

      for(int i = 0; i < urls.length; ++i) {
         resolvedUrls[i] = AppUtils.appendParams(queryJson, urls[i], true, false);
      }

      return resolvedUrls;
   }

   public static int parseForumIdFromUrl(String url) {
      try {
         JSONObject queryJson = AppUtils.parseQueryToJson(url, false);
         // A "fid" query parameter wins; 0 means it is absent, and the static-path form is tried
         // instead.
         int forumId = ToastUtil3.getInt(queryJson, "fid", 0);
         if(forumId == 0) {
            // Takes the text between the first '-' and the last '.', then its first dash-separated
            // piece: "forum-12-1.html" gives "12-1" and then 12.
            forumId = Integer.parseInt(url.substring(url.indexOf("-") + 1, url.lastIndexOf(".")).split("-")[0]);
         }

         return forumId;
      } catch (Exception e) {
         // Any parse failure, including a URL with no usable number, gives -1.
         return -1;
      }
   }

   public static int[] parseTidPidFromUrl(String url) {
      int pid = 0;
      int tid = 0;

      try {
         JSONObject queryJson = AppUtils.parseQueryToJson(url, false);
         // The thread id comes from "ptid" here, not "tid"; "tid" is only read below when ptid is
         // missing.
         pid = queryJson.optInt("pid", 0);
         tid = queryJson.optInt("ptid", 0);
         if(tid == 0) {
            Uri uri = Uri.parse(url);
            String fg = uri.getFragment();
            // A fragment such as "#pid789" sets pid to 789, overwriting a pid taken from the
            // query.
            if(!TextUtils.isEmpty(fg) && fg.startsWith("pid")) {
               pid = Integer.parseInt(fg.substring("pid".length()));
            }

            tid = ToastUtil3.getInt(AppUtils.parseQueryToJson(url, false), "tid", 0);
         }

         if(tid == 0) {
            // Same path fallback as parseForumIdFromUrl: "thread-345-1-1.html" gives tid 345.
            tid = Integer.parseInt(url.substring(url.indexOf("-") + 1, url.lastIndexOf(".")).split("-")[0]);
         }
      } catch (Exception e) {
      }

      // Exceptions are swallowed, so the array holds whatever was parsed before the failure, with
      // 0 for the rest; the order is always {tid, pid}.
      return new int[]{tid, pid};
   }

   /**
    * hasStarAttr is true for reply notifications, which also carry fid and title, and false for
    * message notifications; "request_forum" is always its opposite.
    */
   private static void postForumNotification(LogItem logitem, Boolean hasStarAttr) {
      BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
      Intent intent = NotificationHelper.createIntent(application, logitem.type, logitem.url, logitem.route);
      intent.putExtra("request_forum", !hasStarAttr.booleanValue());
      intent.putExtra("has_starattr", hasStarAttr);
      if(hasStarAttr.booleanValue()) {
         intent.putExtra("fid", logitem.fid);
         intent.putExtra("title", logitem.title);
      }

      intent.putExtra("request", "request_forum_msg_list");
      // Using notificationId as the request code keeps each notification's PendingIntent separate
      // instead of letting them overwrite one another.
      PendingIntent pendingIntent = PendingIntent.getActivity(application, logitem.notificationId, intent, 0);
      RemoteViews contentView = new RemoteViews(application.getPackageName(), R.layout.forum_notification);
      contentView.setTextViewText(R.id.forum_notify_title, Html.fromHtml(logitem.title));
      contentView.setTextViewText(R.id.forum_notify_summary, Html.fromHtml(logitem.content));
      Intent settingIntent = new Intent(application, MainActivity.class);
      intent.setAction("android.intent.action.MAIN");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      settingIntent.putExtra("request", "request_forum_setting");
      settingIntent.putExtra("bundle_key_from_main_activity", true);
      // A time-based type makes this Intent differ from earlier settings intents, and
      // FLAG_CANCEL_CURRENT ensures a fresh PendingIntent with the current extras.
      settingIntent.setType("" + System.currentTimeMillis());
      PendingIntent piSetting = PendingIntent.getActivity(application, 0, settingIntent, PendingIntent.FLAG_CANCEL_CURRENT);
      contentView.setOnClickPendingIntent(R.id.forum_notify_setting, piSetting);
      NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(application);
      mBuilder.setSmallIcon(R.drawable.forum_notify_small_icon);
      mBuilder.setContentTitle(logitem.title);
      // The ticker gets the title with tags stripped, while the custom view renders the title and
      // summary as HTML.
      mBuilder.setTicker(stripHtmlTags(logitem.title));
      mBuilder.setWhen(System.currentTimeMillis());
      mBuilder.setContent(contentView);
      mBuilder.setContentIntent(pendingIntent);
      mBuilder.setAutoCancel(true);
      NotificationSender.send(logitem.notificationId, mBuilder.build());
   }

   public static boolean maybeShowPopup(Activity activity) {
      // Returns true only once the share guide is marked as shown; every other call, including the
      // one that shows the popup, returns false.
      if(ShareUtils.isShareGuideShown()) {
         return true;
      } else {
         ++dialogShowCount;
         // The popup shows only on the call where the count equals the threshold exactly. The
         // counter is static, so it resets when the process restarts.
         if(dialogShowCount == PopupSettings.showThreshold) {
            View contentView = activity.getLayoutInflater().inflate(R.layout.forum_notice_popup, null);
            final ResourceCleaner dialog = ResourceCleaner.create(activity, contentView);
            dialog.removalCallback = new PopupDismissCallback(dialog);
            dialog.show();
            ShareUtils.markShareGuideShown();
         }

         return false;
      }
   }

   public static void showNoticePopup(Activity activity) {
      if(!ShareUtils.isSpecialGuideShown()) {
         // A null activity returns before the flag is set, so the guide can still show on a later
         // call.
         if(activity == null) {
            return;
         }

         View contentView = activity.getLayoutInflater().inflate(R.layout.forum_notice_popup, null);
         ((TextView)contentView.findViewById(R.id.btn_open_game_menu)).setText(R.string.forum_special_guide_tip);
         final ResourceCleaner dialog = ResourceCleaner.create(activity, contentView);
         dialog.removalCallback = new PopupRetryCallback(dialog);
         dialog.show();
         ShareUtils.markSpecialGuideShown();
      }

   }

   /**
    * Returns the header's confirm TextView, whose Integer tag (0 or 1) follows the checkbox
    * through StatusCheckListener; returns null when isShowHeaderView is false.
    */
   public static TextView buildBanDialog(Activity activity, String title, BaseAdapter adapter, OnViewActionListener viewActionListener, OnItemActionListener actionListener, boolean isShowHeaderView) {
      View dialogcontentView = LayoutInflater.from(activity).inflate(R.layout.forum_ban_dialog, null);
      TextView titleTxt = (TextView)dialogcontentView.findViewById(R.id.ban_dialog_title);
      if(!TextUtils.isEmpty(title)) {
         titleTxt.setText(title);
      }

      TextView forverTxt = null;
      View headerView = null;
      if(isShowHeaderView) {
         headerView = LayoutInflater.from(activity).inflate(R.layout.forum_ban_dialog_header, null);
         forverTxt = (TextView)headerView.findViewById(R.id.ban_confirm);
         forverTxt.setTag(Integer.valueOf(0));
         CheckBox cb = (CheckBox)headerView.findViewById(R.id.ban_checkbox);
         TextView cbTxt = (TextView)headerView.findViewById(R.id.ban_checkbox_text);
         View line = headerView.findViewById(R.id.divider_line);
         cb.setOnCheckedChangeListener(new StatusCheckListener(forverTxt));
         // The checkbox row is visible only when title equals this exact literal; for any other
         // title it is hidden.
         if("禁言时间".equals(title)) {
            cbTxt.setVisibility(View.VISIBLE);
            cb.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
         } else {
            cbTxt.setVisibility(View.GONE);
            cb.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
         }
      }

      DialogFactory.DialogBuilder dialogBuilder = new DialogFactory.DialogBuilder<>(activity);
      dialogBuilder.theme = new PopupDialogTheme();
      dialogBuilder.contentView = dialogcontentView;
      dialogBuilder.view = headerView;
      dialogBuilder.cancelable = true;
      dialogBuilder.type = DialogFactory.AlertDialogType.DEFAULT;
      DialogFactory.DialogBuilder builder = dialogBuilder.setAdapter(adapter);
      builder.listener = viewActionListener;
      builder.itemActionListener = actionListener;
      builder.build().show();
      return forverTxt;
   }

   public static String toPlainText(String content) {
      // HTML is stripped first, then BBCode, then line breaks: "<b>[i]hi[/i]</b>\n" gives "hi";
      // null or an empty result gives "".
      String plainText = removeLineBreaks(removeBbcodeTags(stripHtmlTags(content)));
      return TextUtils.isEmpty(plainText)?"":plainText;
   }

   public static void releaseImageSpans(CharSequence sequence) {
      if(sequence != null) {
         int length = sequence.length();
         // Input that is not Spannable has no spans to release and is left alone.
         if(sequence instanceof Spannable) {
            Spannable spannable = (Spannable)sequence;
            ImageSpan[] spans = spannable.getSpans(0, length, ImageSpan.class);

            for(ImageSpan span : spans) {
               Drawable drawable = span.getDrawable();
               if(drawable instanceof ForumImageSizeUtils.RecyclableDrawable) {
                  ((ForumImageSizeUtils.RecyclableDrawable)drawable).recycle();
               }

               // Every ImageSpan is removed, whether or not its drawable could be recycled.
               spannable.removeSpan(span);
            }
         }

      }
   }

   /**
    * Built on the first call to replaceImagesWithSpans and shared by all later loads.
    */
   private static ImageOptions.DisplayOptions cachedOptions;
   /**
    * Counts maybeShowPopup calls in this process until the share guide is marked as shown.
    */
   private static int dialogShowCount = 0;
   /**
    * Maps a forum id to the slot added to 1008680 for that forum's reply notification id.
    */
   public static HashMap<Integer, Integer> notificationIdMap = new HashMap<>();

   public static final class BundleFactory {

      public static Bundle createPostDetailBundle(int tid, int pid, int from) {
         Bundle bundle = new Bundle();
         bundle.putInt("tid", tid);
         bundle.putInt("pid", pid);
         bundle.putInt("from", from);
         // The open location is always 1 here; use createPostDetailBundleWithWhere to choose
         // another.
         bundle.putInt("post_detail_where_open", 1);
         return bundle;
      }

      /**
       * Unlike createPostDetailBundle, this puts no "pid".
       */
      public static Bundle createPostDetailBundleWithWhere(int tid, int from, int where) {
         Bundle bundle = new Bundle();
         bundle.putInt("tid", tid);
         bundle.putInt("from", from);
         bundle.putInt("post_detail_where_open", where);
         return bundle;
      }

      public static Bundle createTopicBundle(int tid) {
         Bundle bundle = new Bundle();
         bundle.putInt("tid", tid);
         return bundle;
      }

      public static Bundle createSdkPullBundle(int tid, int ucid, String nickname) {
         Bundle bundle = new Bundle();
         bundle.putInt("tid", tid);
         bundle.putInt("ucid", ucid);
         // "isSDKPull" is always true in this bundle, set alongside ucid and nickname.
         bundle.putBoolean("isSDKPull", true);
         bundle.putString("nickname", nickname);
         return bundle;
      }

      public static Bundle createPostCheckBundle(int fid, int gameId, int tid, CheckPostResult postResult) {
         Bundle bundle = new Bundle();
         bundle.putInt("fid", fid);
         bundle.putInt("gameId", gameId);
         bundle.putInt("tid", tid);
         bundle.putParcelable("check_post", postResult);
         return bundle;
      }
   }
}
