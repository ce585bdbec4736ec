/*
 * Lazily created singleton that holds the application context and two DAOs from InstanceFactory.
 * resolveCode passes its arguments to the draft DAO's deleteDraft.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;

public final class ServiceLocator {
    public ForumReadMemoryDao readMemoryDao;
    private Context context;
    private static ServiceLocator instance;
    public DraftDao draftDao;

    public static ServiceLocator getInstance() {
        if (instance == null) {
            // Created on the first call using the client application instance as context; later
            // calls return the same object.
            instance = new ServiceLocator(BrivoViaClientApplication.getInstance());
        }
        return instance;
    }

    private ServiceLocator(Context context) {
        this.context = context;
        this.readMemoryDao = InstanceFactory.getInstance(ForumReadMemoryDao.class);
        this.draftDao = InstanceFactory.getInstance(DraftDao.class);
    }

    public final int resolveCode(int codeType, int itemId) {
        // Returns deleteDraft's result unchanged.
        return this.draftDao.deleteDraft(codeType, itemId);
    }
}
