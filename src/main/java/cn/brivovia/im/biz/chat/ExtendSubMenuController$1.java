package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import java.util.ArrayList;

import unnamed.AlbumPicturesTask;
import cn.brivovia.im.biz.chat.ExtendSubMenuController;
import unnamed.TaskRunner;

public class ExtendSubMenuController$1 extends IResultListener {
   public final ExtendSubMenuController this$0;

   public ExtendSubMenuController$1(ExtendSubMenuController controller) {
      this.this$0 = controller;
   }

   @Override
   public void onResult(Bundle bundle) {
      if(bundle != null) {
         ArrayList pictures = bundle.getParcelableArrayList("select_album_pictures");
         TaskRunner.runOnUiThread(new AlbumPicturesTask(this, pictures));
      }
   }
}
