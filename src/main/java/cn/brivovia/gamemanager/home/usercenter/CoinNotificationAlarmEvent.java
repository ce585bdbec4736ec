/*
 * Alarm event that starts a coin notification check on the wrapped controller when the alarm
 * scheduler fires the matching id. It is Parcelable only as far as the alarm interface requires.
 */
package cn.brivovia.gamemanager.home.usercenter;

import android.os.Parcel;

import cn.brivovia.gamemanager.module.alarm.IAlarmEvent;

import unnamed.CoinNotificationController;

public class CoinNotificationAlarmEvent implements IAlarmEvent
{
    /**
     * Controller passed to the static check. It is fixed at construction.
     */
    final CoinNotificationController controller;

    // 1012 is the alarm id of the coin notification check
    @Override
    public boolean checkTime(int i)
    {
        return i == 1012;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Fires only for the same id that checkTime accepts, so both checks must change together.
     */
    @Override
    public void handleAlarmEvent(int i)
    {
        if (i == 1012)
        {
            CoinNotificationController.checkCoinNotification(controller);
        }
    }

    /**
     * Writes no fields into the Parcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
    }

    public CoinNotificationAlarmEvent(CoinNotificationController controller)
    {
        this.controller = controller;
    }
}
