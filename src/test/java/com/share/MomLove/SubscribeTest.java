/*
 * Exercises the discover tab's search, friend, subscription and organisation-account screens end
 * to end. Each test signs in, seeds the stub server's tables (followers, doctors, friends,
 * subscriptions), builds a screen with Robolectric and drives it through its views, pop-ups and
 * dialogs. It then checks either the intent that was started or the rows the server now holds. The
 * private helpers read or write the server's tables directly or gather text from result rows, so
 * assertions can compare against server state and not only against what the UI shows.
 */
package com.share.MomLove;

import static com.share.MomLove.FindTest.clickInDialog;
import static com.share.MomLove.FindTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import com.dv.View.PullToRefresh.DvListView;
import com.share.MomLove.ui.SearchActivity;
import com.share.MomLove.ui.find.AddSubscribeActivity;
import com.share.MomLove.ui.find.FansInfoActivity;
import com.share.MomLove.ui.find.FindSearchActivity;
import com.share.MomLove.ui.find.FriendActivity;
import com.share.MomLove.ui.find.FriendInfoActivity;
import com.share.MomLove.ui.find.OrgInfoActivity;
import com.share.MomLove.ui.find.OrgListActivity;
import com.share.MomLove.ui.find.OrgSendInfoActivity;
import com.share.MomLove.ui.find.PeersActivity;
import com.share.MomLove.ui.find.SubscribeActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

/** The 发现 tab's search, peers, subscriptions and organisation accounts. */
public class SubscribeTest extends JobTest {

