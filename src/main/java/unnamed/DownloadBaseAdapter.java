package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 * A list of games with download buttons: the rows it shows (getItems), where the list is for its
 * stats (statKey; statSection and statTab, with positionOffset added to a row's index), and the
 * labels a tapped button is told apart by (those DownloadProgressUpdater shows, and the book
 * label). A tap on a book button books (follows) the game. The download notifications update the
 * rows' wrappers and then redraw the list.
 */
public abstract class DownloadBaseAdapter extends BaseAdapter {
    protected final Context context;
    public final BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
    public String statKey;
    public String statSection;
    public String statTab;
    public int positionOffset;

    protected final String downloadText;
    protected final String resumeText;
    protected final String openText;
    protected final String upgradeText;
    protected final String deleteText;
    protected final String extractingText;
    protected final String bookText;

    public DownloadBaseAdapter(Context context) {
        this.context = context;
        DownloadProgressUpdater labels = DownloadProgressUpdater.getInstance();
        downloadText = labels.downloadText;
        resumeText = labels.resumeText;
        openText = labels.openText;
        upgradeText = labels.upgradeText;
        deleteText = labels.deleteText;
        extractingText = labels.extractingText;
        bookText = application.getString(R.string.game_booked);
    }

    public abstract List<DownLoadItemDataWrapper> getItems();

    public List<DownLoadItemDataWrapper> getDataItems() {
        return getItems();
    }

    /** A tap on a row's book button; lists that first ask the user to sign in override it. */
    public void performDownloadAction(DownLoadItemDataWrapper wrapper, CircularProgressButton button) {
        bookGame(wrapper, button);
    }

    /**
     * Books (follows) the row's game: the row shows it followed once the server confirms; a
     * refusal gives the button back with the book label.
     */
    public void bookGame(final DownLoadItemDataWrapper wrapper, final CircularProgressButton button) {
        InterestedGame game = new InterestedGame();
        game.gameId = wrapper.getGameId();
        game.gameName = wrapper.getGameName();
        game.packageName = wrapper.getPkgName();
        game.logourl = wrapper.getAppIconUrl();
        FollowManager.getInstance().follow(game, new PageChangeListener() {
            @Override
            public void onPageSelected(int code) {
                wrapper.setFollow(true);
                notifyDataSetChanged();
            }

            @Override
            public void onPageDismissed(int code) {
                button.setEnabled(true);
                button.setText(bookText);
            }
        });
    }
}
