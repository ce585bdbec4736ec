/*
 * Orders UploadResult objects by ascending index, returning 0, 1 or -1, so that results can be put
 * back in their original image order.
 */
package unnamed;

import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.Comparator;

final class UploadResultComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        UploadResult r1 = (UploadResult) o1;
        UploadResult r2 = (UploadResult) o2;
        return r1.index == r2.index ? 0 : (r1.index > r2.index ? 1 : -1);
    }
}
