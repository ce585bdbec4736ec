/*
 * Coordinates gift and booking persistence. Bookings are stored first; on success a notification
 * record is derived, stored, read back and used to schedule an alarm. Gift save and delete
 * delegate directly to the gift DAO.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gift.MyGiftInfo;

public class GiftManager
{

    private static GiftManager instance = null;

    /**
     * Creates the instance on the first call and returns the stored one afterwards.
     */
    public static GiftManager getInstance()
    {
        if(instance == null)
            synchronized(GiftManager.class)
            {
                instance = new GiftManager();
            }
        return instance;
    }

    private GiftManager()
    {
    }

    /**
     * Returns the stored booking's row id, or -1 for a null booking. A negative insert result
     * skips notification and alarm setup.
     */
    public static int scheduleBooking(GameBookingInfo gamebookinginfo)
    {
        int i;
        if(gamebookinginfo == null)
        {
            i = -1;
        } else
        {
            i = (int)DataManagerRegistry.getInstance(BookingDao.class).insert(gamebookinginfo);
            gamebookinginfo.id = i;
            if(i >= 0)
            {
                NetGameNotificationDao netgamenotificationdao = DataManagerRegistry.getInstance(NetGameNotificationDao.class);
                BookingAlarmFactory.getInstance();
                NetGameNotificationInfo netgamenotificationinfo = BookingAlarmFactory.createNotificationInfo(gamebookinginfo);
                netgamenotificationdao.insert(netgamenotificationinfo);
                // The notification is looked up again by its identifying fields so the alarm is
                // scheduled with the stored row's id and gift time.
                NetGameNotificationInfo netgamenotificationinfo1 = netgamenotificationdao.queryExisting(netgamenotificationinfo.gameId, netgamenotificationinfo.targetId, netgamenotificationinfo.alarmType, netgamenotificationinfo.getGiftTime, netgamenotificationinfo.title);
                NotificationHelper.scheduleAlarm(BrivoViaClientApplication.getInstance(), netgamenotificationinfo1.getGiftTime, netgamenotificationinfo1.id);
            }
        }
        return i;
    }

    public static int saveGift(MyGiftInfo mygiftinfo)
    {
        return (int)DataManagerRegistry.getInstance(MyGiftDao.class).insertGift(mygiftinfo);
    }

    /**
     * Returns the number of rows removed; the DAO only matches rows whose pickup_type is 1.
     */
    public static int deleteGift(long l)
    {
        return DataManagerRegistry.getInstance(MyGiftDao.class).deleteGift(l);
    }
}