    @Test
    public void searchPatientsDoctorsAndSubscriptions() throws Exception {
        String me = signIn();
        // Two patients follow this doctor with different flags, and the patient search below must
        // list exactly one name.
        server.follow("81", me, true);
        server.follow("83", me, false);
        String peerPhone = newPhone();
        String peer = server.createDoctor(peerPhone, "pw123456", "李医生");
        // The activity_name extra selects the discover-tab variant of the search screen; its
        // results are rows added to the ly_search_root container, not items of a list view.
        FindSearchActivity search = Robolectric.buildActivity(FindSearchActivity.class,
                new Intent().putExtra("activity_name", "DiscoverFragment")).setup().get();
        ViewGroup results = (ViewGroup) search.findViewById(R.id.ly_search_root);

        type(search, R.id.ed_search, "雨");
        click(search, R.id.search);
        // texts gathers the name of every result row, so the equality also fails if extra rows
        // appear.
        waitFor("patient found", () -> texts(results, R.id.tv_name).equals(Arrays.asList("小雨")));
        results.getChildAt(0).performClick();
        Intent fan = nextIntent();
        assertEquals(FansInfoActivity.class.getName(), fan.getComponent().getClassName());
        // A patient hit opens the fan profile with jump_type "1".
        assertEquals("1", fan.getStringExtra("jump_type"));

        // choose switches the search kind through the drop-down, and the same container is reused,
        // so each wait checks the rows of the latest search.
        choose(search, "朋友");
        type(search, R.id.ed_search, peerPhone);
        click(search, R.id.search);
        waitFor("doctor found", () -> texts(results, R.id.tv_name).equals(Arrays.asList("李医生")));
        results.getChildAt(0).performClick();
        Intent doctor = nextIntent();
        assertEquals(FriendInfoActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals(peer, doctor.getStringExtra("id"));

        choose(search, "订阅");
        type(search, R.id.ed_search, "孕育");
        click(search, R.id.search);
        waitFor("account found", () -> texts(results, R.id.tv_name).equals(Arrays.asList("孕育健康课堂")));
        results.getChildAt(0).performClick();
        // The only matching account opens its page with its compid, "61" in the seeded data.
        assertEquals("61", nextIntent().getStringExtra("compid"));

        type(search, R.id.ed_search, "骨科");
        click(search, R.id.search);
        // A term with no match must show the empty-result text rather than leave the container
        // empty.
        waitFor("nothing found", () -> withText(results, "没有找到相关结果") != null);
        type(search, R.id.ed_search, "孕育");
        ((EditText) search.findViewById(R.id.ed_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("account found from the keyboard", () -> texts(results, R.id.tv_name).equals(Arrays.asList("孕育健康课堂")));
        // Each of the three search endpoints is expected to have been called over TLS.
        assertSentOverTls("ApiDoctor/SearchAttentionUser", "ApiDoctor/GetDoctorFriendInfoByPhone", "ApiDoctor/SearchComp");
    }

    @Test
    public void addAPeerOrInviteAContact() throws Exception {
        String me = signIn();
        String peerPhone = newPhone();
        String peer = server.createDoctor(peerPhone, "pw123456", "李医生");
        // A fake contacts cursor with one row stands in for the phone book; the number is stored
        // with spaces, as phone books often hold it.
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
        contacts.setResults(new Object[][]{{"张医生", "138 0000 1111", 0L, 1L}});
        // Registering the cursor for the phone-number URI makes queries to that URI on the content
        // resolver return it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts);
        FriendActivity add = Robolectric.buildActivity(FriendActivity.class).setup().get();
        click(add, R.id.tv_search);
        Intent open = nextIntent();
        // The search screen is built from the intent that FriendActivity started, so it runs in
        // the mode that intent sets.
        FindSearchActivity search = Robolectric.buildActivity(FindSearchActivity.class, open).setup().get();
        ViewGroup results = (ViewGroup) search.findViewById(R.id.ly_search_root);

        type(search, R.id.ed_search, peerPhone);
        click(search, R.id.search);
        waitFor("doctor found", () -> texts(results, R.id.tv_friend_name).equals(Arrays.asList("李医生")));
        // A registered doctor's row offers the add action, and its label is checked before the
        // click.
        View addButton = results.getChildAt(0).findViewById(R.id.tv_invitation);
        assertEquals("添加", ((android.widget.TextView) addButton).getText().toString());
        addButton.performClick();
        waitFor("request sent", () -> "好友请求已发送，请耐心等待朋友验证".equals(lastToast()));
        // The request must exist on the server as a friends row from this doctor to the peer.
        assertTrue(server.table("friends").stream().anyMatch(f -> me.equals(f.get("FromId")) && peer.equals(f.get("ToId"))));
        assertSentOverTls("ApiDoctor/AddFriend");

        // The typed digits have no spaces, yet the spaced contact number must be found; since it
        // is not a registered doctor, the row offers recommend instead of add.
        type(search, R.id.ed_search, "13800001111");
        click(search, R.id.search);
        waitFor("contact found", () -> texts(results, R.id.tv_friend_name).equals(Arrays.asList("张医生")));
        View invite = results.getChildAt(0).findViewById(R.id.tv_invitation);
        assertEquals("推荐", ((android.widget.TextView) invite).getText().toString());
        invite.performClick();
        // Recommending opens an SMS compose intent to the typed number, whose body ends with a
        // share address that carries the signed-in doctor's id.
        Intent sms = nextIntent();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800001111", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").endsWith("http://www.app.example/sd/D" + me));

        // A number that is neither a doctor nor a contact yields the empty-result text.
        type(search, R.id.ed_search, "13800002222");
        click(search, R.id.search);
        waitFor("nothing found", () -> withText(results, "没有找到相关结果") != null);
    }

    @Test
    public void peers() throws Exception {
        String me = signIn();
        String li = server.createDoctor(newPhone(), "pw123456", "李医生");
        String an = server.createDoctor(newPhone(), "pw123456", "安医生");
        // One friendship is requested by this doctor and the other by the peer, so the list must
        // show friends from both directions.
        befriend(me, li);
        befriend(an, me);
        PeersActivity peers = Robolectric.buildActivity(PeersActivity.class).setup().get();
        ListView list = ((DvListView) peers.findViewById(R.id.listView)).getRefreshableView();
        // The peer created second is expected first in the list.
        waitFor("peers", () -> rows(list, R.id.tv_friend_name).equals(Arrays.asList("安医生", "李医生")));
        // Item position 1 opens the first listed friend, so list positions here run one ahead of
        // the rows; the long-click at position 2 below likewise targets the second row.
        list.performItemClick(null, 1, 0);
        Intent info = nextIntent();
        assertEquals(FriendInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(an, info.getStringExtra("id"));
        FriendInfoActivity doctor = Robolectric.buildActivity(FriendInfoActivity.class, info).setup().get();
        // The profile loads from the server after setup; the seeded hospital text shows that the
        // load finished.
        waitFor("doctor's profile", () -> "天河区妇幼保健院".equals(text(doctor.getWindow().getDecorView(), R.id.tv_hospital)));
        click(doctor, R.id.btn_send_msg);
        Intent chat = nextIntent();
        assertEquals(an, chat.getStringExtra("id"));
        // The chat is opened with the friend's id and chat type 4.
        assertEquals(4, chat.getIntExtra("chattype", 0));
        // The menu item with id 0x126 is expected to open the add-friend screen.
        shadowOf(peers).clickMenuItem(0x126);
        assertEquals(FriendActivity.class.getName(), nextActivity());

        // Position 2 is the second row, the peer li; deleting takes two dialog confirmations.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        clickInDialog("删除好友");
        clickInDialog("确认删除");
        waitFor("peer removed", () -> rows(list, R.id.tv_friend_name).equals(Arrays.asList("安医生")));
        // Removal must delete every friends row that touches that peer, whichever side made the
        // request.
        assertTrue(server.table("friends").stream().noneMatch(f -> li.equals(f.get("FromId")) || li.equals(f.get("ToId"))));
    }

    @Test
    public void noPeersOffersToAddOne() throws Exception {
        signIn();
        PeersActivity peers = Robolectric.buildActivity(PeersActivity.class).setup().get();
        // With no friends, the list shows an empty view whose add text opens the add-friend
        // screen.
        waitFor("empty view", () -> withText(peers.getWindow().getDecorView(), "添加朋友") != null);
        withText(peers.getWindow().getDecorView(), "添加朋友").performClick();
        assertEquals(FriendActivity.class.getName(), nextActivity());
    }

    @Test
    public void mySubscriptionsListSearchAndUnsubscribe() throws Exception {
        String me = signIn();
        // subscribe follows through the profile screen, so the server holds the same rows a user's
        // follow would create.
        subscribe("61");
        subscribe("62");
        SubscribeActivity mine = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        ListView list = ((DvListView) mine.findViewById(R.id.listView)).getRefreshableView();
        // Account 62 is listed before 61 here, and item position 1 opens the first of them.
        waitFor("subscriptions", () -> rows(list, R.id.tv_friend_name).equals(Arrays.asList("产科医师之家", "孕育健康课堂")));
        list.performItemClick(null, 1, 0);
        assertEquals("62", nextIntent().getStringExtra("compid"));
        click(mine, R.id.customMenu);
        assertEquals(AddSubscribeActivity.class.getName(), nextActivity());

        click(mine, R.id.ry_search);
        Intent open = nextIntent();
        // This local search filters the loaded list as text is typed, without a search click.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        ListView found = (ListView) search.findViewById(R.id.lv_search);
        type(search, R.id.ed_search, "孕育");
        assertEquals(Arrays.asList("孕育健康课堂"), rows(found, R.id.tv_friend_name));
        found.performItemClick(null, 0, 0);
        assertEquals("61", nextIntent().getStringExtra("compid"));
        // An empty keyword sent with the button puts an error on the input field.
        type(search, R.id.ed_search, "");
        click(search, R.id.search);
        assertEquals("搜索关键字不能为空", ((android.widget.EditText) search.findViewById(R.id.ed_search)).getError().toString());

        // Position 2 is the second row, account 61; after confirming, only 62 may remain on the
        // server.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        clickInDialog("确定");
        waitFor("unsubscribed", () -> rows(list, R.id.tv_friend_name).equals(Arrays.asList("产科医师之家")));
        assertEquals(Arrays.asList("62"), subscriptions(me));
    }

    @Test
    public void findAndFollowAnOrganisationSwitchPushAndReadItsHistory() throws Exception {
        String me = signIn();
        AddSubscribeActivity add = Robolectric.buildActivity(AddSubscribeActivity.class).setup().get();
        ListView found = (ListView) add.findViewById(R.id.hot_list);
        // The hot list shows both seeded accounts in server order, and searching narrows it to
        // one.
        waitFor("accounts", () -> rows(found, R.id.tv_friend_name).equals(Arrays.asList("孕育健康课堂", "产科医师之家")));
        type(add, R.id.ed_search, "产科");
        click(add, R.id.btn_search);
        waitFor("searched", () -> rows(found, R.id.tv_friend_name).equals(Arrays.asList("产科医师之家")));
        // getView builds a new row from the adapter's data, so the row is built again after the
        // follow to read the updated state.
        found.getAdapter().getView(0, null, found).findViewById(R.id.tv_subscribe).performClick();
        waitFor("followed", () -> "已关注".equals(lastToast()));
        View row = found.getAdapter().getView(0, null, found);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_be_subscribe).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_subscribe).getVisibility());
        assertEquals(Arrays.asList("62"), subscriptions(me));

