/*
 * Exercises the cart tab's two pages, the number picker, Confirm_Activity, PayOrder_Activity and
 * ALiPayActivity against the stub server under Robolectric. Each test starts logged in as u1001
 * with a balance of 500 and two addresses, with 张三 as the default. The cart is seeded through
 * cart(), which replaces the server's lines for u1001. Clicks go through click(), or through go()
 * when the click sends requests that must be answered before the checks. The state is kept in the
 * static st so the static helpers can read it, and main screens opened by openCart are recorded so
 * @After can take their pages off EventBus.
 */
package cc.caltetia.yungou.shopping;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.ALiPayActivity;
import cc.caltetia.yungou.shopping.Activity.Confirm_Activity;
import cc.caltetia.yungou.shopping.Activity.EcmobileMainActivity;
import cc.caltetia.yungou.shopping.Activity.PayOrder_Activity;
import cc.caltetia.yungou.shopping.Activity.Pick_Activity;
import cc.caltetia.yungou.shopping.Activity.ReceiveAddressActivity;
import cc.caltetia.yungou.shopping.Activity.SetPay_password;
import cc.caltetia.yungou.shopping.Fragement.TabsFragment;
import cc.caltetia.yungou.shopping.Gson.DetailedListGson.ResultBean.ListBean;
import cc.caltetia.yungou.shopping.Gson.IntegralGson;
import cc.caltetia.yungou.shopping.Gson.SearchGson;
import cc.caltetia.yungou.shopping.Gson.ZjGson;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.State;

/** The cart, the number picker, checkout and paying (u1001, with two addresses). */
@RunWith(RobolectricTestRunner.class)
public class CartAndPayTest extends ServerTestSupport {

    private static State st;
    /**
     * Holds only screens opened through openCart. The screens built in the leave-early test are
     * not added, because that test checks that the pages unregister themselves.
     */
    private final List<EcmobileMainActivity> mains = new ArrayList<>();
    private State.User user;

    @Before
    public void loginWithTwoAddresses() throws Exception {
        login("13800000001", "123456");
        st = server.state;
        user = st.users.get("u1001");
        // Fixed at 500 so every money check below starts from a known value: for example, 500 - 99
        // = 401 after paying for two g101.
        user.accountbalance = 500;
        st.addresses("u1001").clear();
        for (String name : new String[]{"张三", "李四"}) {
            State.Address a = new State.Address();
            a.uid = "t-" + name;
            a.fullname = name;
            a.mobile = "13900000001";
            a.xzqhcode = "440106";
            // Exactly one address is default ("01-1"), so Confirm_Activity opens showing 张三 until
            // another address is chosen.
            a.isdefault = name.equals("张三") ? "01-1" : "01-0";
            st.addresses("u1001").add(a);
        }
    }

    /** The cart pages stay on EventBus while their main screen is open. */
    @After
    public void unsubscribe() {
        // EventBus.getDefault() is shared across tests, so a fragment left registered would
        // outlive its screen and receive later tests' events.
        for (EcmobileMainActivity main : mains) {
            for (Fragment f : pages(main)) {
                if (EventBus.getDefault().isRegistered(f)) {
                    EventBus.getDefault().unregister(f);
                }
            }
        }
    }

