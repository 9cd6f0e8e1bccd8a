/*
 * Drives the app's launch flow under Robolectric against the stub server held in the inherited
 * server field. A first start reaches the guide, and signing in sets the current user. Later
 * starts either restore the session and open the main page, or fall back to login once the server
 * withdraws the doctor's certification. Each test builds activities directly and reads the next
 * started activity to see where navigation went.
 */
package com.share.MomLove;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.share.MomLove.ui.GuideActivity;
import com.share.MomLove.ui.WelcomeActivity;
import com.share.MomLove.ui.login.LoginActivity;
import com.share.MomLove.ui.main.MainPageActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartupTest extends JobTest {

    /** The README's start: the launcher under Robolectric, against the stub backend; prints the screen it reaches. */
    @Test
    public void firstStartShowsTheGuide() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        String[] reached = new String[1];
        // reached is a one-element array so the lambda can keep the class name it read; the wait
        // repeats until some activity has been started, and the assert then checks that it was the
        // guide.
        waitFor("guide", () -> (reached[0] = nextActivity()) != null);
        System.out.println("Started " + WelcomeActivity.class.getName() + ", reached " + reached[0]);
        assertEquals(GuideActivity.class.getName(), reached[0]);
    }

    @Test
    public void loginOpensTheMainPage() throws Exception {
        String id = signIn();
        assertEquals(id, app().getCurrentUser().getId());
    }

    @Test
    public void laterStartsRestoreTheSessionOrAskToLogIn() throws Exception {
        // the session is bound to the phone's IMEI
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
        // Passing through the guide once, and draining the activity it starts, makes the welcome
        // screens below a later start, which is expected to go to login rather than back to the
        // guide.
        Robolectric.buildActivity(GuideActivity.class).setup();
        nextActivity();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor("login without a session", () -> LoginActivity.class.getName().equals(nextActivity()));
        String id = signIn();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor("main page", () -> MainPageActivity.class.getName().equals(nextActivity()));
        assertEquals(id, app().getCurrentUser().getId());
        // the certification was withdrawn meanwhile
        server.certify(id, false);
        // The stored session is unchanged, but with certification withdrawn the launcher must now
        // end on login instead of the main page.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor("login", () -> LoginActivity.class.getName().equals(nextActivity()));
        // Both the auto-login call and the version check must have gone to the stub server over
        // TLS.
        assertSentOverTls("ApiDoctor/AutoLogin", "ApiDoctor/DoctorAppVersion");
    }
}
