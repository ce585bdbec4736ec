package cn.brivovia.im.biz.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.im.biz.IMFragmentWrapper;

import java.io.File;

import unnamed.FragmentContext;

/**
 * The attachment menu under the chat's input bar: "album" picks pictures from the app's album
 * page, "camera" takes a photo (request 162, into a file of the app's cache). Each picked picture
 * reaches the listener, which sends it as an image message.
 */
public class ExtendSubMenuController implements AdapterView.OnItemClickListener {

    public interface Listener {
        void onImageSelected(Uri uri);
    }

    public static final int REQUEST_GALLERY = 161;
    public static final int REQUEST_CAMERA = 162;

    public final FragmentContext fragmentContext;
    final IMFragmentWrapper fragment;
    public Listener listener;

    public ExtendSubMenuController(IMFragmentWrapper fragment, GridView gridView) {
        this.fragment = fragment;
        this.fragmentContext = new FragmentContext(fragment);
        if (gridView != null) {
            gridView.setAdapter(new ArrayAdapter<String>(fragmentContext.context, android.R.layout.simple_list_item_1,
                    new String[]{fragmentContext.context.getString(R.string.im_chat_menu_album),
                            fragmentContext.context.getString(R.string.im_chat_menu_camera)}));
            gridView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            openAlbum();
        } else {
            openCamera();
        }
    }

    void openAlbum() {
        // The album page answers with the pictures picked (its default count limit applies).
        fragment.startFragmentForResult(LocalAlbumFragment.class, new Bundle(), new ChatAlbumResultListener(this));
    }

    void openCamera() {
        File photo = new File(fragmentContext.context.getExternalCacheDir() != null
                ? fragmentContext.context.getExternalCacheDir() : fragmentContext.context.getCacheDir(),
                "chat_photo_" + System.currentTimeMillis() + ".jpg");
        fragmentContext.uri = Uri.fromFile(photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android 7 a file address may not leave the app: the camera writes through the app's file provider.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(
                fragmentContext.context, fragmentContext.context.getPackageName() + ".fileprovider", photo) : fragmentContext.uri);
        fragment.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * A picture was picked (album or camera).
     */
    public void handlePickedImage(Uri uri) {
        if (uri != null && listener != null) {
            listener.onImageSelected(uri);
        }
    }
}
