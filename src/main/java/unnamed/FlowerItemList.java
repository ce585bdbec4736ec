package unnamed;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.SparseArray;

import java.util.List;

/**
 * The rows of a holder list (HolderListAdapter, BoardAdapter): the items by position and, for lists
 * whose rows differ, each position's row type (BoardItemInfo). notifyChanged() redraws every
 * adapter that shows the list.
 */
public class FlowerItemList<T> {
    public List<T> results;
    private final SparseArray<BoardItemInfo> boards = new SparseArray<>();
    private final DataSetObservable observable = new DataSetObservable();

    public FlowerItemList() {
    }

    public FlowerItemList(List<T> results) {
        this.results = results;
    }

    public void setResults(List<T> results) {
        this.results = results;
        notifyChanged();
    }

    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    public T getItem(int position) {
        return results.get(toIndex(position));
    }

    /** Maps a row position to an index of results. */
    public int toIndex(int position) {
        return position;
    }

    /** Sets the row type shown at a position. */
    public void setBoard(int position, BoardItemInfo info) {
        boards.put(position, info);
        notifyChanged();
    }

    public BoardItemInfo getBoard(int position) {
        return boards.get(position);
    }

    public void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /** Tells the adapters that the rows are about to be replaced. */
    public void beginUpdate() {
        observable.notifyInvalidated();
    }

    public void notifyChanged() {
        observable.notifyChanged();
    }
}
