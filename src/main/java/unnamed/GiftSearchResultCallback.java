/*
 * Receives the outcome of a gift search task and updates the search fragment. On success it shows
 * the results, feeds the task's result to the scroll helper and the gift list plus the task's
 * hasMore flag to the adapter. On failure it restores the content state and shows a toast with a
 * resolved or default message.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.guild.biz.gift.GiftSearchFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

public final class GiftSearchResultCallback
  implements LoadCallback
{
  final GiftSearchFragment fragment;

  public GiftSearchResultCallback(GiftSearchFragment paramGiftSearchFragment)
  {
    this.fragment = paramGiftSearchFragment;
  }

  @Override
  public final void onCompleted(Object paramObject)
  {
    List localList = (List)paramObject;
    GiftSearchFragment.showResultContent(this.fragment);
    GiftSearchFragment.getScrollHelper(this.fragment).update(GiftSearchFragment.getSearchTask(this.fragment).getResult());
    GiftSearchFragment.getAdapter(this.fragment).updateGifts(localList, GiftSearchFragment.getSearchTask(this.fragment).hasMore);
    // When no more pages remain and the list has gifts, the result view is marked and the total
    // hint is skipped; otherwise the empty hint shows the result total formatted into a string
    // resource.
    if ((!GiftSearchFragment.getSearchTask(this.fragment).hasMore) && (!GiftSearchFragment.getAdapter(this.fragment).isEmpty()))
    {
      GiftSearchFragment.updateResultView(this.fragment, true);
      return;
    }
    String str = GiftSearchFragment.getClientApp(this.fragment).getString(R.string.guild_member_search_text);
    Object[] arrayOfObject = new Object[1];
    arrayOfObject[0] = Integer.valueOf(GiftSearchFragment.getSearchTask(this.fragment).getResult().total);
    GiftSearchFragment.getEmptyHint(this.fragment).setText(String.format(str, arrayOfObject));
  }

  @Override
  public final void onFailed(int paramInt, String paramString)
  {
    // Content is shown again even on failure, and gifts already in the adapter keep the result
    // view marked as not finished.
    this.fragment.showState(NGStateView.State.CONTENT, null, 0);
    if (!GiftSearchFragment.getAdapter(this.fragment).isEmpty())
      GiftSearchFragment.updateResultView(this.fragment, false);
    // A resolved message wins when it is non-empty; otherwise the generic search failure toast
    // shows.
    paramString = ErrorMessageResolver.resolve(paramInt, paramString);
    if (!TextUtils.isEmpty(paramString))
    {
      ToastUtil3.showToast(paramString);
      return;
    }
    ToastUtil3.showToast(R.string.guild_gift_search_result_toast);
  }
}
