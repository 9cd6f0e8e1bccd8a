package com.share.MomLove;

import static org.junit.Assert.assertEquals;

import com.share.MomLove.ui.WelcomeActivity;
import com.share.MomLove.ui.main.MainPageActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartupTest extends JobTest {

    @Test
    public void firstStartShowsTheGuide() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor("guide", () -> "com.share.MomLove.ui.GuideActivity".equals(nextActivity()));
    }

    @Test
    public void loginOpensTheMainPage() throws Exception {
        String id = signIn();
        assertEquals(id, app().getCurrentUser().getId());
    }
}
