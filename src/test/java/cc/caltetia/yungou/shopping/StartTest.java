/*
 * Covers launch as a user meets it: splash, first-run guide, the cart flag the splash stores, the
 * version check, leaving with back, and the main screen while logged out. Each screen is built
 * from the Intent its predecessor started, and timed steps are moved forward with idleFor instead
 * of real waits. A test that changes the server's seeded data puts it back in finally, since the
 * server is shared by every test in the class.
 */
package cc.caltetia.yungou.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static cc.caltetia.yungou.shopping.HomeAndGoodsTest.next;
import static cc.caltetia.yungou.shopping.HomeAndGoodsTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.EcmobileMainActivity;
import cc.caltetia.yungou.shopping.Activity.ExampleGuideActivity;
import cc.caltetia.yungou.shopping.Activity.StartActivity;
import cc.caltetia.yungou.shopping.Fragement.TabsFragment;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

import stubserver.State;

/** The start as a user meets it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestSupport {

    @Test
    public void firstLaunchShowsTheGuideWhichLeadsToTheMainScreen() throws Exception {
        // An empty guide flag marks a first launch, so the splash must start the guide instead of
        // the main screen.
        LoginUtils.setYindao("");
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        settle();
        Intent guideIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(ExampleGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        ExampleGuideActivity guide = Robolectric.buildActivity(ExampleGuideActivity.class, guideIntent).setup().get();
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        guide.findViewById(R.id.btn_start).performClick();
        assertEquals(EcmobileMainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchFadesIntoTheMainScreenOnItsHomeTab() throws Exception {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        settle();
        // The splash waits on the main looper; moving its clock 4 seconds must make it start the
        // main screen and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent mainIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(EcmobileMainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertTrue(start.isFinishing());

        EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class, mainIntent).setup().get();
        settle();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_ONE);
        assertTrue(home.isVisible());
    }

    @Test
    public void splashStoresTheCartFlagAndTheBroadcastRefreshesTheBadge() throws Exception {
        login("13800000001", "123456");
        // With no cart on the server the stored flag stays empty; after one cart line is added, a
        // new splash run must store "1".
        server.state.carts.clear();
        Robolectric.setupActivity(StartActivity.class);
        settle();
        assertEquals("", LoginUtils.getGwcsize());
        server.state.cart("u1001").add(new State.CartLine());
        Robolectric.setupActivity(StartActivity.class);
        settle();
        assertEquals("1", LoginUtils.getGwcsize());

        EcmobileMainActivity main = Robolectric.setupActivity(EcmobileMainActivity.class);
        settle();
        View badge = main.findViewById(R.id.tv_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        server.state.carts.clear();
        // com.gasFragment is the action the main screen listens on to recount the cart; once the
        // server's cart is empty the badge must hide.
        main.sendBroadcast(new Intent("com.gasFragment"));
        settle();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void newerVersionIsDownloadedAndAForcedUpdateCannotBeSkipped() throws Exception {
        // The seeded version reply is saved so finally can restore it for later tests.
        JsonElement seeded = server.state.seed.get("version");
        String apk = "http://127.0.0.1:" + server.port() + "/app-2.0.apk";
        try {
            // Two rounds, isForce 01-0 then 01-1, where only 01-1 is forced: a forced dialog
            // cannot be cancelled and stays open after btn_left, and in both rounds btn_right
            // starts the download.
            for (String force : new String[]{"01-0", "01-1"}) {
                server.state.seed.add("version", JsonParser.parseString("{version:'2.0',downloadUrl:'" + apk + "',isForce:'" + force + "'}"));
                EcmobileMainActivity main = Robolectric.setupActivity(EcmobileMainActivity.class);
                settle();
                Dialog update = ShadowDialog.getLatestDialog();
                boolean forced = force.equals("01-1");
                assertEquals(!forced, shadowOf(update).isCancelable());
                update.findViewById(R.id.btn_left).performClick();
                assertEquals(forced, update.isShowing());
                update.findViewById(R.id.btn_right).performClick();
                // The download id is read back from the downloadcomplete preferences under the key
                // refernece, spelled as the app writes it, and must name a request for the apk
                // address; -1 is used when nothing was stored.
                long id = main.getSharedPreferences("downloadcomplete", 0).getLong("refernece", -1);
                DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
                assertEquals(apk, shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
                assertEquals("已在后台进行下载，请手动安装", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            server.state.seed.add("version", seeded);
        }
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() throws Exception {
        EcmobileMainActivity main = Robolectric.setupActivity(EcmobileMainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.again_exit), ShadowToast.getTextOfLatestToast());
        // Moving the clock exactly 3 seconds puts the second press outside the window, so it
        // counts as a first press again and shows the same toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Reset so the assertion below sees a new toast rather than the one from the first press.
        ShadowToast.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.again_exit), ShadowToast.getTextOfLatestToast());
        // The third press falls inside the window and exits; this SecurityManager turns
        // System.exit into an exception so the test keeps running, and allows every other
        // permission so nothing else is blocked.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("stayed");
        } catch (SecurityException e) {
            // The exit status must be 0, and the app must also have killed its own process.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests run under the previous manager even if the press
            // did not exit.
            System.setSecurityManager(before);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void loggedOutMainScreenOffersLoginAndOpensOnlyTheDrawTabWithoutIt() throws Exception {
        EcmobileMainActivity main = Robolectric.setupActivity(EcmobileMainActivity.class);
        settle();
        // Logged out, the main screen asks whether to log in; btn_right must start the login
        // screen and close the dialog.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您还没有登录，是否去登录？", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        prompt.findViewById(R.id.btn_right).performClick();
        next("LoginActivity");
        assertFalse(prompt.isShowing());
        // The second tab button shows TAB_THREE without login while the third and fourth only
        // start the login screen; once logged in, the third button shows TAB_TWO and the fourth
        // shows TAB_FOUR.
        tap(main, R.id.toolbar_tabtwo_layout);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_THREE).isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_ONE).isVisible());
        for (int tab : new int[]{R.id.toolbar_tabthree_layout, R.id.toolbar_tabfour_layout}) {
            tap(main, tab);
            next("LoginActivity");
        }
        login("13800000001", "123456");
        main = Robolectric.setupActivity(EcmobileMainActivity.class);
        tap(main, R.id.toolbar_tabthree_layout);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_TWO).isVisible());
        tap(main, R.id.toolbar_tabfour_layout);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_FOUR).isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_TWO).isVisible());
    }
}
