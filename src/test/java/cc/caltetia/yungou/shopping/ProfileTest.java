/*
 * Drives the account tab (TAB_FOUR of the main screen) and the screens it starts, against the
 * server the support class runs. Each test logs in as u1001 through accountTab, which builds the
 * main activity, keeps it and its controller in fields and switches to the fourth tab. open taps a
 * row and returns the Intent the main activity started, and the next screen is built from that
 * Intent instead of being launched for real. Screens act through children of their navigationBar,
 * and settle follows every step that sends a request, so replies are applied before anything is
 * asserted.
 */
package cc.caltetia.yungou.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.AboutActivity;
import cc.caltetia.yungou.shopping.Activity.AuthenticationActivity;
import cc.caltetia.yungou.shopping.Activity.BindingActivity;
import cc.caltetia.yungou.shopping.Activity.CustomerServaceActivity;
import cc.caltetia.yungou.shopping.Activity.EcmobileMainActivity;
import cc.caltetia.yungou.shopping.Activity.EditnameActivity;
import cc.caltetia.yungou.shopping.Activity.LoginActivity;
import cc.caltetia.yungou.shopping.Activity.SetActivity;
import cc.caltetia.yungou.shopping.Activity.WebActivity;
import cc.caltetia.yungou.shopping.Fragement.TabsFragment;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** The account tab and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ServerTestSupport {

    /**
     * Set by accountTab; open reads started intents from this activity, so open only works after
     * accountTab has run in the same test.
     */
    private EcmobileMainActivity main;
    /**
     * Kept so the edit-name test can pause, stop, restart and resume the main screen around the
     * editor, in the order a real return would take.
     */
    private ActivityController<EcmobileMainActivity> controller;

    @Test
    public void accountTabShowsTheUserAndItsMoneyAndOpensEachScreen() throws Exception {
        View tab = accountTab();
        assertEquals("小王", text(tab, R.id.tv_nickname));
        assertEquals("13800000001", text(tab, R.id.tv_mobile));
        assertEquals("500.00", text(tab, R.id.tv_money));

        // Each pair is a row id and the simple class name it must start; the full name is built in
        // the package of BindingActivity, so every target must live in that one package.
        // tv_nickname is checked above as text and here as the row that opens the name editor.
        Object[][] rows = {{R.id.tv_balance, "BalanceActivity"}, {R.id.tv_vip, "VIPActivity"},
                {R.id.tv_union, "Union_Activity"}, {R.id.tv_record, "RecordActivity"},
                {R.id.tv_consumption, "ConsumptionActivity"}, {R.id.tv_addintegral, "AddIntegralActivity"},
                {R.id.tv_dk, "DK_Activity"}, {R.id.tv_orders, "Shop_Activity"}, {R.id.tv_won, "Direct_Actvitiy"},
                {R.id.tv_address, "Delivery_addressActivity"}, {R.id.tv_service, "CustomerServaceActivity"},
                {R.id.tv_set, "SetActivity"}, {R.id.tv_password, "ed_passwordActivity"},
                {R.id.tv_binding, "BindingActivity"}, {R.id.tv_shake, "TwoColorBallActivity1"},
                {R.id.tv_nickname, "EditnameActivity"}};
        // All rows are tapped on the same tab without leaving it; next takes each started Intent
        // in turn, so a row that starts nothing gives a null and fails on getComponent.
        for (Object[] row : rows) {
            assertEquals(BindingActivity.class.getPackage().getName() + "." + row[1],
                    open(tab, (int) row[0]).getComponent().getClassName());
        }
    }

    @Test
    public void editedNameStaysOnTheAccountTabAfterItResumesAndAcrossTabs() throws Exception {
        View tab = accountTab();
        // Two rounds: the second checks that the accname extra sent to the editor is the name the
        // first round left on the tab, not the login's nickname.
        String shown = "小王";
        for (String name : new String[]{"杰哥哥", "王小二"}) {
            Intent request = open(tab, R.id.tv_nickname);
            assertEquals(shown, request.getStringExtra("accname"));
            // The main screen is paused and stopped before the editor is built, so it is the tab's
            // resume path that must show the new name.
            controller.pause().stop();
            EditnameActivity edit = Robolectric.buildActivity(EditnameActivity.class, request).setup().get();
            fill(edit, R.id.ednames, name);
            // Child 2 of the editor's navigation bar saves; it must finish the screen with a
            // result.
            nav(edit, 2);
            assertTrue(edit.isFinishing());
            controller.restart();
            // Robolectric does not deliver the result by itself, so the editor's result code and
            // data are handed to the main activity between restart and resume.
            shadowOf(main).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
            controller.resume();
            // Resuming may send requests; settle lets their replies land before the tab is read.
            settle();
            shown = text(tab, R.id.tv_nickname);
            assertEquals(name, shown);
        }
        // Switching to the first tab and back checks that the last name outlives the tab being
        // hidden and shown again.
        main.findViewById(R.id.toolbar_tabone_layout).performClick();
        main.findViewById(R.id.toolbar_tabfour_layout).performClick();
        settle();
        assertEquals("王小二", text(tab, R.id.tv_nickname));
    }

    @Test
    public void settingsShowTheVersionAboutAndFaqAndLogOut() throws Exception {
        // Only the Intent from the settings row is reused; the settings screen is built directly
        // from it.
        SetActivity set = Robolectric.buildActivity(SetActivity.class, open(accountTab(), R.id.tv_set)).setup().get();
        assertEquals("您当前的版本号1.0", text(set.getWindow().getDecorView(), R.id.tv_banben));

        // rl_gywm starts the about screen and rl_cjwt the FAQ page; each tap leaves one started
        // Intent for next to take.
        set.findViewById(R.id.rl_gywm).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(set)).setup().get();
        assertEquals("当前版本：v1.0", text(about.getWindow().getDecorView(), R.id.tv_banben));

        set.findViewById(R.id.rl_cjwt).performClick();
        WebActivity faq = Robolectric.buildActivity(WebActivity.class, next(set)).setup().get();
        assertEquals("http://www.mall.example/FAQ.html",
                shadowOf((WebView) faq.findViewById(R.id.web_view)).getLastLoadedUrl());

        // btn_one logs out: the local login flag must be cleared and the settings screen must
        // finish.
        set.findViewById(R.id.btn_one).performClick();
        settle();
        assertFalse(LoginUtils.isLogin());
        assertTrue(set.isFinishing());
        // A direct ModeUtils call checks the server side too: its first event must end in 101, the
        // code ProtocolTest shows for a call made while logged out.
        Recorder session = new Recorder();
        new ModeUtils().ajxaCallBack("account/accountInformationByJson", new JSONObject(), session);
        settle();
        assertTrue(session.events.toString(), session.events.get(0).endsWith(" 101"));

        // Logging out also starts the main screen; tapping its account tab while logged out must
        // start the login screen.
        EcmobileMainActivity again = Robolectric.buildActivity(EcmobileMainActivity.class, next(set)).setup().get();
        settle();
        again.findViewById(R.id.toolbar_tabfour_layout).performClick();
        assertEquals(LoginActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void realNameCheckValidatesTheIdAndNameThenStoresTheData() throws Exception {
        // The first ID number differs from the accepted one only in its last character and must
        // fail its check; a one-character name must fail the 2 to 6 length rule. Each attempt taps
        // child 2 and reads the latest toast.
        login("13800000001", "123456");
        AuthenticationActivity auth = Robolectric.setupActivity(AuthenticationActivity.class);
        fill(auth, R.id.ed_name, "王小明");
        fill(auth, R.id.ed_shenfenzheng, "110105194912310021");
        nav(auth, 2);
        assertEquals("身份证号码校验错误", ShadowToast.getTextOfLatestToast());
        fill(auth, R.id.ed_shenfenzheng, "11010519491231002X");
        fill(auth, R.id.ed_name, "王");
        nav(auth, 2);
        assertEquals("请填写2-6位姓名", ShadowToast.getTextOfLatestToast());

        fill(auth, R.id.ed_name, "王小明");
        // Tapping ll_woman sets the sex value that is sent with the form and compared below as the
        // server stored it.
        auth.findViewById(R.id.ll_woman).performClick();
        fill(auth, R.id.ed_yhkh, "6222020200001234567");
        fill(auth, R.id.ed_khh, "工商银行");
        nav(auth, 2);
        // After a valid save, settle waits for the reply; then the screen must be finishing and
        // u1001's record must hold name, ID, sex, card number and bank in that order.
        settle();
        assertTrue(auth.isFinishing());
        State.User u = server.state.users.get("u1001");
        assertEquals("王小明 11010519491231002X 02-2 6222020200001234567 工商银行",
                String.join(" ", u.realname, u.identitycode, u.sex, u.bankcard, u.openingbank));
    }

    @Test
    public void customerServiceShowsTheContactsAndDialsThePhone() throws Exception {
        Intent opened = open(accountTab(), R.id.tv_service);
        CustomerServaceActivity service;
        // Building the screen and tapping inside a block locked on the server is how the test
        // makes this tap come before the contacts reply; the one Intent read later must then come
        // from the second tap.
        synchronized (server) {
            service = Robolectric.buildActivity(CustomerServaceActivity.class, opened).setup().get();
            // A tap before the contacts have arrived does nothing.
            service.findViewById(R.id.tv_dh).performClick();
        }
        settle();
        View screen = service.getWindow().getDecorView();
        assertEquals("800012345", text(screen, R.id.tv_qq));
        assertEquals("yungou_service", text(screen, R.id.tv_wx));
        assertEquals("400-800-1234", text(screen, R.id.tv_dh));
        service.findViewById(R.id.tv_dh).performClick();
        Intent dial = next(service);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void bindingRowOpensTheScreenItNamesWhichGoesBack() throws Exception {
        View tab = accountTab();
        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class,
                open(tab, R.id.tv_binding)).setup().get();
        // The screen's title, child 1 of its navigation bar, must repeat the text of the row that
        // opened it.
        assertEquals(text(tab, R.id.tv_binding),
                ((TextView) ((ViewGroup) binding.findViewById(R.id.navigationBar)).getChildAt(1)).getText().toString());
        // Child 0 is the back control and must finish the screen.
        nav(binding, 0);
        assertTrue(binding.isFinishing());
    }

    /** u1001's account tab. */
    private View accountTab() throws InterruptedException {
        login("13800000001", "123456");
        // Built after login so the main screen loads the user's data; settle waits for those loads
        // before the tab is switched, and again for the account tab's own loads.
        controller = Robolectric.buildActivity(EcmobileMainActivity.class).setup();
        main = controller.get();
        settle();
        main.findViewById(R.id.toolbar_tabfour_layout).performClick();
        settle();
        // Checked first so a tab that failed to show fails here rather than later on a null view.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_FOUR).isVisible());
        return main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_FOUR).getView();
    }

    /**
     * Taps a row of the tab and returns the Intent the main activity started for it, or null if it
     * started none.
     */
    private Intent open(View tab, int row) {
        tab.findViewById(row).performClick();
        return next(main);
    }

    /**
     * Children of navigationBar are addressed by position: in these tests 0 goes back and 2 saves
     * or submits.
     */
    private static void nav(Activity activity, int child) {
        ((ViewGroup) activity.findViewById(R.id.navigationBar)).getChildAt(child).performClick();
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Takes the oldest started Intent not yet taken from that activity, so each call returns a
     * different one.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
