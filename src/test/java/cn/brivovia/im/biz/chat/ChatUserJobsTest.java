/*
 * Runs user-level chat scenarios between two accounts on one Robolectric device against a local
 * BackendServer. Each user signs in through the real login pages, and a single chat is opened the
 * way an IM notification tap opens it. Results are checked either in what the server stored or in
 * what the other account sees after signing out and back in as them. The home field keeps the
 * first main activity so that later sign-ins reuse its profile tab, and signOut clears the chat
 * hub and every session store. tapNotification and openedPage build the activities started by the
 * previous action, since Robolectric leaves started intents unlaunched.
 */
package cn.brivovia.im.biz.chat;

import static cn.brivovia.account.AccountLoginTest.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import cn.brivovia.account.AccountLoginPagesTest;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.voice.record.TestMicrophone;
import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;
import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.AccountManager;
import unnamed.AccountSession;
import unnamed.AccountUtil;
import unnamed.ChatConstants;
import unnamed.ChatDataHub;

/**
 * Chat jobs of users signed in on the login page (the user centre's avatar), who reach their
 * chats as a tapped IM notification opens them: a voice held on the chat page reaches the other
 * side, who plays it; a photo taken there reaches the other side as its uploaded url and size; the
 * chat's history shows each message once; the IM list names whom a message came from.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatUserJobsTest {
    /**
     * Each ucid also serves as the login name, as its decimal string, and as the chat target of
     * the other account.
     */
    static final long ME = 100000007;
    static final long FRIEND = 100000008;
    private BackendServer server;
    /**
     * Null at the start of each test; the first signIn fills it with the home activity of that
     * launch, and later sign-ins in the same test reuse it.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        account(ME, "secret77", "小明");
        account(FRIEND, "secret88", "小红");
    }

    @After
    public void tearDown() {
        ChatDataHub.close();
        signOut();
        server.stop();
    }

    /**
     * Adds a login record (name is the decimal ucid, token is "token" plus the ucid) and a profile
     * record whose userName is what chat rows and lists display.
     */
    private void account(long ucid, String password, String name) throws Exception {
        server.store().add("accounts", new JSONObject().put("ucid", ucid).put("name", String.valueOf(ucid))
                .put("password", password).put("nickname", name).put("token", "token" + ucid));
        server.store().add("sns_users", new JSONObject().put("ucid", ucid).put("userName", name));
    }

    /**
     * Logs in by UCID and password on the login page that the user centre's avatar opens (the
     * program started once; later the home screen already open).
     */
    private void signIn(long ucid, String password) throws Exception {
        View centre;
        // First sign-in: the user centre comes from launching the program, and the resulting
        // current activity is kept as home.
        if (home == null) {
            centre = AccountLoginPagesTest.userCentre();
            home = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        } else {
            // Later sign-ins tap the profile tab on the existing home and take that tab's current
            // page as the user centre.
            home.findViewById(R.id.tab_btn_profiles).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            centre = HomeTabsTest.tabs(home).getCurrentPage().getView();
        }
        Activity login = AccountLoginPagesTest.openLogin(centre);
        login.findViewById(R.id.btn_go_bottom_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AccountLoginPagesTest.typeLogin(login, String.valueOf(ucid), password);
        // Login finishes asynchronously, so this waits until AccountUtil reports a session.
        waitFor(AccountUtil::isLoggedIn);
    }

    /** The user leaves (the other side is another device). */
    private static void signOut() {
        // Closes the hub and clears all three session and account stores, so the next signIn sees
        // none of the previous user's state.
        ChatDataHub.close();
        AccountUtil.clearSession();
        AccountSession.clearSession();
        AccountManager.getInstance().clearCache();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps an IM notification (the request ImNotificationManager puts on it, a chat's user): the
     * program opens the IM list and, for a message, the chat; gives the screen showing the page.
     */
    private static Activity tapNotification(String request, long ucid, Class<?> page) {
        // The extras copy what the notification carries: a flag marking the launch as coming from
        // the main activity, the request name, the chat partner's ucid and the single-chat type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("bundle_key_from_main_activity", true);
        intent.putExtra("request", request);
        intent.putExtra("id", ucid);
        intent.putExtra("type", ChatConstants.ChatType.SingleChat);
        // Setup runs MainActivity's handling of the request, which queues the further activities
        // it starts.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        Activity shown = null;
        Intent next;
        // Builds every queued intent in order and keeps the last built activity whose current
        // fragment is an instance of page. When both the IM list's host and the chat's host are
        // started, passing ChatFragment returns the chat's host and passing IMHomeFragment returns
        // the list's host.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Class<? extends Activity> host;
            try {
                host = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            BaseActivity activity = (BaseActivity) Robolectric.buildActivity(host, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            if (page.isInstance(activity.getCurrentFragment())) {
                shown = activity;
            }
        }
        // Null when no built activity showed the requested page.
        return shown;
    }

    private static Activity openChatFromNotification(long ucid) {
        return tapNotification("im_notification_single_chat_jump_from_list_page_to_chat_page", ucid, ChatFragment.class);
    }

    private static MotionEvent touch(int action) {
        // A single-pointer event at (5, 5) with the given action and no meta state; each call
        // creates a new event.
        return MotionEvent.obtain(0, System.currentTimeMillis(), action, 5, 5, 0);
    }

    @Test
    public void heldVoiceReachesTheOtherSideWhoPlaysIt() throws Exception {
        // A device with storage and the microphone allowed (giving sound as it is spoken); its recordings play for 2 s.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granting RECORD_AUDIO up front means recording starts without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TestMicrophone.speakInRealTime();
        // Every media source reports a duration of 2000 ms to players created from here on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        signIn(ME, "secret77");
        Activity chat = openChatFromNotification(FRIEND);
        // Switches the input to voice mode; the assertion below requires the hold-to-record button
        // to be visible afterwards.
        chat.findViewById(R.id.im_chat_mode_switch).performClick();
        View hold = chat.findViewById(R.id.im_chat_record_button);
        assertEquals(View.VISIBLE, hold.getVisibility());

        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // Releasing right after pressing is expected to produce the toast and send nothing; the
        // single inbox entry asserted below confirms that nothing was sent.
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        waitFor(() -> "录音时间太短".equals(latestToast()));
        assertEquals("录音时间太短", latestToast());

        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // Held on for 1.5 s once the overlay shows the recording.
        waitFor(() -> chat.findViewById(R.id.voice_record_recording) != null && chat.findViewById(R.id.voice_record_recording).isShown());
        // The hold ends 1.5 s after the overlay appears; waitFor keeps the looper running
        // meanwhile, so recording callbacks are not starved as they would be by a plain sleep.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        waitFor(() -> server.store().find("im_inbox", "to", FRIEND) != null);
        JSONObject sent = server.store().find("im_inbox", "to", FRIEND);
        assertEquals(2, sent.optInt("contentType"));
        assertEquals(ME, sent.optLong("uid"));
        // The content field is itself a JSON string carrying the voice's url and duration.
        JSONObject voice = new JSONObject(sent.optString("content"));
        // A url under the server's /uploads/ path shows the recording was uploaded there before
        // the message was sent.
        assertTrue(voice.optString("url"), voice.optString("url").startsWith(server.baseUrl() + "/uploads/"));
        // Two seconds agrees with the 2000 ms that the media-info provider reports.
        assertEquals(2, voice.optInt("duration"));
        assertEquals(1, server.store().all("im_inbox").size());

        signOut();
        // The friend signs in on the same device after signOut, taking the receiving side.
        signIn(FRIEND, "secret88");
        ListView messages = (ListView) openChatFromNotification(ME).findViewById(R.id.im_chat_list);
        waitFor(() -> messages.getAdapter().getCount() == 1);
        View row = messages.getAdapter().getView(0, null, messages);
        VoicePlayButton play = (VoicePlayButton) row.findViewById(R.id.voice_button);
        // The tap goes to the row's container, while the playing state is read from the
        // VoicePlayButton inside it.
        row.findViewById(R.id.voice_container).performClick();
        waitFor(play::isPlaying);
        assertTrue(play.isPlaying());
    }

    @Test
    public void photoTakenInTheChatReachesTheOtherSideAsItsUploadedUrl() throws Exception {
        signIn(ME, "secret77");
        Activity chat = openChatFromNotification(FRIEND);
        // Opens the bottom menu; the camera item is at position 1 of its grid.
        chat.findViewById(R.id.btn_chat_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView menu = (GridView) chat.findViewById(R.id.rl_chat_bottom_grid);

        // The camera closed without a photo: nothing is sent.
        menu.performItemClick(null, 1, 1);
        Intent camera = shadowOf(chat).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled camera result must leave the chat list empty.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) chat.findViewById(R.id.im_chat_list)).getAdapter().getCount());

        menu.performItemClick(null, 1, 1);
        camera = shadowOf(chat).getNextStartedActivity();
        // The output uri the chat hands to the camera; the photo is expected at this address.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No file address may leave the app from Android 7: the camera writes through the app's provider.
        assertEquals("content", photo.getScheme());
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // the camera writes the file that the provider's address names
        try (OutputStream out = new FileOutputStream(new File(chat.getExternalCacheDir(), photo.getLastPathSegment()))) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Only after the JPEG exists is RESULT_OK delivered, so the chat reads a real 64x48 image.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> server.store().find("im_inbox", "to", FRIEND) != null);
        JSONObject sent = server.store().find("im_inbox", "to", FRIEND);
        assertEquals(3, sent.optInt("contentType"));
        JSONObject image = new JSONObject(sent.optString("content"));
        assertTrue(image.optString("url"), image.optString("url").startsWith(server.baseUrl() + "/uploads/"));
        // Width and height must be the bitmap's 64 and 48, not values taken from the JPEG's byte
        // size.
        assertEquals(64, image.optInt("width"));
        assertEquals(48, image.optInt("height"));
        // The first upload record on the server must carry upload type 6.
        assertEquals(6, server.store().all("uploads").get(0).optInt("type"));
    }

    /** The page on top of the activity (the pages under it keep their views). */
    private static View topPage(Activity activity) {
        return ((BaseActivity) activity).getCurrentFragment().getView();
    }

    /**
     * Builds the activity the last action started, or returns the current activity when the page
     * opened inside it as a fragment.
     */
    private static Activity openedPage() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        }
        Activity activity;
        try {
            // Robolectric does not launch the intent, so the named class is built with it and
            // taken through setup.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The chat's history (the friend's details, report, chat history) shows each message sent
     * once, under the time they were sent.
     */
    @Test
    public void historyShowsEachMessageOnce() throws Exception {
        signIn(ME, "secret77");
        Activity chat = openChatFromNotification(FRIEND);
        EditText input = (EditText) chat.findViewById(R.id.im_chat_input);
        // Two texts are sent in order through the chat's input and send button.
        for (String text : new String[]{"周六开黑", "八点上线"}) {
            input.setText(text);
            chat.findViewById(R.id.im_chat_send).performClick();
        }
        // Both must reach the friend's inbox before the history path is opened.
        waitFor(() -> server.store().findAll("im_inbox", "to", FRIEND).size() == 2);
        TextView title = (TextView) topPage(chat).findViewById(R.id.header_title);
        // The header title is filled asynchronously; tapping it opens the friend's details.
        waitFor(() -> title.getText().length() > 0);
        title.performClick();
        Activity detail = openedPage();
        topPage(detail).findViewById(R.id.im_friend_detail_report).performClick();
        Activity complain = openedPage();
        topPage(complain).findViewById(R.id.im_complain_chat_row).performClick();
        Activity history = openedPage();
        ListView list = (ListView) topPage(history).findViewById(R.id.im_history_list);
        // getAdapter counts header views too, so rows exist only once the count exceeds the header
        // count.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());

        List<String> shown = new ArrayList<>();
        // Starts at the header count because adapter positions include headers; with one header,
        // the items sit at positions 1 to 3.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            ChatMessage row = (ChatMessage) list.getAdapter().getItem(i);
            // Rows of content type 8 are recorded as "time", so the expected list holds one time
            // row followed by each message exactly once.
            shown.add(row.getContentType() == 8 ? "time" : row.getContent());
        }
        assertEquals(Arrays.asList("time", "周六开黑", "八点上线"), shown);
    }

    /** The IM list names the user a message came from. */
    @Test
    public void conversationShowsTheSendersName() throws Exception {
        signIn(ME, "secret77");
        Activity chat = openChatFromNotification(FRIEND);
        ((EditText) chat.findViewById(R.id.im_chat_input)).setText("在吗");
        chat.findViewById(R.id.im_chat_send).performClick();
        waitFor(() -> server.store().find("im_inbox", "to", FRIEND) != null);

        signOut();
        signIn(FRIEND, "secret88");
        // The message's notification opens the IM list, the chat over it; back on the list:
        Activity list = tapNotification("im_notification_single_chat_jump_from_list_page_to_chat_page", ME, IMHomeFragment.class);
        ListView conversations = (ListView) list.findViewById(R.id.conversation_list_view);
        // The row can appear before the sender's profile name is loaded, so both the count and the
        // title are polled together.
        waitFor(() -> conversations.getAdapter().getCount() == 1
                && "小明".equals(((TextView) conversations.getAdapter().getView(0, null, conversations).findViewById(R.id.conv_title)).getText().toString()));
        assertEquals("小明", ((TextView) conversations.getAdapter().getView(0, null, conversations).findViewById(R.id.conv_title)).getText().toString());
    }
}
