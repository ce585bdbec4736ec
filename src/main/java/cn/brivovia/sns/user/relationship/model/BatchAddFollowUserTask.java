/*
 * Sends one batch follow request for a list of user ids and turns the reply into a Bundle. execute
 * builds a JSON body from the id array and the blacklist flag, then hands it to the base class's
 * sendRequest. parseResponse turns a failed reply into a retry exception. On success it reads the
 * reply's "list" into FollowStatus objects and stores the code, the message and that list under
 * fixed keys. FollowStatus is Parcelable so the list can travel inside the Bundle.
 */
package cn.brivovia.sns.user.relationship.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiException;
import unnamed.ApiRetryException;
import unnamed.ApiResponse;
import unnamed.DataException;
import unnamed.FollowStatusCreator;
import unnamed.LoginAwareRequest;
import unnamed.Logger;
import unnamed.ToastUtil3;

public final class BatchAddFollowUserTask extends LoginAwareRequest
{
  /**
   * May be null; execute then sends an empty targetUcidList array.
   */
  private long[] targetUcids;
  private boolean ignoreBlacklist;

  public BatchAddFollowUserTask(long[] targets)
  {
    this.targetUcids = targets;
    // Private and set only here, so every request from this class carries ignoreBlacklist false.
    this.ignoreBlacklist = false;
  }

  @Override
  protected final void configureRequest(Request request)
  {
    request.setRequestPath("/api/relation.follow.batchAdd");
    request.setDataCacheEnabled(false);
    request.setMemoryCacheEnabled(false);
  }

  @Override
  public final Bundle execute(Context context, Request request)
    throws ApiException, ApiRetryException, DataException
  {
    JSONObject jsonObject = new JSONObject();
    try
    {
      JSONArray jsonArray = new JSONArray();
      if (this.targetUcids != null) {
        for (int i = 0; i < this.targetUcids.length; i++) {
          jsonArray.put(this.targetUcids[i]);
        }
      }
      jsonObject.put("targetUcidList", jsonArray);
      jsonObject.put("ignoreBlacklist", this.ignoreBlacklist);
    } catch (JSONException localJSONException) {
      Logger.logError();
    }
    return sendRequest(context, request, 5, jsonObject);
  }

  @Override
  protected final Bundle parseResponse(ApiResponse response)
    throws ApiException, ApiRetryException
  {
    // The base parsing runs first. Any reply that is not a success is then thrown as
    // ApiRetryException with the server's message and code, so nothing below runs for it.
    super.parseResponse(response);
    if (!response.isSuccess()) {
      throw new ApiRetryException(response.getMessage(), response.getCode());
    }

    Bundle result = new Bundle();
    // Assumes a successful reply's data is a JSONObject.
    JSONObject responseObj = (JSONObject)response.data;

    long code = response.getCode();
    String msg = response.getMessage();

    // optJSONArray gives null when "list" is absent or not an array, which parseFollowStatuses
    // passes through as a null result list.
    JSONArray list = responseObj.optJSONArray("list");

    ArrayList<FollowStatus> followStatusList = parseFollowStatuses(list);
    
    result.putLong("code", code);
    result.putString("msg", msg);
    // This entry may be null when the reply had no list or an empty one.
    result.putParcelableArrayList("batch_follow_result", followStatusList);

    return result;
  }

  /**
   * Returns null, not an empty list, for a null or empty array. Otherwise there is one entry per
   * array element: an element for which getJsonObject returns null becomes a null entry, so
   * positions still line up with the array.
   */
  private static ArrayList<FollowStatus> parseFollowStatuses(JSONArray jsonArray) {
    ArrayList<FollowStatus> followStatusList = null;
    if ((jsonArray != null) && (jsonArray.length() != 0)) {
      followStatusList = new ArrayList<FollowStatus>();
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject obj = ToastUtil3.getJsonObject(jsonArray, i);
        FollowStatus status;
        if (obj == null) {
          status = null;
        } else {
          status = new FollowStatus();
          // optLong and optInt give 0 when a key is missing, so an object without fields yields
          // targetUcid 0 and followStatus 0.
          status.targetUcid = obj.optLong("targetUcid");
          status.followStatus = obj.optInt("followStatus");
        }
        followStatusList.add(status);
      }
    }
    return followStatusList;
  }

  public static class FollowStatus implements Parcelable {
	public static final Parcelable.Creator<FollowStatus> CREATOR = new FollowStatusCreator();
    public long targetUcid;
    public int followStatus;

    @Override
    public int describeContents()
    {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Writes a long, then an int; the Parcel constructor must read them back in that same order.
      dest.writeLong(this.targetUcid);
      dest.writeInt(this.followStatus);
    }

    public FollowStatus()
    {
    }

    public FollowStatus(Parcel parcel) {
      this.targetUcid = parcel.readLong();
      this.followStatus = parcel.readInt();
    }
  }
}
