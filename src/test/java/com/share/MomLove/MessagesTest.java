/*
 * Drives the app's message screens under Robolectric. Each test seeds data through the inherited
 * server fixture, builds an activity, waits for a list to fill, then checks rows, badges,
 * notifications, toasts, dialogs and the intent a row click starts. The static helpers at the end
 * find things by content rather than position: windowView scans every attached window root newest
 * first, fragment walks nested fragment managers, and row, rowAt and clickRow find list rows by
 * matching the joined text that text() collects. Rows are rebuilt through the adapter on each
 * lookup, so checks see what the adapter renders, not only what is scrolled into view.
 */
package com.share.MomLove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.dv.View.PullToRefresh.DvListView;
import com.share.MomLove.model.service.pollservice.PollService;
import com.share.MomLove.tools.DataUtils;
import com.share.MomLove.ui.PhotoActivity;
import com.share.MomLove.ui.PhotoBrowseActivity;
import com.share.MomLove.ui.main.MainPageActivity;
import com.share.MomLove.ui.main.MessageInquiryFragment;
import com.share.MomLove.ui.main.MessageOrderFragment;
import com.share.MomLove.ui.message.BaiduMapActivity;
import com.share.MomLove.ui.message.HistoryMessageActivity;
import com.share.MomLove.ui.message.InquiryActivity;
import com.share.ibaby.common.client.chat.MessageDraft;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MessagesTest extends JobTest {

    @Test
    public void mainPageSyncsNewMessagesSwitchesTabsAndPollsChats() throws Exception {
        String id = signIn();
        server.follow("81", id, true);
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // The count must reach exactly 1, so the startup sync has to store the single system
        // message before any tab is clicked.
        waitFor("system message saved", () -> DataUtils.getUnreadSystemInfoCount(main) == 1);

        click(main, R.id.ly_find);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_page)).getCurrentItem());

        server.sendMessage("81", id, null, "医生您好");
        // Only onCreate is run on the service, so that step alone has to fetch the new chat for
        // the row below to appear.
        Robolectric.buildService(PollService.class).create();
        ListView list = list(fragment(main, MessageInquiryFragment.class));
        waitFor("polled chat row", () -> row(list, "医生您好") != null);
        // The sender's name appears in the row because text() joins every visible TextView in it,
        // not just the message.
        assertTrue(text(row(list, "医生您好")).contains("小雨"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_unm).getVisibility());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The "android.title" extra is the notification title; get(0) relies on this being the
        // first notification posted in the test.
        assertEquals("小雨发来条消息", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));

        // The first back press must only show the toast; the second, following it, must finish the
        // activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ordersListShowsOpenQuestionsAboveMyLatestChats() throws Exception {
        String id = signIn();
        String open = server.askFreeQuestion("82", "胎动少怎么办" + id);
        String mine = server.askFreeQuestion("83", "孕吐严重" + id);
        answered(mine, id, 2);
        server.sendMessage("83", id, mine, "谢谢医生" + id);
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        ListView list = list(fragment(main, MessageOrderFragment.class));
        waitFor("orders", () -> row(list, "谢谢医生" + id) != null);
        // A lower adapter position means the open question is listed above the chat.
        assertTrue(rowAt(list, "胎动少怎么办" + id) < rowAt(list, "谢谢医生" + id));
        // The trailing '|' makes each name match the end of one TextView's text, because text()
        // appends '|' after every TextView.
        assertTrue(text(row(list, "胎动少怎么办" + id)).contains("糖糖|") && text(row(list, "胎动少怎么办" + id)).contains("抢|"));
        View chat = row(list, "谢谢医生" + id);
        assertTrue(text(chat).contains("阿静|"));
        // The badge shows 1 for the single unread message sent above.
        assertEquals("1", ((TextView) chat.findViewById(R.id.tv_tip)).getText().toString());

        clickRow(list, "胎动少怎么办" + id);
        Intent next = nextIntent();
        assertEquals(InquiryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(open, next.getStringExtra("jump_mian_id"));
        assertEquals("82", next.getStringExtra("id"));
        assertEquals(1, next.getIntExtra("chattype", 0));
    }

    @Test
    public void loginCoinRewardIsShownOnce() throws Exception {
        String id = signIn();
        // the server credits the login streak's coins; the doctor signs in again
        Map<String, Object> doctor = doctor(server, id);
        doctor.put("CurrentIntegral", 5);
        logIn((String) doctor.get("Phone"), PWD);
        waitFor("main page", () -> MainPageActivity.class.getName().equals(nextActivity()));
        // Any data source gets an empty MediaInfo, so sounds played on this screen find the media
        // info that ShadowMediaPlayer looks up.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // the flakes fall for ever: frames run only as the clock moves
        ShadowChoreographer.setPaused(true);

        Robolectric.buildActivity(MainPageActivity.class).setup();
        // Runs main-looper work posted within the next 100 ms, enough for the reward popup to be
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The tip lives in a separate popup window, so it is found through windowView rather than
        // the activity's own views.
        assertEquals("连续登录3天，iBaby送您5个爱心币", ((TextView) windowView(R.id.tv_tip)).getText().toString());
        // The integral drops to 0 once the reward is shown, which keeps it from appearing a second
        // time.
        assertEquals(0, app().getCurrentUser().getCurrentIntegral());
    }

    @Test
    public void oneToOneListShowsPaidAndCardPatientChats() throws Exception {
        String id = signIn();
        String paid = server.buyConsultation("83", id, 3, "想咨询饮食" + id);
        // A draft is stored under the paid chat's id, so that row is expected to show the draft
        // marker.
        MessageDraft.setChatDraft(paid, "多吃蔬菜");
        server.follow("81", id, true);
        String card = server.sendMessage("81", id, null, "医生你好" + id);
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        click(main, R.id.btn_inquiry);
        ListView list = list(fragment(main, MessageInquiryFragment.class));
        waitFor("chats", () -> row(list, "阿静") != null && row(list, "医生你好" + id) != null);
        assertTrue(text(row(list, "阿静")).contains("[草稿]|"));
        View cardRow = row(list, "医生你好" + id);
        assertTrue(text(cardRow).contains("小雨|"));
        assertEquals("1", ((TextView) cardRow.findViewById(R.id.tv_tip)).getText().toString());
        // The chat-type icon is compared by the resource it was created from, because drawables
        // cannot be compared directly.
        assertEquals(R.drawable.card, shadowOf(((ImageView) cardRow.findViewById(R.id.im_chat_type)).getDrawable()).getCreatedFromResId());

        clickRow(list, "医生你好" + id);
        Intent next = nextIntent();
        assertEquals(card, next.getStringExtra("jump_mian_id"));
        assertEquals(3, next.getIntExtra("chattype", 0));
    }

    @Test
    public void historyListsFinishedConsultationsAndFiltersThem() throws Exception {
        String id = signIn();
        String paid = server.buyConsultation("82", id, 2, "复查结果" + id);
        answered(paid, id, 2);
        server.rate(paid, 5, "很好");
        String free = server.askFreeQuestion("83", "腰酸" + id);
        answered(free, id, 3);
        HistoryMessageActivity history = Robolectric.buildActivity(HistoryMessageActivity.class).setup().get();
        ListView list = ((DvListView) history.findViewById(R.id.lv_pull)).getRefreshableView();
        // The count is taken from the adapter the ListView returns, so any header views are
        // included in it.
        waitFor("history", () -> list.getAdapter().getCount() == 3);
        assertTrue(text(row(list, "复查结果" + id)).contains("糖糖|"));
        assertTrue(row(list, "腰酸" + id) != null);

        click(history, R.id.menu_text);
        // The filter option sits in the menu's popup window, so windowView is needed to reach it.
        windowView(R.id.select_paid).performClick();
        waitFor("paid only", () -> list.getAdapter().getCount() == 2);
        assertTrue(row(list, "复查结果" + id) != null);
        clickRow(list, "复查结果" + id);
        Intent next = nextIntent();
        assertEquals(paid, next.getStringExtra("jump_mian_id"));
        assertEquals(2, next.getIntExtra("chattype", 0));
    }

    @Test
    public void picturesBrowseAndEditAndAPlaceShowsOnTheMap() throws Exception {
        // The "id" extra of 1 is expected to open the pager on the second of the three pictures.
        PhotoBrowseActivity browse = Robolectric.buildActivity(PhotoBrowseActivity.class, new Intent(app(), PhotoBrowseActivity.class)
                .putStringArrayListExtra("message", new ArrayList<>(Arrays.asList("a.jpg", "b.jpg", "c.jpg"))).putExtra("id", 1)).setup().get();
        ViewPager pages = (ViewPager) browse.findViewById(R.id.viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());

        PhotoActivity edit = Robolectric.buildActivity(PhotoActivity.class, new Intent(app(), PhotoActivity.class)
                .putStringArrayListExtra("message", new ArrayList<>(Arrays.asList("/sdcard/1.jpg", "/sdcard/2.jpg"))).putExtra("ID", 1)).setup().get();
        click(edit, R.id.photo_bt_del);
        click(edit, R.id.photo_bt_enter);
        // Deleting the picture on show (index 1) and confirming leaves only the first path in the
        // result.
        assertEquals(Arrays.asList("/sdcard/1.jpg"), shadowOf(edit).getResultIntent().getStringArrayListExtra("message"));

        Intent place = new Intent(app(), BaiduMapActivity.class).putExtra("latitude", 23.1).putExtra("longitude", 113.3).putExtra("type", 41);
        BaiduMapActivity view = Robolectric.buildActivity(BaiduMapActivity.class, place).setup().get();
        // With these coordinates and type 41, the screen is expected to show the view-only title
        // and hide tv_other.
        assertEquals("查看位置", ((TextView) view.findViewById(R.id.tv_map_title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.tv_other).getVisibility());
        // picking a place to send: no fix has come yet
        BaiduMapActivity pick = Robolectric.buildActivity(BaiduMapActivity.class).setup().get();
        click(pick, R.id.tv_other);
        // The warning is read from the latest dialog's decor view, because text() gathers every
        // visible TextView inside it.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("还没有获取到当前位置，请稍后"));
    }

    // ---- helpers ----

    /** The shown view with the id in any window (popups, dialogs), the newest window first. */
    static View windowView(int id) {
        // The root names follow the order in which windows were added, so walking from the end
        // checks the newest window first; null means no window holds a shown view with the id.
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        String[] names = g.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View v = g.getRootView(names[i]).findViewById(id);
            // isShown also requires every ancestor to be visible, so a matching view inside a
            // hidden container is skipped.
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /** The fragment of the type anywhere in the activity's fragment tree. */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        // getFragments lists only the fragments this manager holds directly; nested ones are
        // reached through find.
        return find(a.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
            // The search is depth first and returns the first match; the child managers of
            // fragments that are not added are never searched.
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    static ListView list(Fragment f) {
        // The fragment's view must already exist, since getView() is dereferenced here.
        return ((DvListView) f.getView().findViewById(R.id.lv_pull)).getRefreshableView();
    }

    /** The row (as the adapter builds it) whose texts contain the text, or null. */
    static View row(ListView list, String text) {
        int at = rowAt(list, text);
        // Passing a null convertView makes the adapter build a fresh row for that position.
        return at < 0 ? null : list.getAdapter().getView(at, null, list);
    }

    static int rowAt(ListView list, String text) {
        // A list with no adapter yet reports -1 (not found), so waitFor conditions can poll before
        // the data arrives.
        if (list.getAdapter() == null) return -1;
        // Starts after the header views, so header text never matches; the positions returned
        // include that offset and can go straight to performItemClick.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
            if (text(list.getAdapter().getView(i, null, list)).contains(text)) return i;
        return -1;
    }

    static void clickRow(ListView list, String text) {
        int at = rowAt(list, text);
        // No -1 check is made, so callers wait for the row to appear before clicking it.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getItemIdAtPosition(at));
    }

    /** All texts shown in the view and its children, joined with "|". */
    static String text(View v) {
        StringBuilder sb = new StringBuilder();
        // Only TextViews that are themselves VISIBLE add text, and children are visited whatever
        // their parent's visibility; a row showing "A" then "B" yields "A|B|".
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