        OrgInfoActivity org = Robolectric.buildActivity(OrgInfoActivity.class, new Intent().putExtra("compid", "62")).setup().get();
        // A followed account's profile shows the enter label, its name and the push switch.
        waitFor("followed account", () -> "进入订阅号".equals(text(org.getWindow().getDecorView(), R.id.btn_into)));
        assertEquals("产科医师之家", text(org.getWindow().getDecorView(), R.id.tv_user_name));
        assertEquals(View.VISIBLE, org.findViewById(R.id.ry_push).getVisibility());
        // The switch is toggled with a raw down/up touch pair, and the server's IsPush must then
        // become 0.
        tap(org.findViewById(R.id.sb_rec_msg));
        waitFor("push off", () -> Integer.valueOf(0).equals(subscription(me, "62").get("IsPush")));

        click(org, R.id.btn_into);
        Intent history = nextIntent();
        // Entering a followed account opens its history list, marked by message "history".
        assertEquals("history", history.getStringExtra("message"));
        OrgListActivity news = Robolectric.buildActivity(OrgListActivity.class, history).setup().get();
        ListView items = ((DvListView) news.findViewById(R.id.lv_pull)).getRefreshableView();
        waitFor("history", () -> rows(items, R.id.title).equals(Arrays.asList("妊娠期糖尿病诊疗进展")));
        // Position 1 is the first history item; its intent carries the article id in net_address
        // and the account in CompId.
        items.performItemClick(null, 1, 0);
        Intent article = nextIntent();
        assertEquals(OrgSendInfoActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("75", article.getStringExtra("net_address"));
        assertEquals("62", article.getStringExtra("CompId"));

        // Unfollowing after confirming finishes the profile screen and leaves no subscription.
        click(org, R.id.btn_remove);
        clickInDialog("确定");
        waitFor("unfollowed", org::isFinishing);
        assertEquals("已经取消关注", lastToast());
        assertTrue(subscriptions(me).isEmpty());

        OrgInfoActivity other = Robolectric.buildActivity(OrgInfoActivity.class, new Intent().putExtra("compid", "61")).setup().get();
        // An unfollowed account shows the subscribe label (with a tab inside) and hides remove;
        // pressing it follows and moves to my subscriptions.
        waitFor("not followed", () -> "订\t阅".equals(text(other.getWindow().getDecorView(), R.id.btn_into)));
        assertEquals(View.GONE, other.findViewById(R.id.btn_remove).getVisibility());
        click(other, R.id.btn_into);
        waitFor("followed", () -> SubscribeActivity.class.getName().equals(nextActivity()));
        assertEquals(Arrays.asList("61"), subscriptions(me));
    }

