/*
 * Builds preview text for messages and unread counts. formatContent switches on the message type
 * and returns one of several results: the raw content, a localized label, HTML reduced to plain
 * text, or text extracted from a JSON payload by one of three helpers. The helpers log malformed
 * input and fall back to a default instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息文本格式化
 */
public final class MessageTextFormatter {
    public static String formatCount(Context context, int count) {
        // Counts of 100 and above show the more_then_99 string. Counts of 99 and below, including
        // zero and negative values, show the number.
        if (count > 99) {
            return context.getString(R.string.more_then_99);
        }
        return String.valueOf(count);
    }

    /**
     * Type codes: 1 is raw text, 2 voice, 3 a picture, 4 is HTML reduced to plain text, and 5, 9
     * and 10 are JSON payloads. Other types give a generic label, or "" when content is null.
     */
    public static CharSequence formatContent(Context context, int type, String content) {
        CharSequence text = content;

        switch (type) {
            case 1:
                text = content;
                break;
            case 2:
                text = context.getText(R.string.msg_content_audio);
                break;
            case 3:
                text = context.getText(R.string.msg_content_img);
                break;
            case 4:
                text = Html.fromHtml(content).toString();
                break;
            case 7:
                text = context.getText(R.string.msg_content_location);
                break;

            /* 系统消息，按是否发给本人选取文本。
             */
            case 5:
                text = extractOwnerText(content);
                break;
            case 9:
                text = buildTitleText(context, content);
                break;
            case 10:
                text = extractFirstItemTitle(content);
                break;
            default:
                if (null == content) {
                    text = "";
                } else {
                    text = context.getText(R.string.msg_content_others);
                }
                break;
        }

        return text;
    }


    /**
     * 从系统消息中提取展示文本
     */
    private static String extractOwnerText(String content) {
        try {
            JSONObject jresp = new JSONObject(content);

            // ownerId defaults to 0 when absent, which selects the toOther text.
            long ownerId = jresp.optLong("ownerId", 0);

            String text = null;
            if (ownerId > 0) {
                // 判断该消息是不是系统消息给本人的
            	UserSessions.Factory instance = null;
                instance.create();
                // The toOwner text is chosen only when the current user's id equals ownerId.
                long myId = CurrentUser.getId();
                if (myId == ownerId) {
                    text = jresp.optString("toOwner");
                } else {
                    text = jresp.optString("toOther");
                }
            } else {
                text = jresp.optString("toOther");
            }
            // The chosen text is HTML and is reduced to plain text. Because optString gives "" for
            // a missing key, the result is then empty.
            content = Html.fromHtml(text).toString();
        } catch (JSONException e) {
            Logger.error();
        }
        // On malformed JSON, the original content string is returned unchanged.
        return content;
    }

    private static CharSequence buildTitleText(Context context, String content) {
        CharSequence text;
        // 卡片消息：拼接前缀与标题
        try {
            JSONObject jresp = new JSONObject(content);
            // itemType 1 builds the recommend prefix plus the title, with the prefix colored. Any
            // other itemType uses the plain card label plus the title.
            if (1 == jresp.optInt("itemType")) {
                String start = context.getString(R.string.card_msg_recommend);
                String end = jresp.optString("title");

                int startPos = start.length();
                SpannableStringBuilder ssb = new SpannableStringBuilder(start + end);
                // The color span runs from 0 to the prefix length, so a 4-character prefix colors
                // characters 0 to 3 and leaves the title plain.
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_NO17)),
                        0,startPos,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                text = ssb;
            } else {
                text = context.getText(R.string.card_msg_content) + jresp.optString("title");
            }
        } catch (JSONException e) {
            Logger.error();
            text = "";
        }
        return text;
    }

    private static String extractFirstItemTitle(String content) {
        String str = "";
        try {
            JSONObject json = new JSONObject(content);
            // itemType 2 takes the title of the first item whose theme is 1, leaving "" if no item
            // matches. Other item types take the first item's title.
            if (json.optInt("itemType") == 2) {
                JSONArray array = json.optJSONArray("itemContent");
                for(int i=0;i<array.length();i++) {
                    JSONObject item = (JSONObject)array.get(i);
                    if(item.optInt("theme")==1)
                    {
                        str = item.optString("title");
                        break;
                    }
                }
            } else {
                JSONArray array = json.optJSONArray("itemContent");
                JSONObject item = array.optJSONObject(0);
                str = item.optString("title");
            }
        }catch (Exception e) {
            Logger.error();
        }
        return str;
    }
}
