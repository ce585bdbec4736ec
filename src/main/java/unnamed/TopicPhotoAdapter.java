/*
 * Feeds a list of topic photo infos to an AbsListView, with one fixed 45dp square image view per
 * photo. Each image is loaded from the URL derived from its photo's value.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.brivovia.sns.user.info.model.pojo.UserTopicPhotoInfo;

import java.util.ArrayList;
import java.util.List;

public final class TopicPhotoAdapter extends BaseAdapter {

    /**
     * 持有的数据
     */
    private List<UserTopicPhotoInfo> photos = new ArrayList<UserTopicPhotoInfo>();
    private Context context;


    private ImageLoaderFacade imageLoader;
    private ImageOptions.DisplayOptions displayOptions;

    public TopicPhotoAdapter(Context context, List<UserTopicPhotoInfo> pcks) {
        imageLoader = ImageLoaderFacade.getInstance();
        displayOptions = ImageOptionsFactory.getRoundedAlphaOptions(6);
        // Keeps the caller's list by reference, replacing the empty list created at the field; a
        // null list gives a count of 0.
        photos = pcks;

        this.context = context;
    }


    @Override
    public final int getCount() {
        return photos != null ? photos.size() : 0;
    }


    @Override
    public final Object getItem(int position) {
        return getPhotoAt(position);
    }

    /**
     * 获取某位置照片信息
     * 
     * @param position
     *            目标位置
     * @return 照片信息
     */
    private UserTopicPhotoInfo getPhotoAt(int position) {
        // Expects a non-null list and a position below getCount.
        return photos.get(position);
    }


    @Override
	public final long getItemId(int position) {
        // The position doubles as the ID, so an item's ID shifts when the list order changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PhotoItemView iconView;
        // Only new views get the size, corner radius and border settings; recycled views keep
        // theirs and just get new content.
        if (convertView == null) {
            iconView = new PhotoItemView(context);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    ToastUtil3.dpToPx(context, 45.0f),
                    ToastUtil3.dpToPx(context, 45.0f));
            iconView.setLayoutParams(params);
            iconView.cornerRadius = 4;
            iconView.showBorder = false;
        } else {
            iconView = (PhotoItemView) convertView;
        }

        UserTopicPhotoInfo photo = getPhotoAt(position);

        iconView.setImageURL(AvatarUrlHelper.getImageUrl(photo.getPhoto()), displayOptions, null);
        // The photo info is kept as the view's tag so code holding the view can read it.
        iconView.setTag(photo);
        return iconView;
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is dropped here because the base observable throws on null.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
