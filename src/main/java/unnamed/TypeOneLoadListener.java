package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;

/**
 * The plain groups' (type 1) info as the simple group page shows it.
 */
public final class TypeOneLoadListener extends GroupInfoLoadListener {
    public TypeOneLoadListener(GroupInfoSimpleFragment fragment) {
        super(fragment);
    }
}
