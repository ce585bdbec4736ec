/*
 * A horizontal row inflated from a shared layout, which must contain the icon, title and subtitle
 * ids for the lookups to succeed. It exposes those views and display options to whoever binds the
 * row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

public final class SingleGameItemView extends LinearLayout {
	public NGImageView icon;
	public TextView title;
	public TextView subtitle;
	public ImageOptions.DisplayOptions displayOptions;

	public SingleGameItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.item_myplay_gift, this);
        
        icon = ((NGImageView) findViewById(R.id.icon));
        title = ((TextView) findViewById(R.id.title));
        subtitle = ((TextView) findViewById(R.id.subtitle));
        
        // The options are built once per view and are left for callers to use when they load
        // images into icon.
        displayOptions = ImageOptionsFactory.getDimensionOptions(context);
    }
}
