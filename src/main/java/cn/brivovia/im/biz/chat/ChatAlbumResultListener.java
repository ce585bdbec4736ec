/*
 * Receives the pictures picked on the album page and hands the list, together with this listener,
 * to an AlbumPicturesTask run on the UI thread.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import java.util.ArrayList;

import unnamed.AlbumPicturesTask;
import cn.brivovia.im.biz.chat.ExtendSubMenuController;
import unnamed.TaskRunner;

public class ChatAlbumResultListener extends IResultListener {
   public final ExtendSubMenuController controller;

   public ChatAlbumResultListener(ExtendSubMenuController controller) {
      this.controller = controller;
   }

   @Override
   public void onResult(Bundle bundle) {
      if(bundle != null) {
         // A missing key yields a null list, which is passed on as is.
         ArrayList pictures = bundle.getParcelableArrayList("select_album_pictures");
         TaskRunner.runOnUiThread(new AlbumPicturesTask(this, pictures));
      }
   }
}
