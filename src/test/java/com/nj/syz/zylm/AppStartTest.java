/*
 * Walks the first launch from end to end under Robolectric with native graphics, so the
 * screenshots hold drawn pixels. The path runs from the splash through the three-page welcome
 * pager and a second splash to the logged-out main screen, which forwards to login. A demo login
 * then leads to each of the four main tabs. Each hop goes through AppRun.follow, which takes the
 * intent the previous activity started and builds the next activity from it, so the order of
 * started screens is itself asserted. After each step the test waits for the stub server's data to
 * show, then AppRun.screenshot saves a PNG.
 */
package com.nj.syz.zylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nj.syz.zylm.activity.LoginActivity;
import com.nj.syz.zylm.activity.MainActivity;
import com.nj.syz.zylm.activity.SplashActivity;
import com.nj.syz.zylm.activity.WelcomeActivity;
import com.nj.syz.zylm.utils.SpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.State;

/**
 * The start, as the README's start command runs it: from the launcher through the welcome guide
 * to the login screen, then a login with the demo agent to the main screen and its four tabs,
 * each loaded from the server's stand-in. Each screen is saved under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppRun.server();
    }

    @Test
    public void firstRunGoesThroughTheGuideToLoginThenTheMainScreenLoadsItsData() {
        // On this first run the splash must start the welcome guide. The flag the guide sets later
        // sends the second splash on toward the main screen.
        SplashActivity splash = AppRun.start(SplashActivity.class);
        AppRun.screenshot(splash, "01-splash");
        WelcomeActivity welcome = AppRun.follow(splash, WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.welcome_vp);
        assertEquals(3, pager.getAdapter().getCount());
        // Tapping start while on the first page must not finish the guide.
        welcome.findViewById(R.id.btn_start).performClick();
        assertFalse("the start button works on the last page only", welcome.isFinishing());
        // Index 2 is the last of the three pages, where start is accepted.
        pager.setCurrentItem(2);
        AppRun.screenshot(welcome, "02-welcome");
        welcome.findViewById(R.id.btn_start).performClick();
        // The start button stores isFirstEnterApp as true in shared preferences, and the guide
        // then starts a new splash.
        assertTrue(SpUtils.getBoolean(welcome, "isFirstEnterApp"));

        SplashActivity secondSplash = AppRun.follow(welcome, SplashActivity.class);
        // Moves the main looper's clock three seconds ahead, so any delayed start the splash
        // posted has run without real waiting.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        MainActivity loggedOut = AppRun.follow(secondSplash, MainActivity.class);
        // With no session saved, the main screen starts the login screen.
        LoginActivity login = AppRun.follow(loggedOut, LoginActivity.class);
        AppRun.screenshot(login, "03-login");

        ((EditText) login.findViewById(R.id.login_et_number)).setText(State.DEMO_ACCOUNT);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(State.DEMO_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // Login is done once its answer has stored a non-empty sessionId in shared preferences.
        AppRun.waitUntil(() -> !SpUtils.getString(login, "sessionId").isEmpty());

        MainActivity main = AppRun.follow(login, MainActivity.class);
        ViewPager tabs = main.findViewById(R.id.viewPager);
        // Four pages: home first, then the three tabs reached by the radio buttons clicked below.
        assertEquals(4, tabs.getAdapter().getCount());
        AppRun.waitUntil(() -> {
            TextView money = main.findViewById(R.id.home_item_tv_money);
            return money != null && money.getText().length() > 0;
        });
        AppRun.screenshot(main, "04-home");

        ((RadioButton) main.findViewById(R.id.rb_profit)).performClick();
        // The profit tab's first figure must contain 1288.5, taken from the server's data for the
        // demo agent.
        AppRun.waitUntil(() -> ((TextView) main.findViewById(R.id.profit_tv_num1)).getText().toString().contains("1288.5"));
        AppRun.screenshot(main, "05-profit");
        ((RadioButton) main.findViewById(R.id.rb_ally)).performClick();
        AppRun.waitUntil(() -> ((TextView) main.findViewById(R.id.fragment_ally_tv1)).getText().toString().contains("张三")
                && ((TextView) main.findViewById(R.id.ally_item1_tv_num)).length() > 0);
        AppRun.screenshot(main, "06-ally");
        ((RadioButton) main.findViewById(R.id.rb_my)).performClick();
        // The my tab must be visible at once. settle then lets its requests finish before the
        // screenshot is taken.
        assertTrue(main.findViewById(R.id.my_order_center).isShown());
        AppRun.settle();
        AppRun.screenshot(main, "07-my");
    }
}
