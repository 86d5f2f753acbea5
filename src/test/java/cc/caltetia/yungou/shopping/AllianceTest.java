/*
 * Drives the alliance screens under Robolectric against the stub server from ServerTestSupport.
 * Each test logs in, opens a screen, clicks views, calls settle() so pending requests are
 * answered, then checks widgets, toasts, started intents and the server's State. Upgrades change
 * the shared server state, so a @Before reloads the users from the seed. SMS codes are never typed
 * from a constant: they are read back from server.state.smsCodes after the get-code click, so that
 * click and a settle() must come before the read. Small static helpers find views, type into
 * fields and lay out the RecyclerView.
 */
package cc.caltetia.yungou.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.EcmobileMainActivity;
import cc.caltetia.yungou.shopping.Activity.TwoColorBallActivity1;
import cc.caltetia.yungou.shopping.Activity.UnionSS_Activity;
import cc.caltetia.yungou.shopping.Activity.Union_Activity;
import cc.caltetia.yungou.shopping.Activity.VIPActivity;
import cc.caltetia.yungou.shopping.Activity.ZSActivity;
import cc.caltetia.yungou.shopping.Fragement.TabsFragment;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.apshare.ShareEntryActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import stubserver.State;

/** Alliance tiers, the team and its search, the number picker and the share callback. */
@RunWith(RobolectricTestRunner.class)
public class AllianceTest extends ServerTestSupport {

    /** The tests change money, tiers and the team: each starts from the seeded users. */
    @Before
    public void seededUsers() {
        // Rebuilding from the seed, rather than editing users in place, drops users added during a
        // test, such as the 23 team members of the paging test, and resets balances and tiers
        // changed by upgrades.
        server.state.users.clear();
        for (JsonElement item : server.state.seed.getAsJsonArray("users")) {
            // Each seed entry becomes a fresh State.User keyed by its uid, so tests can look users
            // up as "u1001" or "u1002".
            State.User user = new Gson().fromJson(item, State.User.class);
            server.state.users.put(user.uid, user);
        }
    }

