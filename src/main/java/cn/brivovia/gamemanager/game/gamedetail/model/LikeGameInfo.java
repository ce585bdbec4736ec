package cn.brivovia.gamemanager.game.gamedetail.model;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;

/**
 * The "you may also like" section of a game's detail page: the games it offers and the advert
 * scene and slot they come from.
 */
public class LikeGameInfo {
    public ArrayList<DownLoadItemDataWrapper> dataWrapperList = new ArrayList<DownLoadItemDataWrapper>();
    public String sceneId;
    public String slotId;
}
