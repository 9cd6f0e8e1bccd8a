package com.share.MomLove;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.ui.login.LoginActivity;
import com.share.MomLove.ui.main.MainPageActivity;
import com.share.stubserver.State;
import com.share.stubserver.StubServer;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Base of the job tests: the stub backend is running and each test can sign in a new doctor. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected static final String PWD = "pw123456";
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000) * 10000);
    protected State server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        server.plainCalls.clear();
        // the app keeps its databases in static fields; each test has a new file system
        MyDB.userDb = null;
        MyDB.doctorDb = null;
    }

    @After
    public void finishPendingAnswers() throws Exception {
        // HTTP answers still on their way reach this test's screens while its doctor is signed in
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A phone number no doctor has yet. */
    protected static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on a worker thread). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Fails for each route that this test has called over plain HTTP, where the network could read it. */
    protected void assertSentOverTls(String... routes) {
        for (String route : routes) assertFalse(route + " went over plain HTTP", server.plainCalls.contains(route));
    }

    /** Creates a certified doctor and signs in through the login screen; returns the doctor's id. */
    protected String signIn() throws Exception {
        String phone = newPhone();
        String id = server.createDoctor(phone, PWD, "王医生");
        logIn(phone, PWD);
        waitFor("main page", () -> MainPageActivity.class.getName().equals(nextActivity()));
        return id;
    }

    /** Fills in the login form and taps login; returns the login screen. */
    protected static LoginActivity logIn(String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ed_phone, phone);
        type(login, R.id.ed_pwd, pwd);
        click(login, R.id.im_login);
        return login;
    }

    /** The doctor's row on the server. */
    protected static Map<String, Object> doctor(State server, String id) {
        synchronized (server) {
            return server.table("doctors").stream().filter(m -> id.equals(m.get("Id"))).findFirst().get();
        }
    }

    /** What the server holds once the doctor has grabbed the question (state 2) and closed it (3). */
    protected void answered(String chatMainId, String doctorId, int state) {
        for (Map<String, Object> c : server.table("chats"))
            if (chatMainId.equals(c.get("ChatMainId"))) {
                c.put("DoctorId", doctorId);
                c.put("State", state);
            }
    }

    /** Writes a small JPEG at f, as a camera or the crop screen would. */
    protected static File jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** A photo in the device's (mounted) gallery, as a picker returns its path. */
    protected static String galleryPhoto(String name) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/" + name)).getPath();
    }

    /** The picture that the stub server stores under the name, as its image host serves it back. */
    protected static BufferedImage uploaded(String name) throws Exception {
        return ImageIO.read(new URL("http://img.example/Mobsml/" + name));
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The intent of the next activity started, or null; consumes it. */
    protected static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The class name of the next activity started, or null; consumes it. */
    protected static String nextActivity() {
        Intent next = nextIntent();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The intent of the next started service of the class; consumes it and the services started before it. */
    protected static Intent nextStartedService(Class<?> service) {
        Intent started;
        do started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!service.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The view under v that shows the text, or null. */
    protected static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The latest toast's text, also for the app's own toast view. */
    protected static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        View tv = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.tv_toast);
        return tv != null ? ((TextView) tv).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The latest popup window, or null. */
    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The content of the latest popup window. */
    protected static View popup() {
        return latestPopup().getContentView();
    }

    /** Taps the button with the text in the latest dialog; false if it has none. */
    protected static boolean tapDialogButton(String label) {
        return ShadowDialog.getLatestDialog() != null && tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    private static boolean tap(View v, String label) {
        if (v instanceof Button && label.equals(((Button) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (tap(((ViewGroup) v).getChildAt(i), label)) return true;
        return false;
    }

    /** The first text box in the latest dialog. */
    protected static EditText dialogEdit() {
        return findEdit(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    protected static MyApplication app() {
        return MyApplication.getInstance();
    }
}
