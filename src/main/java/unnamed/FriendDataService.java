/*
 * Friend-relation data access built on DatabaseAccess, bound to the database singleton obtained
 * from the application instance.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * 该类负责与好友关系有关的所有数据操作
 *
 */
public class FriendDataService extends DatabaseAccess {

    /**
     * Constructor
     */
    protected FriendDataService() {
        super(BrivoViaDatabase.getInstance(BrivoViaClientApplication.getInstance()));
    }
}