    /**
     * Tab four's fragment can only be found by its tag after the tab click and settle(). Each
     * assertStarts call clicks one row and consumes the next started intent, so the three checks
     * must stay one click per check.
     */
    @Test
    public void theAccountTabOpensTiersTeamAndNumberPicker() throws Exception {
        login("13800000001", "123456");
        EcmobileMainActivity main = Robolectric.setupActivity(EcmobileMainActivity.class);
        settle();
        main.findViewById(R.id.toolbar_tabfour_layout).performClick();
        settle();
        View profile = main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_FOUR).getView();
        assertStarts(main, profile, R.id.tv_vip, VIPActivity.class);
        assertStarts(main, profile, R.id.tv_union, Union_Activity.class);
        assertStarts(main, profile, R.id.tv_shake, TwoColorBallActivity1.class);
    }

    /**
     * Tier 3 is picked through its row and is paid from the member's own account. It takes the
     * whole balance: 500 drops to 0, and the last bill line records -500.
     */
    @Test
    public void aMemberUpgradesHerselfWithTheSmsCode() throws Exception {
        login("13800000001", "123456");
        VIPActivity vip = Robolectric.setupActivity(VIPActivity.class);
        settle();
        assertEquals("￥100.0", text(vip, R.id.tv_v1money));
        assertEquals("￥3000.0", text(vip, R.id.tv_v5money));
        assertTrue(vip.findViewById(R.id.im_v4).isEnabled());
        assertFalse(vip.findViewById(R.id.im_v5).isEnabled());

        vip.findViewById(R.id.ll_v3).performClick();
        // The get-code click must come before settle(), so that the server has stored the code
        // under "allianceJoin:" plus the member's mobile before it is read below.
        vip.findViewById(R.id.txt_get_code).performClick();
        settle();
        type(vip, R.id.ed_code, server.state.smsCodes.get("allianceJoin:13800000001"));
        vip.findViewById(R.id.btn_one).performClick();
        settle();

        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
        assertTrue(vip.isFinishing());
        // The new tier is checked both through LoginUtils and in the server's user record.
        assertEquals("18-3", LoginUtils.getClasstype());
        State.User user = server.state.users.get("u1001");
        assertEquals("18-3", user.classtype);
        assertEquals(0.0, user.accountbalance, 0.001);
        State.BillLog line = server.state.billLogs.get(server.state.billLogs.size() - 1);
        assertEquals(-500.0, line.money, 0.001);
        assertEquals("联盟升级：中级代理", line.goodstitle);
    }

    /**
     * tv_brkt switches the screen to upgrading someone else. It shows the other-mobile field and
     * names the member's own mobile as the account charged. Typing an 11-digit mobile looks the
     * user up with no button press, and the tier images are then enabled or greyed for that user.
     * Tier 1 costs 100, so u1001 goes from 500 to 400 while u1002 receives the tier.
     */
    @Test
    public void aMemberOpensATierForAnotherUserWhoseTiersAreShown() throws Exception {
        login("13800000001", "123456");
        VIPActivity vip = Robolectric.setupActivity(VIPActivity.class);
        settle();
        vip.findViewById(R.id.tv_brkt).performClick();
        // After the switch, the label offers the way back to upgrading oneself.
        assertEquals("自己升级", text(vip, R.id.tv_brkt));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.ll_wtel).getVisibility());
        assertEquals("扣除账户：13800000001", text(vip, R.id.tv_kctel));

        // 阿明 already holds the first tier: it is greyed for him, then open again for 阿杰.
        type(vip, R.id.ed_wtel, "13700001102");
        settle();
        assertEquals("阿明", text(vip, R.id.tv_wtel));
        assertFalse(vip.findViewById(R.id.im_v1).isEnabled());
        // Switching back shows her own tiers: the first is open to her again.
        vip.findViewById(R.id.tv_brkt).performClick();
        settle();
        // That ll_v1 was picked is shown by the missing-code prompt, not the no-tier prompt that
        // an unpicked tier gives.
        vip.findViewById(R.id.ll_v1).performClick();
        vip.findViewById(R.id.btn_one).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        vip.findViewById(R.id.tv_brkt).performClick();
        type(vip, R.id.ed_wtel, "13800000002");
        settle();
        assertEquals("阿杰", text(vip, R.id.tv_wtel));
        assertTrue(vip.findViewById(R.id.im_v1).isEnabled());

        vip.findViewById(R.id.im_v1).performClick();
        vip.findViewById(R.id.txt_get_code).performClick();
        settle();
        // Codes for another user are stored under "allianceJoinForOther:" plus that user's mobile,
        // not the payer's.
        type(vip, R.id.ed_code, server.state.smsCodes.get("allianceJoinForOther:13800000002"));
        vip.findViewById(R.id.btn_one).performClick();
        settle();

        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
        assertTrue(vip.isFinishing());
        State.User other = server.state.users.get("u1002");
        assertEquals("01-1", other.isAlliance);
        assertEquals("18-1", other.classtype);
        assertEquals(80.0, other.accountbalance, 0.001);
        assertEquals(400.0, server.state.users.get("u1001").accountbalance, 0.001);
    }

    /**
     * MoneyTest.openTapping taps ll_v2 while the tiers are still pending, so the first submit
     * reports that no tier is picked. The same prompt after tapping the greyed fifth row shows
     * that row ignores clicks. ll_v2 tapped once the tiers are in moves on to the missing-code
     * prompt.
     */
    @Test
    public void theTierScreenChecksTierCodeAndMobileBeforeSending() throws Exception {
        login("13800000001", "123456");
        // A tier tapped before the tiers have arrived is not picked.
        VIPActivity vip = MoneyTest.openTapping(VIPActivity.class, R.id.ll_v2);
        vip.findViewById(R.id.btn_one).performClick();
        assertEquals("请选择升级等级", ShadowToast.getTextOfLatestToast());
        // The greyed fifth tier cannot be picked through its row.
        vip.findViewById(R.id.ll_v5).performClick();
        vip.findViewById(R.id.btn_one).performClick();
        assertEquals("请选择升级等级", ShadowToast.getTextOfLatestToast());
        vip.findViewById(R.id.ll_v2).performClick();
        vip.findViewById(R.id.btn_one).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());

        vip.findViewById(R.id.tv_brkt).performClick();
        // Seven digits are rejected locally on get-code, with no settle() needed. An 11-digit
        // number absent from the state is only rejected once the lookup is answered.
        type(vip, R.id.ed_wtel, "1380000");
        vip.findViewById(R.id.txt_get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(vip, R.id.ed_wtel, "13999999999");
        settle();
        assertEquals("无此用户", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStandInRefusesAWrongCodeAndAShortBalance() throws Exception {
        login("13800000001", "123456");
        VIPActivity vip = Robolectric.setupActivity(VIPActivity.class);
        settle();
        vip.findViewById(R.id.im_v2).performClick();
        vip.findViewById(R.id.txt_get_code).performClick();
        settle();
        String code = server.state.smsCodes.get("allianceJoin:13800000001");
        // Whatever code the server stored, the typed one differs from it: 000000 is used, unless
        // that is the real code, in which case 111111 is used.
        type(vip, R.id.ed_code, code.equals("000000") ? "111111" : "000000");
        vip.findViewById(R.id.btn_one).performClick();
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // The same valid code is reused for tier 4, which a balance of 500 cannot pay. The refusal
        // leaves the screen open, the tier empty and the balance whole.
        vip.findViewById(R.id.im_v4).performClick();
        type(vip, R.id.ed_code, code);
        vip.findViewById(R.id.btn_one).performClick();
        settle();
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(vip.isFinishing());
        assertEquals("", server.state.users.get("u1001").classtype);
        assertEquals(500.0, server.state.users.get("u1001").accountbalance, 0.001);
    }

    /**
     * The header counts, the period line and the two seeded members all come from the load
     * answered by settle(). member() lays the grid out before its item is clicked, and the details
     * popup is read through the application shadow.
     */
    @Test
    public void theTeamScreenShowsItsHeaderMembersAndLinks() throws Exception {
        login("13800000001", "123456");
        Union_Activity union = Robolectric.setupActivity(Union_Activity.class);
        settle();
        assertEquals("2人", text(union, R.id.tv_five));
        assertEquals("3人", text(union, R.id.tv_wotd));
        assertEquals("第12期投资分红", text(union, R.id.tv_qh));
        RecyclerView grid = (RecyclerView) union.findViewById(R.id.grid_recycler);
        assertEquals(2, grid.getAdapter().getItemCount());

        member(grid, 1).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        View pop = popup.getContentView();
        assertEquals("阿明", text(pop, R.id.tv_nicename));
        assertEquals("13700001102", text(pop, R.id.tv_name));
        assertEquals("联盟会员  (正代)", text(pop, R.id.tv_type));
        assertEquals("1", text(pop, R.id.tv_sum));
        pop.findViewById(R.id.im_guanbi).performClick();
        assertFalse(popup.isShowing());

        // The search icon passes type "vip" to UnionSS_Activity, the same extra the search test
        // builds its intent with.
        union.findViewById(R.id.im_sousuo).performClick();
        Intent search = shadowOf(union).getNextStartedActivity();
        assertEquals(UnionSS_Activity.class.getName(), search.getComponent().getClassName());
        assertEquals("vip", search.getStringExtra("type"));
        union.findViewById(R.id.tv_tx).performClick();
        assertEquals(ZSActivity.class.getName(), shadowOf(union).getNextStartedActivity().getComponent().getClassName());
        union.findViewById(R.id.topview_left_layout).performClick();
        assertTrue(union.isFinishing());
    }

    /**
     * Adds 23 members referred by u1001 to the two seeded ones, 25 in all, so the grid has to load
     * by pages. The final check that 25 items carry 25 distinct tv_name values proves that no page
     * was appended twice and none was skipped.
     */
    @Test
    public void theTeamGridLoadsEveryPageOnceOnScrolling() throws Exception {
        for (int i = 0; i < 23; i++) {
            State.User u = new State.User();
            u.uid = "t" + i;
            // Mobiles run from 13600001000 to 13600001022, so every name is distinct.
            u.mobile = "1360000" + (1000 + i);
            u.nickname = "队员" + i;
            u.referrer = "u1001";
            server.state.users.put(u.uid, u);
        }
        login("13800000001", "123456");
        Union_Activity union = Robolectric.setupActivity(Union_Activity.class);
        settle();
        RecyclerView grid = (RecyclerView) union.findViewById(R.id.grid_recycler);
        // Four rounds of scrolling and settling. The count checked afterwards must still be 25, so
        // rounds past the last page must add nothing.
        for (int i = 0; i < 4; i++) {
            // The end comes into view twice before the reply: the page is asked once.
            grid.scrollBy(0, 100000);
            // The 100000 px jump overshoots any page. The -5/+5 pair makes the end appear a second
            // time while the first request is still unanswered.
            grid.scrollBy(0, -5);
            grid.scrollBy(0, 5);
            settle();
            // A page that arrives leaves the grid where it was scrolled to, not at the top.
            assertTrue(((LinearLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        }
        Set<String> names = new HashSet<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(text(member(grid, i), R.id.tv_name));
        }
        assertEquals(25, grid.getAdapter().getItemCount());
        assertEquals(25, names.size());
    }

    /**
     * Results come from typing alone, with settle() after each setText letting the reply arrive. A
     * one-character keyword leaves the list with no adapter at all. "137000011" matches three
     * members, and a nickname matches one, whose popup shows her relation level and member type.
     */
    @Test
    public void teamSearchFindsMembersOfEveryLevelAsTheUserTypes() throws Exception {
        login("13800000001", "123456");
        UnionSS_Activity search = Robolectric.buildActivity(UnionSS_Activity.class,
                new Intent().putExtra("type", "vip")).setup().get();
        ListView list = (ListView) search.findViewById(R.id.lv_ss);
        type(search, R.id.ed_ss, "1");
        settle();
        assertNull(list.getAdapter());
        type(search, R.id.ed_ss, "137000011");
        settle();
        assertEquals(3, list.getAdapter().getCount());
        // A new keyword replaces the results of the old one.
        type(search, R.id.ed_ss, "小红");
        settle();
        assertEquals(1, list.getAdapter().getCount());

        // performItemClick is given a freshly built row view, and that is enough for the list's
        // listener to open the member popup.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        View pop = latestPopup().getContentView();
        assertEquals("小红", text(pop, R.id.tv_nicename));
        assertEquals("2级", text(pop, R.id.tv_gx));
        assertEquals("普通会员", text(pop, R.id.tv_type));
        pop.findViewById(R.id.im_guanbi).performClick();
        assertFalse(latestPopup().isShowing());

        type(search, R.id.ed_ss, "无此人");
        settle();
        // The pager's state views are the children of its last child. The third of them is the one
        // that must show after a keyword with no match.
        ViewGroup pager = (ViewGroup) search.findViewById(R.id.loadingPager);
        ViewGroup states = (ViewGroup) pager.getChildAt(pager.getChildCount() - 1);
        assertEquals(View.VISIBLE, states.getChildAt(2).getVisibility());

        search.findViewById(R.id.tv_delete).performClick();
        assertTrue(search.isFinishing());
    }

    /**
     * A shadow accelerometer is registered before the activity starts, so the picker finds a
     * sensor to listen to. A reading near gravity alone (0.5, 0.3, 9.8) must do nothing. A reading
     * of 25 on the x axis counts as a shake: the vibrator runs for 500 ms and exactly one digit in
     * the first grid is selected. Each event is followed by idling the main looper, so work the
     * listener posts runs before the checks.
     */
    @Test
    public void shakingVibratesAndHighlightsADigitWhichATapToggles() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        TwoColorBallActivity1 picker = Robolectric.setupActivity(TwoColorBallActivity1.class);
        assertEquals("排五", text(picker, R.id.tv_title));
        assertEquals(0, selected(picker).size());
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);

        // The device lying still does nothing; a shake vibrates and highlights a digit.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0.5f, 0.3f, 9.8f}).build());
        shadowOf(picker.getMainLooper()).idle();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(0, selected(picker).size());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{25f, 3f, 9.8f}).build());
        shadowOf(picker.getMainLooper()).idle();
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        Set<View> lit = selected(picker);
        assertEquals(1, lit.size());
        assertFalse("0".equals(((TextView) lit.iterator().next()).getText().toString()));

        // A tap toggles a digit's selected state without any shake, so two taps bring it back.
        TextView digit = (TextView) grid(picker).getChildAt(0).findViewById(R.id.tv_shuzi);
        digit.performClick();
        assertTrue(digit.isSelected());
        digit.performClick();
        assertFalse(digit.isSelected());
    }

    /**
     * Resolving the explicit intent proves the activity is declared in the manifest Robolectric
     * loads. Opened with no extras, the screen finishes itself during setup.
     */
    @Test
    public void theShareCallbackScreenIsDeclaredAndOpens() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ShareEntryActivity.class.getName());
        assertNotNull(intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0));
        ShareEntryActivity share = Robolectric.buildActivity(ShareEntryActivity.class, intent).setup().get();
        assertTrue(share.isFinishing());
    }

    /**
     * Each call consumes the next started intent, so rows must be checked one click at a time, in
     * order.
     */
    private static void assertStarts(Activity from, View root, int row, Class<?> target) {
        root.findViewById(row).performClick();
        assertEquals(target.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * scrollToPosition only requests a layout. The explicit measure and layout at 480 by 800 run
     * that layout, so the holder for the position exists before it is looked up.
     */
    private static View member(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The picker's digits live in the GridView of the ListView's first row, so only that row is
     * examined.
     */
    private static GridView grid(TwoColorBallActivity1 picker) {
        ListView rows = (ListView) picker.findViewById(R.id.my_listview);
        return (GridView) rows.getChildAt(0).findViewById(R.id.my_grid);
    }

    /**
     * A digit counts as lit when its tv_shuzi reports isSelected, which is how both a shake and a
     * tap mark it.
     */
    private static Set<View> selected(TwoColorBallActivity1 picker) {
        GridView grid = grid(picker);
        Set<View> lit = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View digit = grid.getChildAt(i).findViewById(R.id.tv_shuzi);
            if (digit.isSelected()) {
                lit.add(digit);
            }
        }
        return lit;
    }
}
