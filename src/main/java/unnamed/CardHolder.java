package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexGameListData;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 * A home card that shows a game list: one DownloadItemView per game in the card's container,
 * bound by the subclass (bindItems); a card without games calls onBindEmpty. A download event
 * rebinds the rows (updateDownloadState).
 */
public abstract class CardHolder extends BaseViewHolder {
    /** The card's stat tag (its module tag), reported with its rows' downloads. */
    public String statTag;

    public CardHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBindEmpty();

    public abstract int getColumnCount();

    public abstract String getModuleTag();

    public abstract void bindItems(List<DownLoadItemDataWrapper> list);

    protected abstract View.OnClickListener getClickListener();

    protected final List<DownLoadItemDataWrapper> getItems() {
        if (cardItem == null || !(cardItem.data instanceof IndexGameListData)) {
            return null;
        }
        return ((IndexGameListData) cardItem.data).dataWrapperList;
    }

    @Override
    public void bindData() {
        statTag = getModuleTag();
        List<DownLoadItemDataWrapper> list = getItems();
        if (list == null || list.isEmpty()) {
            onBindEmpty();
            return;
        }
        while (container.getChildCount() < list.size()) {
            DownloadItemView itemView = new DownloadItemView(context);
            View.OnClickListener listener = getClickListener();
            if (listener != null) {
                itemView.setOnClickListener(listener);
            }
            container.addView(itemView);
        }
        bindItems(list);
    }

    public final void updateDownloadState() {
        List<DownLoadItemDataWrapper> list = getItems();
        if (list != null && !list.isEmpty() && container.getChildCount() >= list.size()) {
            bindItems(list);
        }
    }
}
