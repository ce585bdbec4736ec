package cn.brivovia.library.uilib.adapter.downloadbtn;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Event;
import cn.brivovia.gamemanager.game.base.pojo.Game;

/**
 * A row of the game calendar: a game with its download state, or (isEventGroup) the header of a
 * day's group, named groupName, startDay days from today.
 */
public class GameEvent extends DownLoadItemDataWrapper {
    public boolean isEventGroup;
    public String groupName;
    public int startDay;

    public GameEvent() {
    }

    GameEvent(Parcel in) {
        super(in);
        isEventGroup = in.readInt() == 1;
        groupName = in.readString();
        startDay = in.readInt();
    }

    public static GameEvent wrapperGameEvent(Game game) {
        GameEvent event = new GameEvent();
        if (game != null) {
            event.wrap(game, null);
        }
        return event;
    }

    /** The game's event as the calendar shows it: its name and start time; empty without one. */
    public String getTvGameEventInfo() {
        Event event = getEvent();
        if (event == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (event.name != null) {
            text.append(event.name);
        }
        if (event.startTime != null && event.startTime.length() > 0) {
            text.append(text.length() > 0 ? " " : "").append(event.startTime);
        }
        return text.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(isEventGroup ? 1 : 0);
        dest.writeString(groupName);
        dest.writeInt(startDay);
    }

    public static final Parcelable.Creator<GameEvent> CREATOR = new Parcelable.Creator<GameEvent>() {
        @Override
        public GameEvent createFromParcel(Parcel source) {
            return new GameEvent(source);
        }

        @Override
        public GameEvent[] newArray(int size) {
            return new GameEvent[size];
        }
    };
}
