/*
 * Contract for list adapters that accept pages of items and report whether they hold any.
 */
package unnamed;

import java.util.List;

public interface ApproveDataSource<T> {
    void setData(List<T> list, boolean isLoad);

    boolean hasData();
}