    @Test
    public void readAnOrganisationArticle() throws Exception {
        String me = signIn();
        OrgSendInfoActivity page = Robolectric.buildActivity(OrgSendInfoActivity.class,
                new Intent().putExtra("net_address", "71").putExtra("CompId", "61")).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The web view must have loaded the details URL built from the net_address extra.
        assertEquals("http://api.service.example//News/Details/71", shadowOf(web).getLastLoadedUrl());
        click(page, R.id.customMenu);
        // The sheet view is fetched once and reused for each later menu click.
        View sheet = popup();

        sheet.findViewById(R.id.tv_collect).performClick();
        waitFor("collected", () -> "收藏成功".equals(lastToast()));
        click(page, R.id.customMenu);
        sheet.findViewById(R.id.tv_collect).performClick();
        waitFor("only once", () -> "已经收藏过了。".equals(lastToast()));
        // A second collect is refused with a toast, and the server keeps one collects row for this
        // doctor.
        assertEquals(1, server.table("collects").stream().filter(c -> me.equals(c.get("DoctorId"))).count());

        click(page, R.id.customMenu);
        sheet.findViewById(R.id.tv_repot).performClick();
        waitFor("reported", () -> "感谢您的举报，我们会尽快处理。".equals(lastToast()));
        // The report row records this doctor and the article id from net_address.
        assertTrue(server.table("reports").stream().anyMatch(r -> me.equals(r.get("DoctorId")) && "71".equals(r.get("ReportId"))));

        click(page, R.id.customMenu);
        sheet.findViewById(R.id.wechat).performClick();
        // Sharing to a target that isn't installed must show the share-failed string.
        waitFor("share not there", () -> page.getString(R.string.share_faileds).equals(lastToast()));

        click(page, R.id.customMenu);
        sheet.findViewById(R.id.tv_rss).performClick();
        // The subscribe entry opens the profile of the account from the CompId extra.
        Intent org = nextIntent();
        assertEquals(OrgInfoActivity.class.getName(), org.getComponent().getClassName());
        assertEquals("61", org.getStringExtra("compid"));
    }

