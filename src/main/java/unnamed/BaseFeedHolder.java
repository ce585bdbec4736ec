package unnamed;

import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * A block of a feed item's view: it observes the item it shows and reports the user's actions to
 * the listener it is bound to.
 */
public abstract class BaseFeedHolder<T> implements Observer {
    public final View itemView;
    public T listener;

    public BaseFeedHolder(View itemView) {
        this.itemView = itemView;
    }

    public void bind(T listener) {
        this.listener = listener;
    }

    @Override
    public abstract void update(Observable observable, Object data);
}
