/*
 * Turns server JSON into MyGiftInfo and GameBookingInfo records ready for local storage. Each
 * parser fills defaults ("" strings, 0 numbers) for absent keys, derives an icon cache path when
 * an icon URL exists, and attaches the current account id. Failures are logged and reported as
 * null (or, in fillGiftInfo, a partly filled object), never thrown. The shared preGetWindow
 * constant backs a booking's reminder time when the server gives none.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gift.MyGiftInfo;

import org.json.JSONObject;

public final class GiftInfoParser
{
    // Lead time subtracted from the start time when no pre-get time is given (30 minutes)
    private static long preGetWindow = 0x1b7740L;


    /**
     * The flag selects the JSON shape: true reads the nested "base", "detail" and "getInfo"
     * objects, false reads a flat object through fillGiftInfo. Both paths then set pickupType 0,
     * giftCode and ucId, and any failure there makes the method return null.
     */
    public static MyGiftInfo parseGiftInfo(JSONObject jsonobject, boolean flag)
    {
        MyGiftInfo mygiftinfo;
        try
        {
            mygiftinfo = new MyGiftInfo();
            if(flag)
            {
                try
                {
                    // The nested objects are read with no null checks, so a missing section makes
                    // a later access throw; the inner catch then keeps whatever fields were
                    // already set.
                    JSONObject jsonobject1 = ForumToastUtils.getJsonObject(jsonobject, "base");
                    JSONObject jsonobject2 = ForumToastUtils.getJsonObject(jsonobject, "detail");
                    JSONObject jsonobject3 = ForumToastUtils.getJsonObject(jsonobject, "getInfo");
                    boolean flag1 = ForumToastUtils.getJsonBoolean(jsonobject, "exchangeValid");
                    mygiftinfo.platformId = jsonobject1.optInt("platformId");
                    mygiftinfo.giftId = ForumToastUtils.getJsonLong(jsonobject, "id");
                    mygiftinfo.needSubmitParameter = ForumToastUtils.getJsonBoolean(jsonobject, "needSubmitParameter");
                    long l;
                    if(jsonobject2.has("gameId"))
                        l = ForumToastUtils.getJsonLong(jsonobject2, "gameId");
                    else
                        l = 0L;
                    // The cast keeps the low 32 bits, so a gameId above Integer.MAX_VALUE wraps to
                    // a different int.
                    mygiftinfo.gameId = (int)l;
                    String s;
                    if(jsonobject2.has("name"))
                        s = jsonobject2.getString("name");
                    else
                        s = "";
                    mygiftinfo.title = s;
                    String s1;
                    if(jsonobject2.has("body"))
                        s1 = jsonobject2.getString("body");
                    else
                        s1 = "";
                    mygiftinfo.summary = s1;
                    String s2;
                    if(jsonobject2.has("icon"))
                        s2 = jsonobject2.getString("icon");
                    else
                        s2 = "";
                    mygiftinfo.iconUrl = s2;
                    mygiftinfo.packageName = "";
                    long l1;
                    if(jsonobject3.has("getStarttime"))
                        l1 = ForumToastUtils.getJsonLong(jsonobject3, "getStarttime");
                    else
                        l1 = 0L;
                    mygiftinfo.validTimeBegin = l1;
                    long l2;
                    if(jsonobject3.has("getEndtime"))
                        l2 = ForumToastUtils.getJsonLong(jsonobject3, "getEndtime");
                    else
                        l2 = 0L;
                    mygiftinfo.validTimeEnd = l2;
                    int i;
                    if(jsonobject2.has("issueForm"))
                        i = jsonobject2.getInt("issueForm");
                    else
                        i = 0;
                    mygiftinfo.isTransfer = i;
                    // type defaults to 1 and fromType to 0 when their keys are absent.
                    mygiftinfo.type = jsonobject2.optInt("type", 1);
                    mygiftinfo.fromType = jsonobject2.optInt("fromType", 0);
                    mygiftinfo.exchangeValid = flag1;
                    // exchangeValid is stored twice: as the boolean exchangeValid and as expired,
                    // 1 for true and 0 for false; with no key, expired keeps the value
                    // MyGiftInfo's constructor gave it.
                    if(jsonobject.has("exchangeValid"))
                    {
                        int k;
                        if(jsonobject.getBoolean("exchangeValid"))
                            k = 1;
                        else
                            k = 0;
                        mygiftinfo.expired = k;
                    }
                    // An icon cache path is only derived for a non-empty URL, so iconDestPath
                    // stays unset when the server sends no icon.
                    if(!mygiftinfo.iconUrl.equals(""))
                        mygiftinfo.iconDestPath = AppInfoUtils.getIconCachePath(mygiftinfo.iconUrl);
                }
                catch(Exception exception1)
                {
                    // Swallowing the error here lets the outer steps still run, so a partly parsed
                    // gift is returned, not null.
                    Logger.warn();
                }
            } else
            {
                fillGiftInfo(mygiftinfo, jsonobject);
                // The flat shape has no issueForm, so gifts parsed this way are always marked not
                // transferable.
                mygiftinfo.isTransfer = 0;
            }
            mygiftinfo.pickupType = 0;
            String s3;
            // Null is checked here because the flat branch can swallow a null input; such a gift
            // ends up with a null giftCode.
            if(jsonobject != null && jsonobject.has("giftCode"))
                s3 = jsonobject.getString("giftCode");
            else
                s3 = null;
            mygiftinfo.giftCode = s3;
            LoginManager.getInstance();
            mygiftinfo.ucId = LoginManager.getUcid();
        }
        catch(Exception exception)
        {
            mygiftinfo = null;
            Logger.warn();
        }
        return mygiftinfo;
    }

    /**
     * Fills a gift from a flat JSON object in place; on any error it logs and leaves the fields
     * set so far, so the caller cannot tell a partial fill from a full one.
     */
    public static void fillGiftInfo(MyGiftInfo mygiftinfo, JSONObject jsonobject)
    {
        try
        {
            // Here the gift id is read from "sceneId", not "id" as in the nested shape.
            mygiftinfo.giftId = ForumToastUtils.getJsonLong(jsonobject, "sceneId");
            long l;
            if(jsonobject.has("gameId"))
                l = ForumToastUtils.getJsonLong(jsonobject, "gameId");
            else
                l = 0L;
            mygiftinfo.gameId = (int)l;
            String s;
            if(jsonobject.has("name"))
                s = jsonobject.getString("name");
            else
                s = "";
            mygiftinfo.title = s;
            // The exchange window takes priority and the "get" window is the fallback, chosen
            // field by field: {"exchangeEndtime":0,"getEndtime":500} gives validTimeEnd 500, and
            // {"exchangeEndtime":900} gives 900.
            mygiftinfo.validTimeEnd = jsonobject.optLong("exchangeEndtime", 0L);
            if(mygiftinfo.validTimeEnd == 0L)
                mygiftinfo.validTimeEnd = jsonobject.optLong("getEndtime", 0L);
            mygiftinfo.validTimeBegin = jsonobject.optLong("exchangeStarttime", 0L);
            if(mygiftinfo.validTimeBegin == 0L)
                mygiftinfo.validTimeBegin = jsonobject.optLong("getStarttime", 0L);
            String s1;
            if(jsonobject.has("icon"))
                s1 = jsonobject.getString("icon");
            else
                s1 = "";
            mygiftinfo.iconUrl = s1;
            mygiftinfo.packageName = "";
            if(jsonobject.has("exchangeValid"))
            {
                int i;
                if(jsonobject.getBoolean("exchangeValid"))
                    i = 1;
                else
                    i = 0;
                mygiftinfo.expired = i;
            }
            if(!mygiftinfo.iconUrl.equals(""))
                mygiftinfo.iconDestPath = AppInfoUtils.getIconCachePath(mygiftinfo.iconUrl);
        }
        catch(Exception exception)
        {
            Logger.warn();
        }
    }

    /**
     * Builds a booking from two objects: the first supplies ids and icon, the second the message
     * and times. It returns null when the second object yields no message object or any step
     * throws.
     */
    public static GameBookingInfo parseBookingInfo(JSONObject jsonobject, JSONObject jsonobject1)
    {
        GameBookingInfo gamebookinginfo;
        gamebookinginfo = null;
        // i stays 0 unless subscribeValid is true, so validFlag becomes 1 or 0 only when that key
        // exists.
        int i = 0;
        try
        {
            GameBookingInfo gamebookinginfo1 = new GameBookingInfo();
            gamebookinginfo1.sceneId = ForumToastUtils.getJsonLong(jsonobject, "sceneId");
            gamebookinginfo1.gameId = ForumToastUtils.getJsonInt(jsonobject, "gameId", 0);
            gamebookinginfo1.iconUrl = ForumToastUtils.getJsonString(jsonobject, "icon", "");
            JSONObject jsonobject3 = ForumToastUtils.getJsonObject(jsonobject1, NetGameNotificationInfo.KEY_MSG);
            if(jsonobject3 != null)
            {
                gamebookinginfo1.msgTitle = ForumToastUtils.getJsonString(jsonobject3, NetGameNotificationInfo.KEY_TITLE, "");
                gamebookinginfo1.msgBody = ForumToastUtils.getJsonString(jsonobject3, NetGameNotificationInfo.KEY_BODY, "");
                // A zero preGetTime falls back to the start time minus preGetWindow: getStartTime
                // 10,000,000 gives preGetTime 8,200,000. If neither key gives a value, the result
                // is -1,800,000.
                long l = ForumToastUtils.getJsonLong(jsonobject1, "preGetTime");
                if(l == 0L)
                    l = ForumToastUtils.getJsonLong(jsonobject1, "getStartTime") - preGetWindow;
                gamebookinginfo1.preGetTime = l;
                gamebookinginfo1.packageName = "";
                // The helper is fetched but the ucId comes from the static getUcid call.
                AppComponents.getInstance().getAccountHelper();
                gamebookinginfo1.ucId = AccountHelper.getUcid();
                if(jsonobject.has("subscribeValid"))
                {
                    if(jsonobject.getBoolean("subscribeValid"))
                        i = 1;
                    gamebookinginfo1.validFlag = i;
                }
                if(!gamebookinginfo1.iconUrl.equals(""))
                    gamebookinginfo1.iconDestPath = AppInfoUtils.getIconCachePath(gamebookinginfo1.iconUrl);
                // The booking is only published once every field is set, so an exception part way
                // leaves the result null.
                gamebookinginfo = gamebookinginfo1;
            }
        }
        catch(Exception exception)
        {
            Logger.warn();
        }
        return gamebookinginfo;
    }

    /**
     * Parses a nested booking detail (same sections as the nested gift shape, plus a message
     * object) into a GameBookingInfo, returning null on any failure.
     */
    public static GameBookingInfo parseBookingDetail(JSONObject jsonobject)
    {
        GameBookingInfo gamebookinginfo;
        try
        {
            gamebookinginfo = new GameBookingInfo();
            JSONObject jsonobject1 = ForumToastUtils.getJsonObject(jsonobject, "base");
            JSONObject jsonobject2 = ForumToastUtils.getJsonObject(jsonobject, "detail");
            ForumToastUtils.getJsonObject(jsonobject, "bookingInfo");
            JSONObject jsonobject3 = ForumToastUtils.getJsonObject(jsonobject, "getInfo");
            gamebookinginfo.platformId = jsonobject1.optInt("platformId");
            gamebookinginfo.sceneId = ForumToastUtils.getJsonLong(jsonobject, "id");
            long l;
            if(jsonobject2.has("gameId"))
                l = ForumToastUtils.getJsonLong(jsonobject2, "gameId");
            else
                l = 0L;
            gamebookinginfo.gameId = (int)l;
            // Unlike parseBookingInfo, the message object is read from the same top-level object,
            // and nothing checks for its absence before the title and body reads.
            JSONObject jsonobject4 = ForumToastUtils.getJsonObject(jsonobject, NetGameNotificationInfo.KEY_MSG);
            gamebookinginfo.msgTitle = ForumToastUtils.getJsonString(jsonobject4, NetGameNotificationInfo.KEY_TITLE, "");
            gamebookinginfo.msgBody = ForumToastUtils.getJsonString(jsonobject4, NetGameNotificationInfo.KEY_BODY, "");
            String s;
            if(jsonobject2.has("name"))
                s = jsonobject2.getString("name");
            else
                s = "";
            gamebookinginfo.name = s;
            String s1;
            if(jsonobject2.has("icon"))
                s1 = jsonobject2.getString("icon");
            else
                s1 = "";
            gamebookinginfo.iconUrl = s1;
            gamebookinginfo.packageName = "";
            long l1 = ForumToastUtils.getJsonLong(jsonobject3, "preGetTime");
            if(l1 == 0L)
                l1 = ForumToastUtils.getJsonLong(jsonobject3, "getStartTime") - preGetWindow;
            gamebookinginfo.preGetTime = l1;
            AppComponents.getInstance().getAccountHelper();
            gamebookinginfo.ucId = AccountHelper.getUcid();
            // This validFlag comes from exchangeValid, not subscribeValid as in parseBookingInfo:
            // 1 when true, 0 when false, unchanged when absent.
            if(jsonobject.has("exchangeValid"))
            {
                int i;
                if(jsonobject.getBoolean("exchangeValid"))
                    i = 1;
                else
                    i = 0;
                gamebookinginfo.validFlag = i;
            }
            if(!gamebookinginfo.iconUrl.equals(""))
                gamebookinginfo.iconDestPath = AppInfoUtils.getIconCachePath(gamebookinginfo.iconUrl);
            // state defaults to 0; status is only assigned when the key exists, so it otherwise
            // keeps its constructor value.
            gamebookinginfo.state = ForumToastUtils.getJsonInt(jsonobject2, NetGameNotificationInfo.KEY_STATE, 0);
            if(jsonobject2.has("status"))
                gamebookinginfo.status = jsonobject2.optString("status");
        }
        catch(Exception exception)
        {
            gamebookinginfo = null;
            Logger.warn();
        }
        return gamebookinginfo;
    }
}