    /** Follows an organisation account from its profile screen. */
    private void subscribe(String compId) throws Exception {
        OrgInfoActivity org = Robolectric.buildActivity(OrgInfoActivity.class, new Intent().putExtra("compid", compId)).setup().get();
        // Waiting for the unfollowed label makes sure the click below follows instead of entering;
        // the screen then moves to the subscriptions list.
        waitFor("profile", () -> "订\t阅".equals(text(org.getWindow().getDecorView(), R.id.btn_into)));
        click(org, R.id.btn_into);
        waitFor("followed", () -> SubscribeActivity.class.getName().equals(nextActivity()));
    }

    /** Two doctors who are friends already (one asked, the other accepted). */
    private void befriend(String from, String to) {
        // The insert happens while holding the server's monitor, so it cannot interleave with
        // other code synchronized on the same object.
        synchronized (server) {
            Map<String, Object> f = new java.util.LinkedHashMap<>();
            // The Id joins both ids in order, so adding the same pair twice gives two rows with
            // one Id; State 1 is what the shown tests use for accepted friends.
            f.put("Id", "f" + from + to);
            f.put("FromId", from);
            f.put("ToId", to);
            f.put("State", 1);
            f.put("Created", "2024-05-01 10:00:00");
            server.table("friends").add(f);
        }
    }

    /**
     * Linear scan that returns the first row matching both ids, or null when there is none; the
     * row itself is returned, so later reads see server changes.
     */
    private Map<String, Object> subscription(String doctorId, String compId) {
        for (Map<String, Object> s : server.table("subscriptions"))
            if (doctorId.equals(s.get("DoctorId")) && compId.equals(s.get("CompId"))) return s;
        return null;
    }

    /**
     * Returns the CompId of every subscription row for the doctor, in table order, or an empty
     * list when there are none.
     */
    private List<String> subscriptions(String doctorId) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> s : server.table("subscriptions")) if (doctorId.equals(s.get("DoctorId"))) out.add((String) s.get("CompId"));
        return out;
    }

    /** Picks the search kind (患者/朋友/订阅) from the selector's drop-down. */
    private static void choose(Activity search, String kind) {
        // Opens the kind selector, then clicks the entry with the given text in the pop-up it
        // shows.
        click(search, R.id.tv_checked);
        withText(popup(), kind).performClick();
    }

    /**
     * Reads the text of the given view id in each direct child of the container; children without
     * that view, such as an empty-result row, add nothing.
     */
    private static List<String> texts(ViewGroup rows, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View t = rows.getChildAt(i).findViewById(id);
            if (t != null) out.add(text(rows.getChildAt(i), id));
        }
        return out;
    }

    /**
     * Both events carry the same time and the point (1,1) inside the view, with no move in
     * between, so the view receives a tap.
     */
    private static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
