/*
 * Routes clicks on the complaint form's rows to the next page. The content row opens the edit page
 * with the current text, and the chat row opens chat history for the conversation. The picture row
 * opens the local album, and other ids are ignored.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.im.biz.chat.ChatHistoryFragment;
import cn.brivovia.im.biz.complain.ComplainEditFragment;
import cn.brivovia.im.biz.complain.ComplainFragment;

public final class ComplainClickListener
  implements View.OnClickListener
{
  final ComplainFragment fragment;

  public ComplainClickListener(ComplainFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.im_complain_content_row:
      {
        Bundle bundle = new Bundle();
        bundle.putString("content", ComplainFragment.getContent(this.fragment));
        this.fragment.startFragment(ComplainEditFragment.class, bundle);
        break;
      }
    case R.id.im_complain_chat_row:
      // Only source type 1 has a chat to show; for any other type a click on the chat row does
      // nothing.
      if (ComplainFragment.getSourceType(this.fragment) == 1)
      {
        ChatConstants.ChatType chatType;
        long targetId;
        // Scenes 6 and 2 open the group's history by group id; every other scene opens the
        // one-to-one chat by user id.
        if ((ComplainFragment.getScene(this.fragment) != 6) && (ComplainFragment.getScene(this.fragment) != 2))
        {
          chatType = ChatConstants.ChatType.SingleChat;
          targetId = ConvertUtil.toLong(ComplainFragment.getUserId(this.fragment));
        }
        else
        {
          chatType = ChatConstants.ChatType.GroupChat;
          targetId = ConvertUtil.toLong(ComplainFragment.getGroupId(this.fragment));
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_args_target_type", chatType);
        bundle.putLong("extra_args_target_id", targetId);
        bundle.putInt("extra_args_show_type", 1);
        bundle.putBoolean("cache", true);
        this.fragment.startFragment(ChatHistoryFragment.class, bundle);
      }
      break;
    case R.id.im_complain_picture_row:
      {
        Bundle bundle = new Bundle();
        // The album allows up to 9 picks and receives the images already chosen for this
        // complaint.
        bundle.putInt(LocalAlbumFragment.EXTRA_MAX_SIZE, 9);
        bundle.putBoolean(LocalAlbumFragment.EXTRA_SHOW_SEQUENCE, true);
        bundle.putParcelableArrayList(LocalAlbumFragment.EXTRA_SELECTED_LIST, ComplainFragment.getSelectedImages(this.fragment));
        this.fragment.startFragment(LocalAlbumFragment.class, bundle);
        break;
      }
    default:
      break;
    }
  }
}