    /**
     * After select-all, the checkout label reads 2 on page 0 and 3 on page 1, from the 2 + i in
     * the expected text. The "com.gasFragment" broadcast makes the tab badge visible. Clearing
     * through delete_text and the dialog's right button then empties the server cart, shows im_pin
     * on both pages, resets both labels to 0 and hides the badge.
     */
    @Test
    public void clearEmptiesBothPagesAndTheBadge() throws Exception {
        cart(line("g101", 2), line("g201", 1, "10000290"));
        EcmobileMainActivity main = openCart();
        for (int i = 0; i < 2; i++) {
            go(page(main, i), R.id.ll_quanxuan);
            assertEquals("结算（" + (2 + i) + ")", text(page(main, i), R.id.tv_jiesuan));
        }
        main.sendBroadcast(new Intent("com.gasFragment"));
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_num).getVisibility());
        click(main, R.id.delete_text);
        go(ShadowDialog.getLatestDialog(), R.id.btn_right);
        assertTrue(lines().isEmpty());
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, page(main, i).findViewById(R.id.im_pin).getVisibility());
            assertEquals("结算（0)", text(page(main, i), R.id.tv_jiesuan));
        }
        assertEquals(View.GONE, main.findViewById(R.id.tv_num).getVisibility());
    }

    @Test
    public void cartEmptiedElsewhereEndsThePullOnBothPages() throws Exception {
        cart(line("g101", 2), line("g201", 1, "10000290"));
        EcmobileMainActivity main = openCart();
        // The cart is emptied in the state only, with no click, so the pages learn of it only from
        // the refresh reply.
        lines().clear();
        for (int i = 0; i < 2; i++) {
            // The page's tab is tapped first, so the page pulled is the one on screen.
            tab(main, i);
            MoneyTest.pullToRefresh(list(page(main, i)));
            assertEquals(View.VISIBLE, page(main, i).findViewById(R.id.im_pin).getVisibility());
            // The header is back to its resting text.
            View header = list(page(main, i)).getAdapter().getView(0, null, null);
            assertEquals("下拉刷新", ((TextView) ((ViewGroup) header).getChildAt(0)).getText().toString());
        }
    }

    /** The user pulls both pages, or clears the cart, and leaves before any reply. */
    @Test
    public void leavingTheMainScreenBeforeTheCartRepliesIsSafe() throws Exception {
        cart(line("g101", 2), line("g201", 1, "10000290"));
        // Runs on two fresh main screens: one pulls both pages, the other clears the cart. The
        // clicks and the destroy sit inside synchronized (server), and the settle() after the
        // block delivers the replies to a destroyed screen. The cart keeps its two lines after the
        // pulls and is empty after the clear, and no page stays registered on EventBus.
        for (boolean clear : new boolean[]{false, true}) {
            ActivityController<EcmobileMainActivity> controller = Robolectric.buildActivity(EcmobileMainActivity.class).setup();
            EcmobileMainActivity main = controller.get();
            go(main, R.id.toolbar_tabthree_layout);
            List<Fragment> pages = pages(main);
            synchronized (server) {
                if (clear) {
                    click(main, R.id.delete_text);
                    click(ShadowDialog.getLatestDialog(), R.id.btn_right);
                } else {
                    for (int i = 0; i < 2; i++) {
                        tab(main, i);
                        MoneyTest.pullToRefresh(list(page(main, i)));
                    }
                }
                // pause, stop and destroy run in the order the activity lifecycle requires.
                controller.pause().stop().destroy();
            }
            settle();
            assertEquals(clear ? 0 : 2, lines().size());
            for (Fragment page : pages) {
                assertFalse(EventBus.getDefault().isRegistered(page));
            }
        }
    }

    @Test
    public void directBuyPageTicksChangesChecksOutAndDeletes() throws Exception {
        cart(line("g101", 2), line("g102", 1));
        EcmobileMainActivity main = openCart();
        View page = page(main, 1);
        click(row(page, 0), R.id.cb_gouwu);
        click(row(page, 1), R.id.cb_gouwu);
        assertEquals("99.0", text(page, R.id.tv_money));
        go(row(page, 0), R.id.btn_add);
        assertEquals(3, lines().get(0).quantity);
        go(row(page, 0), R.id.btn_subtract);
        assertEquals(2, lines().get(0).quantity);
        list(page).performItemClick(row(page, 1), 2, 0);
        assertEquals("g102", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
        click(page, R.id.tv_jiesuan);
        Intent confirm = shadowOf(main).getNextStartedActivity();
        List<ListBean> ticked = (List<ListBean>) confirm.getSerializableExtra("arrayLists");
        assertEquals(1, ticked.size());
        assertEquals("g101", ticked.get(0).getGoodsuid());

        click(row(page, 1), R.id.btn_subtract);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否刪除商品", text(dialog, R.id.tv_title));
        go(dialog, R.id.btn_right);
        assertEquals(1, lines().size());
        assertEquals(1, rows(page));
    }

    /** The last line buys every share g203 has left, so its period is drawn. */
    @Test
    public void preBuyPageDropsTakenNumbersBuysAndDraws() throws Exception {
        // rest holds 10000005, which checkout must drop as a duplicate, plus every number from
        // g203's nowcount up to its count. The g203 line asks for 31 shares with all of these
        // numbers.
        State.Goods g = st.goods.get("g203");
        List<String> rest = new ArrayList<>(Arrays.asList("10000005"));
        for (int n = g.nowcount; n < g.count; n++) {
            rest.add(String.valueOf(State.FIRST_NUMBER + n));
        }
        cart(line("g101", 1), line("g104", 2, "10000001", "10000002"), line("g203", 31, rest.toArray(new String[0])));
        EcmobileMainActivity main = openCart();
        View page = page(main, 0);
        // Deleting the g101 line through im_shanchu and the dialog leaves the g104 and g203 lines.
        // g104's numbers are shown joined, with a trailing comma.
        click(row(page, 0), R.id.im_shanchu);
        go(ShadowDialog.getLatestDialog(), R.id.btn_right);
        assertEquals(2, rows(page));
        assertEquals("10000001,10000002,", text(row(page, 0), R.id.tv_xuanhaos));
        click(page, R.id.ll_quanxuan);
        assertEquals("312.0", text(page, R.id.tv_money));
        click(row(page, 0), R.id.tv_xuanhaos);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Arrays.asList("10000001", "10000002"), pick.getStringArrayListExtra("arrayListss"));
        list(page).performItemClick(row(page, 1), 2, 0);
        assertEquals("g203", shadowOf(main).getNextStartedActivity().getStringExtra("id"));

        // The first checkout only drops 10000005 and says so, leaving the server line with exactly
        // the remaining numbers. A second try with a balance of 5 is refused. The third, with 500,
        // buys: 500 - 198 = 302 is charged, the cart empties and g203's period is drawn. The drawn
        // number decides the winner: u1001 with countorder 30 and order state 06-fw if it is one
        // of hers, otherwise u1003 with 10 and 06-fn.
        go(page, R.id.tv_jiesuan);
        assertEquals("检测到重复号码已帮您自动删除", toast());
        rest.remove("10000005");
        assertEquals(rest, lines().get(1).numbers);
        user.accountbalance = 5;
        go(page, R.id.tv_jiesuan);
        assertEquals("余额不足，请先充值", toast());

        user.accountbalance = 500;
        go(page, R.id.tv_jiesuan);
        assertEquals("添加成功", toast());
        assertEquals(198, user.accountbalance, 0.001);
        assertTrue(lines().isEmpty());
        State.Draw draw = last(g.draws);
        assertEquals(1, draw.drewnum);
        boolean won = rest.contains(draw.number);
        assertEquals(won ? "u1001 30 06-fw" : "u1003 10 06-fn", draw.useruid + " " + draw.countorder + " " + last(st.orders).state);
    }

    /**
     * The picker is opened for g303 with maxcount 3. Four taps on the full grid bring the limit
     * toast on the fourth. After the tap on gv_numbers and the random button, submitting writes
     * three numbers, including 10000028 and 10000029, to the cart line and returns the same list
     * under "arrayListss" with RESULT_OK.
     */
    @Test
    public void pickerNumbersReachTheCartLine() throws Exception {
        cart();
        Intent intent = new Intent().putExtra("id", "g303").putExtra("type", "05-3").putExtra("maxcount", 3);
        Pick_Activity pick = open(Pick_Activity.class, intent);
        for (int i = 26; i < 30; i++) {
            tap((GridView) pick.findViewById(R.id.gv_all), i);
        }
        assertEquals("最多可选3个号码", toast());
        tap((GridView) pick.findViewById(R.id.gv_numbers), 0);
        click(pick, R.id.btn_random);
        go(pick, R.id.btn_submit);
        List<String> numbers = lines().get(0).numbers;
        assertEquals(3, numbers.size());
        assertTrue(numbers.containsAll(Arrays.asList("10000028", "10000029")));
        assertEquals(RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(numbers, shadowOf(pick).getResultIntent().getStringArrayListExtra("arrayListss"));
    }

    /**
     * Choosing an address is a round trip. The intent from startActivityForResult opens
     * ReceiveAddressActivity, its row 1 (李四) is clicked, and its result is handed back through
     * receiveResult. Both the chosen address and the message typed in the popup reach the server
     * order, and the pay intent carries 49.5 × 2 = 99.0.
     */
    @Test
    public void confirmTakesAnAddressAndAMessageThenOrders() throws Exception {
        Confirm_Activity confirm = confirm("1", g101x2());
        assertEquals("收货人  张三", text(confirm, R.id.item_receive_tv_name));
        click(confirm, R.id.item_address);
        IntentForResult forResult = shadowOf(confirm).getNextStartedActivityForResult();
        ReceiveAddressActivity choose = open(ReceiveAddressActivity.class, forResult.intent);
        ListView addresses = (ListView) choose.findViewById(R.id.lv_address);
        addresses.performItemClick(addresses.getChildAt(1), 1, 0);
        shadowOf(confirm).receiveResult(forResult.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("收货人  李四", text(confirm, R.id.item_receive_tv_name));

        click(confirm, R.id.tv_ly);
        View message = popup();
        ((EditText) message.findViewById(R.id.ed_ly)).setText("请尽快发货");
        click(message, R.id.btn_one);
        go(confirm, R.id.btn_one);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(99.0, pay.getDoubleExtra("money", 0), 0.001);
        State.Order order = last(st.orders);
        assertEquals("李四", order.address.fullname);
        assertEquals("请尽快发货", order.buyermessage);
        assertTrue(confirm.isFinishing());
    }

    /**
     * Logged in as the second user, the first submit shows a dialog whose right button leads to
     * SetPay_password. The type 6 submit, made without an address, then toasts, leaves no dialog
     * showing and makes tv_adddz visible.
     */
    @Test
    public void confirmAsksForAPayPasswordAndAnAddressFirst() throws Exception {
        login("13800000002", "123456");
        Confirm_Activity confirm = confirm("1", g101x2());
        click(confirm, R.id.btn_one);
        click(ShadowDialog.getLatestDialog(), R.id.btn_right);
        assertEquals(SetPay_password.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        confirm = submit("6", g102("0"));
        assertEquals("请填写收货地址", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.tv_adddz).getVisibility());
    }

    /**
     * Types 2 to 6 each finish with their own result code and toast, checked by ended(). Type 4
     * spends 80 of 300 valueadded, leaving 220. Type 5 at price 40 takes all 20 compensatory
     * points and brings the balance from 500 to 460. Type 6 at price 0 is refused with 10
     * compensatory points and goes through with 60, which end at 0.
     */
    @Test
    public void everyOtherTypeEndsAsItsCallerExpects() throws Exception {
        Gson gson = new Gson();
        ended(submit("2", list(gson.fromJson("{goodsuid:g102,drewnum:1}", ZjGson.ResultBean.PageDataBean.class))), 1011, "提交成功");
        assertEquals("张三", st.goods.get("g102").draws.get(0).address.fullname);
        // Type 3 works on an existing u1001 order in state 06-3. t-o1 is added by hand, and the
        // submit fills in its address.
        State.Order bought = new State.Order();
        bought.id = "t-o1";
        bought.useruid = "u1001";
        bought.state = "06-3";
        st.orders.add(bought);
        ended(submit("3", list(gson.fromJson("{id:t-o1}", SearchGson.ResultBean.PageDataBean.class))), 1014, "提交成功");
        assertEquals("广东省 广州市 天河区", bought.address.xzqhcodename);
        user.valueadded = 300;
        ended(submit("4", list(gson.fromJson("{egoodsuid:e101,price:80}", IntegralGson.ResultBean.PageDataBean.class))), 1011, "兑换成功");
        assertEquals(220, user.valueadded);
        user.compensatory = 20;
        ended(submit("5", g102("40")), 1014, "提交成功");
        assertEquals(460, user.accountbalance, 0.001);
        assertEquals(0, user.compensatory);

        user.compensatory = 10;
        Confirm_Activity confirm = submit("6", g102("0"));
        assertEquals("补偿积分不足", toast());
        assertFalse(confirm.isFinishing());
        user.compensatory = 60;
        go(confirm, R.id.btn_one);
        ended(confirm, 1014, "提交成功");
        assertEquals(0, user.compensatory);
    }

    /**
     * Choosing the balance opens a six-digit password popup whose first child is the input field.
     * A wrong entry is refused. Before the second attempt btn_one is clicked again, and the field
     * is emptied before the right digits go in, so a complete new entry is seen. Paying 99 leaves
     * 401, marks the order 06-3 and logs a bill line of -99.
     */
    @Test
    public void balancePaysWithThePayPasswordOnly() throws Exception {
        PayOrder_Activity pay = open(PayOrder_Activity.class, order());
        State.Order order = last(st.orders);
        assertEquals("500.0", text(pay, R.id.tv_ye));
        click(pay, R.id.ll_ye);
        go(pay, R.id.btn_one);
        EditText password = (EditText) ((ViewGroup) popup().findViewById(R.id.gpv_pay_pwd)).getChildAt(0);
        password.setText("111111");
        settle();
        assertEquals("支付密码错误", toast());

        go(pay, R.id.btn_one);
        password.setText("");
        password.setText("654321");
        settle();
        assertEquals("支付成功", toast());
        assertEquals(401, user.accountbalance, 0.001);
        assertEquals("06-3", order.state);
        assertEquals(-99, last(st.billLogs).money, 0.001);
        assertTrue(pay.isFinishing());
    }

    /**
     * With 50 in the balance, Alipay is asked for 99 - 50 = 49.0, and tv_qd starts ALiPayActivity
     * for request 1012. Its result is passed back to the payment screen. "sb" under "zf" makes
     * that screen toast a failure and finish, leaving the order at 06-1 and the balance at 50.
     */
    @Test
    public void shortBalanceGoesToAlipayWhichStaysUnpaid() throws Exception {
        user.accountbalance = 50;
        PayOrder_Activity pay = open(PayOrder_Activity.class, order());
        click(pay, R.id.ll_zfb);
        go(pay, R.id.btn_one);
        View popup = popup();
        assertEquals("49.0", text(popup, R.id.tv_xzf));
        go(popup, R.id.tv_qd);
        IntentForResult alipay = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(1012, alipay.requestCode);
        ALiPayActivity payer = open(ALiPayActivity.class, alipay.intent);
        // Settles until the payer finishes, but for no more than ten seconds of wall time.
        for (long end = System.currentTimeMillis() + 10000; !payer.isFinishing() && System.currentTimeMillis() < end; ) {
            settle();
        }
        assertEquals("sb", shadowOf(payer).getResultIntent().getStringExtra("zf"));
        shadowOf(pay).receiveResult(alipay.intent, shadowOf(payer).getResultCode(), shadowOf(payer).getResultIntent());
        assertEquals("支付失败", toast());
        assertTrue(pay.isFinishing());
        assertEquals("06-1", last(st.orders).state);
        assertEquals(50, user.accountbalance, 0.001);
    }

    /**
     * Numbers are optional; without them the line carries none, as on the direct-buy page.
     */
    private static State.CartLine line(String goodsuid, int quantity, String... numbers) {
        State.CartLine line = new State.CartLine();
        line.goodsuid = goodsuid;
        line.quantity = quantity;
        line.numbers.addAll(Arrays.asList(numbers));
        return line;
    }

    /**
     * Replaces rather than appends, so each test's cart holds only the lines it passes, and cart()
     * with no arguments empties it.
     */
    private static void cart(State.CartLine... lines) {
        lines().clear();
        lines().addAll(Arrays.asList(lines));
    }

    private EcmobileMainActivity openCart() throws InterruptedException {
        EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
        // Recorded before anything can fail, so @After still unregisters this screen's pages.
        mains.add(main);
        settle();
        go(main, R.id.toolbar_tabthree_layout);
        return main;
    }

    /** Page 0 is the pre-buy page (FragmentBalance2), page 1 the direct-buy page (FragmentBalance1). */
    private static View page(EcmobileMainActivity main, int i) {
        return pages(main).get(i).getView();
    }

    /** The cart tab's pages, in the fragment manager of the tab that holds them. */
    private static List<Fragment> pages(EcmobileMainActivity main) {
        // The pages sit in the child fragment manager of the TAB_TWO fragment, under the tag
        // FragmentPagerAdapter gives page i of the ViewPager R.id.vps.
        Fragment cart = main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_TWO);
        List<Fragment> pages = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            pages.add(cart.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vps + ":" + i));
        }
        return pages;
    }

    /** Taps the cart's tab for page i ("预购" or "直购"). */
    private static void tab(EcmobileMainActivity main, int i) {
        ((ViewGroup) pages(main).get(0).getParentFragment().getView().findViewById(R.id.easy_indicator)).getChildAt(i).performClick();
    }

    private static List<State.CartLine> lines() {
        return st.cart("u1001");
    }

    private static ListView list(View page) {
        return (ListView) page.findViewById(R.id.lv_gwc);
    }

    /** Lines on the page (the list adds a header and a footer). */
    private static int rows(View page) {
        // For example, two lines give a list count of 4.
        return list(page).getCount() - 2;
    }

    /** Line i of the page (the list's child 0 is its header). */
    private static View row(View page, int i) {
        // Child views are indexed from the first visible position, so the subtraction keeps the
        // index right after scrolling, and the + 1 skips the header.
        return list(page).getChildAt(i + 1 - list(page).getFirstVisiblePosition());
    }

    /** The view with this id in an activity, a dialog or a view (which may be the view itself). */
    private static View find(Object root, int id) {
        // Dispatches on the runtime type. Anything that is neither an Activity nor a Dialog is
        // cast to View, so any other object throws ClassCastException.
        return root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
    }

    private static void click(Object root, int id) {
        find(root, id).performClick();
    }

    /** Clicks, then lets every request it starts be answered. */
    private static void go(Object root, int id) throws InterruptedException {
        click(root, id);
        settle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    private static void tap(GridView grid, int position) {
        // The adapter builds a fresh view for the position, and the position doubles as the item
        // id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private static <T> ArrayList<T> list(T item) {
        return new ArrayList<>(Arrays.asList(item));
    }

    private static ArrayList<ListBean> g101x2() {
        return list(new ListBean("", "50元话费充值", "49.5", 2, "g101"));
    }

    private static ArrayList<ListBean> g102(String price) {
        return list(new ListBean("", "不锈钢保温杯", price, 1, "g102"));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private static Confirm_Activity confirm(String type, ArrayList<?> items) throws InterruptedException {
        return open(Confirm_Activity.class, new Intent().putExtra("type", type).putExtra("arrayLists", items));
    }

    /**
     * Opens the screen, clicks btn_one and settles, so the returned screen has already had the
     * server's answer.
     */
    private static Confirm_Activity submit(String type, ArrayList<?> items) throws InterruptedException {
        Confirm_Activity confirm = confirm(type, items);
        go(confirm, R.id.btn_one);
        return confirm;
    }

    private static void ended(Confirm_Activity confirm, int resultCode, String toast) {
        // Only the latest toast is compared, so no other toast may appear between the submit and
        // this check.
        assertEquals(toast, toast());
        assertEquals(resultCode, shadowOf(confirm).getResultCode());
        assertTrue(confirm.isFinishing());
    }

    /** Two g101 bought outright through Confirm_Activity: the intent that opens their payment. */
    private static Intent order() throws InterruptedException {
        // The started intent is the one that opens PayOrder_Activity. The submit has also added a
        // new order to st.orders, which the pay tests read with last().
        return shadowOf(submit("1", g101x2())).getNextStartedActivity();
    }
}
