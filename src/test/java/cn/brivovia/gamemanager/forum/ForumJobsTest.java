/*
 * Drives the forum screens of a game's detail page end to end under Robolectric against a local
 * BackendServer, asserting both on views and on the rows the server's store keeps. setUp signs in
 * user 777 and starts MainActivity; each test then reaches its screen through forumTab or
 * myThreads, which start a fragment through the framework facade. Navigation is followed by page
 * and open: page builds any activity the app asked to start and records it in host, and open polls
 * until the top fragment has the wanted type. waitFor runs main-looper tasks while background work
 * finishes. Tests that seed the store do so before the screen loads.
 */
package cn.brivovia.gamemanager.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;
import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;
import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;
import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.view.ForumAuthorityManagerView;
import cn.brivovia.gamemanager.forum.view.HorizontalPostAuthorView;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.uilib.generic.MultiImageChooser;
import cn.brivovia.library.uilib.generic.PtrListView;
import cn.brivovia.library.uilib.generic.PtrListViewNormal;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

import java.io.File;
import java.io.FileOutputStream;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtil;
import unnamed.StatBundleHelper;

/**
 * The forum tab of a game's detail page (game 101, board 103 of the stand-in): a signed-in user
 * writes a thread, opens a thread and replies under it, searches the board's threads and reads
 * the forum messages sent to them.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {
    /**
     * Started fresh for each test and stopped in tearDown; its store is read to check what the app
     * sent and is written to seed threads, posts and managers.
     */
    private BackendServer server;
    /**
     * Activity whose current fragment page() returns; page() replaces it whenever a new activity
     * was started, and tests set it back to a saved activity when the one they leave has finished.
     */
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // A saved session makes the app treat the user as signed in from the start; ucid 777 is
        // the id the author and manager checks below compare against.
        AccountUtil.saveSession(new JSONObject().put("ucid", 777).put("sid", "sid777").put("nickname", "tester"));
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one queued start intent, so this empty loop drains them and the first
        // later page() call does not build the home screen as host.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home screen is not needed here
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls the condition, running the main looper's due tasks and sleeping 20 ms between checks
     * so background threads can post their results back.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            // Checked only after a failed poll, so a condition that turns true on the last poll
            // still passes; after 60000 ms the test fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The page on top: in a newly started host activity, or pushed into the current one. */
    private Fragment page() throws Exception {
        // Idling first executes any startActivity or fragment transaction posted by the last click
        // before the started-activity queue and the top fragment are read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each started activity is built
        // once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Passing the intent lets the new activity read its extras; the cast requires every
            // activity started on this path to be a BaseActivity.
            host = (BaseActivity) Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With no new activity the fragment pushed into the current host is returned, so at least
        // one activity must have been started since setUp before this is called.
        return host.getCurrentFragment();
    }

    /**
     * Returns the top fragment once it is an instance of type, calling page() on every turn so new
     * activities are picked up; fails with "not opened: " and the simple name after 60000 ms.
     */
    private <T> T open(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        Fragment top;
        // Assigning inside the test keeps the fragment that matched, so the cast returns exactly
        // that one.
        while (!type.isInstance(top = page())) {
            assertTrue("not opened: " + type.getSimpleName(), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        return type.cast(top);
    }

    /**
     * Opens the detail page of game 101, waits for its three tabs, selects the third and waits
     * until its NativeForum has rows; host is then the detail page's activity.
     */
    private NativeForum forumTab() throws Exception {
        FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundleHelper.ofGame(101));
        final GameDetailNativePage game = open(GameDetailNativePage.class);
        // getTabAt(2) needs the third tab to exist, so the tabs are awaited before the click.
        waitFor(() -> game.tabLayout.getTabCount() == 3);
        game.tabLayout.getTabAt(2).view.performClick();
        // The forum view sits at index 2 of tabs, the same index as the tab that was clicked.
        final NativeForum forum = (NativeForum) game.tabs.get(2);
        // Waiting for rows means the board's threads have loaded, so callers can index the adapter
        // from 0.
        waitFor(() -> forum.adapter.getCount() > 0);
        return forum;
    }

    @Test
    public void threadWrittenFromTheForumTabIsKeptInItsBoard() throws Exception {
        forumTab();
        // btn_to_bottom on the detail page's activity opens the thread editor.
        host.findViewById(R.id.btn_to_bottom).performClick();
        ForumEditFragment edit = open(ForumEditFragment.class);
        View send = edit.getView().findViewById(R.id.btn_option_text);
        ((EditText) edit.getView().findViewById(R.id.forum_edit_content)).setText("舰队编成的心得");
        // First send has content but no title: the title-invalid toast shows and nothing reaches
        // the store.
        send.performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.forum_edit_title_invalid), ShadowToast.getTextOfLatestToast());
        assertNull(server.store().find("forum_threads", "message", "舰队编成的心得"));

        ((EditText) edit.getView().findViewById(R.id.forum_edit_title)).setText("舰队编成");
        send.performClick();
        // The post is sent in the background, so the store is polled for the new subject.
        waitFor(() -> server.store().find("forum_threads", "subject", "舰队编成") != null);
        JSONObject kept = server.store().find("forum_threads", "subject", "舰队编成");
        // Board 103 is the one behind game 101's forum tab; 777 is the session's ucid.
        assertEquals(103, kept.getInt("fid"));
        assertEquals(777, kept.getInt("author"));
    }

    /** The camera entry of the thread editor hands the camera an address it may write from Android 7 on. */
    @Test
    public void cameraOfTheThreadEditorGetsAProviderAddress() throws Exception {
        forumTab();
        host.findViewById(R.id.btn_to_bottom).performClick();
        open(ForumEditFragment.class);
        // The editor's camera item is looked up through the window's decor view.
        host.getWindow().getDecorView().findViewById(R.id.forum_edit_menu_image_2).performClick();
        Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A content URI, unlike a file URI, can be handed to another app from Android 7 on without
        // FileUriExposedException.
        assertEquals("content", output.getScheme());
    }

    /** The device's gallery as MediaStore answers it: one picture, in folder "Camera". */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric builds the provider itself; the test sets it before
         * registering the provider.
         */
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? path
                        : MediaStore.Images.Media.BUCKET_ID.equals(projection[i]) ? "1" : "Camera";
            }
            cursor.addRow(row);
            return cursor;
        }

        /**
         * Type lookups and writes are not served: null or 0 for each.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void threadWithAPictureShowsInItsBoardAndOpensWithIt() throws Exception {
        // A 120 by 80 blue PNG in the cache dir is the one picture the gallery lists.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fleet.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picture.getPath();
        // Registered under the "media" authority, so MediaStore queries from the album page reach
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");

        final NativeForum forum = forumTab();
        // Kept to check that exactly one row is added after posting.
        final int before = forum.adapter.getCount();
        // Each open may replace host with a new activity, so the hosts are saved to return to
        // after the pages on top close.
        BaseActivity gameHost = host;
        host.findViewById(R.id.btn_to_bottom).performClick();
        ForumEditFragment edit = open(ForumEditFragment.class);
        BaseActivity editHost = host;
        ((EditText) edit.getView().findViewById(R.id.forum_edit_title)).setText("舰队涂装");
        final EditText content = (EditText) edit.getView().findViewById(R.id.forum_edit_content);
        content.setText("新涂装截图");
        // Puts the cursor after the typed text before the picture is chosen; the later check only
        // needs the tag somewhere in the content.
        content.setSelection(content.length());
        host.getWindow().getDecorView().findViewById(R.id.forum_edit_menu_image).performClick();

        LocalAlbumFragment album = open(LocalAlbumFragment.class);
        BaseActivity albumHost = host;
        final MultiImageChooser grid = (MultiImageChooser) album.getView().findViewById(R.id.gallery_multi_image_chooser);
        // One item, matching the single row Gallery answers.
        waitFor(() -> grid.getAdapter().getCount() == 1);
        View confirm = album.getView().findViewById(R.id.singleConfirmBtn);
        // Confirm stays disabled until a picture is picked.
        assertFalse(confirm.isEnabled());
        grid.performItemClick(null, 0, 0);
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        // If confirming finished the album's activity, the editor is back in editHost; otherwise
        // the album was popped inside the same host.
        host = albumHost.isFinishing() ? editHost : host;
        open(ForumEditFragment.class);
        // The editor marks the chosen picture with this tag before sending.
        waitFor(() -> content.getText().toString().contains("[img]1[/img]"));
        edit.getView().findViewById(R.id.btn_option_text).performClick();
        waitFor(() -> server.store().find("forum_threads", "subject", "舰队涂装") != null);
        JSONObject kept = server.store().find("forum_threads", "subject", "舰队涂装");
        // The first upload's id gives the served address; example: id 1 gives baseUrl +
        // "/uploads/1.jpg". The kept message must carry that address, not the editor's tag.
        String url = server.baseUrl() + "/uploads/" + server.store().all("uploads").get(0).get("id") + ".jpg";
        assertTrue(kept.getString("message"), kept.getString("message").contains("[img]" + url + "[/img]"));

        // Same return as above, from the editor to the detail page.
        host = editHost.isFinishing() ? gameHost : host;
        open(GameDetailNativePage.class);
        waitFor(() -> forum.adapter.getCount() == before + 1);
        int row = -1;
        // The loop stops at the first row whose subject matches, as row >= 0 ends it; otherwise
        // the ternary keeps row at -1.
        for (int i = 0; i < forum.adapter.getCount() && row < 0; i++) {
            row = "舰队涂装".equals(((Theme) forum.adapter.getItem(i)).subject) ? i : -1;
        }
        assertTrue("not in the board", row >= 0);
        Theme theme = (Theme) forum.adapter.getItem(row);
        assertEquals(1, theme.imageList.size());
        assertEquals(url, theme.imageList.get(0).asurl);
        ListView list = forum.listView.listView;
        // The list position counts the header views, so the adapter row is offset by
        // getHeaderViewsCount.
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
        final PostsDetailFragment detail = open(PostsDetailFragment.class);
        final View root = detail.getView();
        waitFor(() -> "舰队涂装".equals(((TextView) root.findViewById(R.id.title_view)).getText().toString()));
        // The picture shows once, under the text, and no tag of it shows in the text.
        assertEquals("新涂装截图", ((TextView) root.findViewById(R.id.content_text_view)).getText().toString());
        ViewGroup attachments = (ViewGroup) root.findViewById(R.id.attachment_container);
        // One attachment view whose tag is the uploaded picture's address.
        assertEquals(1, attachments.getChildCount());
        assertEquals(url, attachments.getChildAt(0).getTag());
    }

    /** In a board whose only thread is pinned, a thread written from the forum tab shows under it. */
    @Test
    public void threadWrittenUnderAPinnedOneShowsInItsBoard() throws Exception {
        // displayOrder 1 pins thread 5003, the board's only thread.
        server.store().update("forum_threads", "tid", 5003, new JSONObject().put("displayOrder", 1));
        final NativeForum forum = forumTab();
        BaseActivity gameHost = host;
        host.findViewById(R.id.btn_to_bottom).performClick();
        ForumEditFragment edit = open(ForumEditFragment.class);
        BaseActivity editHost = host;
        ((EditText) edit.getView().findViewById(R.id.forum_edit_title)).setText("舰队编成");
        ((EditText) edit.getView().findViewById(R.id.forum_edit_content)).setText("舰队编成的心得");
        edit.getView().findViewById(R.id.btn_option_text).performClick();
        waitFor(() -> server.store().find("forum_threads", "subject", "舰队编成") != null);
        host = editHost.isFinishing() ? gameHost : host;
        open(GameDetailNativePage.class);
        // Two rows: the pinned thread stays at position 0 and the new one follows it.
        waitFor(() -> forum.adapter.getCount() == 2);
        assertEquals("星海远征开服攻略", ((Theme) forum.adapter.getItem(0)).subject);
        assertEquals("舰队编成", ((Theme) forum.adapter.getItem(1)).subject);
    }

    @Test
    public void replyWrittenOnAThreadShowsUnderIt() throws Exception {
        NativeForum forum = forumTab();
        ListView list = forum.listView.listView;
        // The first adapter row, after the list's headers.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        final PostsDetailFragment detail = open(PostsDetailFragment.class);
        final View root = detail.getView();
        waitFor(() -> "星海远征开服攻略".equals(((TextView) root.findViewById(R.id.title_view)).getText().toString()));
        assertEquals("先升级主舰，再扩建船坞。", ((TextView) root.findViewById(R.id.content_text_view)).getText().toString());
        HorizontalPostAuthorView author = (HorizontalPostAuthorView) root.findViewById(R.id.post_author_view);
        assertEquals("(初级玩家)", author.levelView.getText().toString());

        // The reply bar is reached through the window's decor view.
        host.getWindow().getDecorView().findViewById(R.id.reply_panel).performClick();
        Fragment reply = open(ForumReplyFragment.class);
        ((EditText) reply.getView().findViewById(R.id.et_content)).setText("我也来回复一下");
        host.getWindow().getDecorView().findViewById(R.id.btn_send).performClick();
        // Sending closes the reply page back to the thread, whose views are then polled.
        open(PostsDetailFragment.class);
        waitFor(() -> "1".equals(((TextView) root.findViewById(R.id.reply_view)).getText().toString()));
        // Floor 1 is the thread's own post, so the first reply takes floor 2.
        assertEquals(2, server.store().find("forum_posts", "message", "我也来回复一下").getInt("floor"));
    }

    @Test
    public void authorTappedInTheBoardOpensTheirHomeAndKeepsTheUserSignedIn() throws Exception {
        NativeForum forum = forumTab();
        Theme theme = (Theme) forum.adapter.getItem(0);
        // A fresh row view is built through the adapter so its author name can be tapped outside
        // the list.
        View row = forum.adapter.getView(0, null, forum.listView.listView);
        row.findViewById(R.id.forum_theme_author_name_text_view).performClick();
        // The author's home page gets the thread's authorId as other_ucid, and the session must
        // still be logged in afterwards.
        assertEquals(theme.authorId, open(OtherHomePageFragment.class).getBundleArguments().getLong("other_ucid"));
        assertTrue("signed out", AccountUtil.isLoggedIn());
    }

    @Test
    public void searchFindsAThreadByAWordOfItsTitle() throws Exception {
        NativeForum forum = forumTab();
        // entry_info_layout of the forum tab opens the thread search.
        forum.findViewById(R.id.entry_info_layout).performClick();
        final SearchPostFragment search = open(SearchPostFragment.class);
        ((EditText) search.getView().findViewById(R.id.search_input)).setText("开服");
        search.getView().findViewById(R.id.btn_search).performClick();
        final ListView results = (ListView) search.getView().findViewById(R.id.search_result_list);
        // The wrapped adapter leaves out header and footer views, so position 0 is the first
        // result.
        final ListAdapter adapter = ((HeaderViewListAdapter) results.getAdapter()).getWrappedAdapter();
        waitFor(() -> adapter.getCount() > 0);
        View first = adapter.getView(0, null, results);
        assertEquals("星海远征开服攻略", ((TextView) first.findViewById(R.id.ng_forum_topic_title_tv)).getText().toString());
    }

    @Test
    public void threadMenuJumpsToTheChosenPage() throws Exception {
        // 25 replies: two pages of 20.
        for (int floor = 2; floor <= 26; floor++) {
            server.store().add("forum_posts", new JSONObject().put("pid", 9100 + floor).put("tid", 5003).put("floor", floor)
                    .put("author", 20002).put("authorName", "小乔").put("message", "第" + floor + "楼").put("dateline", 1765008000 + floor));
        }
        ListView threads = forumTab().listView.listView;
        threads.performItemClick(null, threads.getHeaderViewsCount(), 0);
        PostsDetailFragment detail = open(PostsDetailFragment.class);
        final View root = detail.getView();
        final ListAdapter posts = ((HeaderViewListAdapter) ((PtrListView) root.findViewById(R.id.posts_list_view)).listView.getAdapter()).getWrappedAdapter();
        // The first page holds 20 of the 25 replies.
        waitFor(() -> posts.getCount() == 20);

        tapMenu(detail, "跳页");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 25 replies over pages of 20 give 2 pages, so the title reads page 1 of 2.
        assertEquals("第1/2页", ((TextView) dialog.findViewById(R.id.page_jump_title)).getText().toString());
        EditText page = (EditText) dialog.findViewById(R.id.reply_edit_text);
        page.setText("3");
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        // Page 3 exceeds 2: an out-of-range toast shows and no page loads.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.forum_page_out_of_range), ShadowToast.getTextOfLatestToast());
        page.setText("2");
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        // Page 2 holds the remaining 25 - 20 = 5 replies.
        waitFor(() -> posts.getCount() == 5);
    }

    /** Taps the item of the thread page's menu (its tool bar's more button) that reads {@code item}. */
    private static void tapMenu(PostsDetailFragment detail, String item) {
        // Opens the thread page's more menu as a popup; its rows are built through the adapter and
        // compared by title, and the first match is clicked, with no match at position -1.
        PostsDetailFragment.getToolBar(detail).findViewById(R.id.bar_btn_action_more).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.im_menu_list);
        int at = -1;
        for (int i = 0; i < menu.getAdapter().getCount() && at < 0; i++) {
            TextView title = (TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.im_menu_item_title);
            at = item.equals(title.getText().toString()) ? i : -1;
        }
        menu.performItemClick(null, at, 0);
    }

    /** The author edits a thread with a picture: the edit page shows its text with the picture, which the edit keeps once. */
    @Test
    public void editedThreadKeepsItsPictureOnce() throws Exception {
        // Text plus an image tag pointing at upload 1 of the server.
        String message = "新涂装截图\n[img]" + server.baseUrl() + "/uploads/1.jpg[/img]";
        // Authored by 777, the signed-in user; the test taps the first row and waits for this
        // title, so this thread must list first in the board.
        server.store().add("forum_threads", new JSONObject().put("tid", 5100).put("fid", 103).put("subject", "舰队涂装")
                .put("message", message).put("author", 777).put("authorName", "tester").put("dateline", 1765009000)
                .put("lastPostTime", 1765009000));
        ListView threads = forumTab().listView.listView;
        threads.performItemClick(null, threads.getHeaderViewsCount(), 0);
        PostsDetailFragment detail = open(PostsDetailFragment.class);
        waitFor(() -> "舰队涂装".equals(((TextView) detail.getView().findViewById(R.id.title_view)).getText().toString()));
        tapMenu(detail, "编辑");
        ForumEditFragment edit = open(ForumEditFragment.class);
        // The edit page shows the raw message, picture tag included.
        assertEquals(message, ((EditText) edit.getView().findViewById(R.id.forum_edit_content)).getText().toString());
        ((EditText) edit.getView().findViewById(R.id.forum_edit_title)).setText("舰队新涂装");
        edit.getView().findViewById(R.id.btn_option_text).performClick();
        waitFor(() -> "舰队新涂装".equals(server.store().find("forum_threads", "tid", 5100).getString("subject")));
        // The message kept after the edit equals the one seeded, so the picture's tag appears
        // once.
        assertEquals(message, server.store().find("forum_threads", "tid", 5100).getString("message"));
    }

    /** A board's manager closes a thread from its header's 管理 panel, which then offers to open it. */
    @Test
    public void boardManagerClosesAThreadFromItsHeader() throws Exception {
        // Makes user 777 a manager of board 103, so the thread page shows its manage button.
        server.store().add("forum_managers", new JSONObject().put("fid", 103).put("ucid", 777));
        ListView threads = forumTab().listView.listView;
        threads.performItemClick(null, threads.getHeaderViewsCount(), 0);
        View root = open(PostsDetailFragment.class).getView();
        View manage = root.findViewById(R.id.manage_button);
        waitFor(() -> manage.getVisibility() == View.VISIBLE);
        manage.performClick();
        ForumAuthorityManagerView panel = (ForumAuthorityManagerView) root.findViewById(R.id.post_author_manager);
        // Waits until the panel's five items are added and the first lies within the panel's
        // height, so the item is laid out before it is clicked.
        waitFor(() -> panel.getChildCount() == 5 && panel.getChildAt(0).getBottom() <= panel.getHeight());
        assertEquals("关闭", ((TextView) panel.getChildAt(0)).getText().toString());
        panel.performItemClick(panel.getChildAt(0), 0, 0);
        // Idling shows the confirm dialog that the click posts.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        // The server marks thread 5003 closed, and the panel's first item then offers to open it.
        waitFor(() -> server.store().find("forum_threads", "tid", 5003).getInt("closed") == 1);
        waitFor(() -> "打开".equals(((TextView) panel.getChildAt(0)).getText().toString()));
    }

    /** My threads, opened from the posts panel of the user's home page (as the user centre opens it). */
    private ListView myThreads() throws Exception {
        // Thread 5101 by user 777 in board 103, with every listed field filled, is what my threads
        // lists.
        server.store().add("forum_threads", new JSONObject().put("tid", 5101).put("fid", 103).put("typeId", 0)
                .put("subject", "我的第一帖").put("message", "来报个到。").put("author", 777).put("authorName", "tester")
                .put("dateline", 1765009000).put("lastPostTime", 1765009000).put("replies", 0).put("views", 0)
                .put("closed", 0).put("digest", 0).put("displayOrder", 0).put("top", 0));
        Bundle args = new Bundle();
        args.putInt("type", 15);
        FrameworkFacade.getInstance().getEnvironment().startFragment(UserHomePageFragment.class.getName(), args);
        UserHomePageFragment home = open(UserHomePageFragment.class);
        // The info content of the home page's posts panel opens my threads.
        home.getView().findViewById(R.id.post_panel).findViewById(R.id.info_content).performClick();
        MyThreadsFragment mine = open(MyThreadsFragment.class);
        final ListView list = ((PtrListView) mine.getView().findViewById(R.id.list_view)).listView;
        // Waits until the adapter has rows beyond its header and footer views, that is, at least
        // one thread.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list;
    }

    @Test
    public void myThreadsListTheUsersThreadsAndOpenThem() throws Exception {
        ListView list = myThreads();
        // Position getHeaderViewsCount is the first thread row.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("我的第一帖", ((TextView) first.findViewById(R.id.my_thread_title)).getText().toString());
        // the replies tab, with none, says so
        final View mine = host.getCurrentFragment().getView();
        ((View) ((TabLayout) mine.findViewById(R.id.tab_layout)).getTabAt(1).view).performClick();
        waitFor(() -> HomeTabsTest.shows(mine, "你都木有回复过帖子⊙０⊙"));
        // Opening the thread, listed in the threads tab, shows its title and content.
        list.performItemClick(first, list.getHeaderViewsCount(), 0);
        final View root = open(PostsDetailFragment.class).getView();
        waitFor(() -> "我的第一帖".equals(((TextView) root.findViewById(R.id.title_view)).getText().toString()));
        assertEquals("来报个到。", ((TextView) root.findViewById(R.id.content_text_view)).getText().toString());
    }

    @Test
    public void boardOfAThreadOpensAsItsOwnForum() throws Exception {
        ListView list = myThreads();
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        final View root = open(PostsDetailFragment.class).getView();
        final View board = root.findViewById(R.id.thread_item_l2);
        // The board link is tapped only once it is shown and has its click listener.
        waitFor(() -> board.getVisibility() == View.VISIBLE && board.hasOnClickListeners());
        board.performClick();
        OtherForumFragment forum = open(OtherForumFragment.class);
        final TextView name = (TextView) forum.getView().findViewById(R.id.forum_name);
        final NativeForum threads = (NativeForum) forum.getView().findViewById(R.id.forum_view);
        // The board of thread 5101 is board 103, which then lists both threads, 5101 first and
        // 5003 second.
        waitFor(() -> "星海远征".equals(name.getText().toString()) && threads.adapter.getCount() == 2);
        assertEquals("我的第一帖", ((Theme) threads.adapter.getItem(0)).subject);
        assertEquals("星海远征开服攻略", ((Theme) threads.adapter.getItem(1)).subject);
        // the thread's reply bar, pinned to the window, leaves with its page and comes back with it
        View replyBar = host.findViewById(R.id.footer_panel);
        assertFalse(replyBar.isShown());
        // Back pops the board page and the thread page with its reply bar shows again.
        host.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(replyBar.isShown());
    }

    @Test
    public void messageEntryListsTheUsersForumMessages() throws Exception {
        // entry_msg of the forum tab opens the list of forum messages.
        forumTab().findViewById(R.id.entry_msg).performClick();
        ForumMsgListFragment messages = open(ForumMsgListFragment.class);
        ListView list = ((PtrListViewNormal) messages.getView().findViewById(R.id.ptr_list_view)).listView;
        final ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // One message for the signed-in user, read through the wrapped adapter without header
        // views.
        waitFor(() -> adapter.getCount() == 1);
        View first = adapter.getView(0, null, list);
        assertEquals("你的帖子有新回复", ((TextView) first.findViewById(R.id.forum_post_subject)).getText().toString());
        assertEquals("老兵回复了你的帖子", ((TextView) first.findViewById(R.id.post_author_text)).getText().toString());
    }
}
