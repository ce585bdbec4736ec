package cn.brivovia.gamemanager.module.alarm;

import android.os.Parcelable;

/**
 * Something to do when an alarm goes off: checkTime says whether the alarm with this id is the
 * event's own, handleAlarmEvent does it.
 */
public interface IAlarmEvent extends Parcelable {
    boolean checkTime(int alarmId);

    void handleAlarmEvent(int alarmId);
}
