/*
 * Tests the balance, bill log, top-up and withdrawal screens, and holds the static helpers the
 * other tests import. Those helpers restart the server and log in, open screens, type, click, read
 * toasts and the next started screen, and count and drive the pull-to-refresh lists. Opens,
 * clicks, load-mores and pulls end with settle, so replies arrive before the test reads the
 * screen. Helpers run under the server's monitor leave replies waiting on purpose. The list
 * helpers assume a header at adapter position 0 and a footer at the last position.
 */
package cc.caltetia.yungou.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.ALiPayActivity;
import cc.caltetia.yungou.shopping.Activity.AuthenticationActivity;
import cc.caltetia.yungou.shopping.Activity.BalanceActivity;
import cc.caltetia.yungou.shopping.Activity.Fragment.GetrecordBalance;
import cc.caltetia.yungou.shopping.Activity.RecordActivity;
import cc.caltetia.yungou.shopping.Activity.Recharge_Activity;
import cc.caltetia.yungou.shopping.Activity.TXActivity;
import cc.caltetia.yungou.shopping.Activity.WithdrawalsActivity;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.State;

/** Balance, bill logs, top-up and withdrawal, each on a freshly seeded stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends ServerTestSupport {

    /**
     * The server's own record for u1001, read and changed directly by the tests.
     */
    private State.User wang;

    @Before
    public void freshServerAndLogin() throws Exception {
        // Restarts the server and logs in again, so changes one test makes to users and logs never
        // reach the next test.
        wang = freshServerAsWang();
    }

    /** Logs in and forgets the screens the login started. */
    static void signIn(String mobile) throws Exception {
        login(mobile, "123456");
        // Drains every activity the login recorded on the application, so nothing from the login
        // is left in that queue for the test to find.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** A newly seeded stand-in (with a new RSA key, which the app fetches again) and u1001 logged in. */
    static State.User freshServerAsWang() throws Exception {
        // Stopping first lets startServer begin again with newly seeded data.
        server.stop();
        startServer();
        // Cleared before signIn, so the login fetches the new server's key instead of reusing the
        // old one.
        EasyWorkerApp.modulus = "";
        signIn("13800000001");
        // Returns the server's live object: setting its fields changes what the server answers,
        // and its later values show what the server stored.
        return server.state.users.get("u1001");
    }

    @Test
    public void balanceShowsFiguresAndOpensTopUpAndWithdrawal() throws Exception {
        // The early withdrawal tap starts nothing, because the first activity started afterwards
        // is the top-up screen.
        BalanceActivity balance = openTapping(BalanceActivity.class, R.id.tv_tx);
        assertEquals("500.0", text(balance, R.id.tv_ktjf));
        assertEquals("200.0", text(balance, R.id.tv_ygjf));
        assertEquals("50.0", text(balance, R.id.tv_gwjf));
        click(balance, R.id.tv_cz);
        assertEquals(Recharge_Activity.class.getName(), next(balance));
        click(balance, R.id.tv_tx);
        assertEquals(WithdrawalsActivity.class.getName(), next(balance));
    }

    @Test
    public void withdrawalIsOnlyForAllianceMembers() throws Exception {
        // Switches to the second seeded user, for whom the withdrawal tap is refused and nothing
        // is started.
        signIn("13800000002");
        BalanceActivity balance = open(BalanceActivity.class);
        click(balance, R.id.tv_tx);
        assertEquals("您还不是联盟会员，暂无此权限", toast());
        assertNull(shadowOf(balance).getNextStartedActivity());
    }

    @Test
    public void spentAndGainedLogsLoadPageByPageAndAGainedLineOpensItsDetail() throws Exception {
        // Eleven spent and eleven gained entries give each of the two fragment lists one full page
        // of 10 plus one more.
        for (int i = 1; i <= 11; i++) {
            server.state.log("u1001", "10-002", "消费", -i, "商品" + i);
            server.state.log("u1001", "10-104", "增值福利入账", i, "");
        }
        BalanceActivity balance = open(BalanceActivity.class);
        for (Fragment f : balance.getSupportFragmentManager().getFragments()) {
            ListView list = (ListView) f.getView().findViewById(R.id.list_details);
            assertEquals(10, rows(list));
            // A load-more that gets no answer, then a retry, which shows page one once.
            offline(() -> loadMore(list));
            retry(f);
            assertEquals(10, rows(list));
            loadMore(list);
            assertEquals(11, rows(list));
            assertFalse(footerShown(list));
            // Spent rows show a negative amount after the goods name. Gained rows show a positive
            // amount after a fixed label, even though their detail was logged empty.
            boolean spent = f instanceof GetrecordBalance;
            assertEquals(spent ? "-11.0" : "+11.0", rowText(list, 0, R.id.txt_detail_money));
            assertEquals(spent ? "商品11:消费" : "在线充值:增值福利入账", rowText(list, 0, R.id.txt_recharge_name));
        }
        // Fragment index 1 holds the gained list.
        ListView gained = (ListView) balance.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.list_details);
        // While both refreshes wait for their replies, the lists keep their 11 rows and a tap works.
        synchronized (server) {
            for (Fragment f : balance.getSupportFragmentManager().getFragments()) {
                ListView list = (ListView) f.getView().findViewById(R.id.list_details);
                pullToRefresh(list);
                // 13 is 11 rows plus the header and footer, so the pending refresh has not cleared
                // the rows.
                assertEquals(13, list.getCount());
            }
            // Position 2 is row 1 after the header. Row 0 is the entry of 11, so row 1 is the
            // gained entry of 10, which the popup then shows.
            gained.performItemClick(gained.getChildAt(2), 2, 2);
        }
        settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("10.0", ((TextView) popup.getContentView().findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void recordScreenShowsTheBillLog() throws Exception {
        // The u1002 entry is not listed; only the logged-in user's single row is.
        server.state.log("u1001", "10-001", "提现", -20, "银行卡提现");
        server.state.log("u1002", "10-001", "提现", -5, "银行卡提现");
        ListView list = (ListView) open(RecordActivity.class).findViewById(R.id.list_details);
        assertEquals(1, rows(list));
        assertEquals("银行卡提现:提现", rowText(list, 0, R.id.txt_recharge_name));
        assertEquals("-20.0", rowText(list, 0, R.id.txt_detail_money));
        server.state.log("u1001", "10-001", "提现", -30, "银行卡提现");
        pullToRefresh(list);
        assertEquals(2, rows(list));
        // Once the refresh completes, the header's first child is back to its pull prompt.
        assertEquals("下拉刷新", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void alipayTopUpStaysUnpaidAndTellsTheUser() throws Exception {
        Recharge_Activity recharge = open(Recharge_Activity.class);
        assertEquals("500.0", text(recharge, R.id.tv_yue));
        // Choosing Alipay with the 50 preset creates a 50.0 order with payment type 04-2 on the
        // server before payment starts.
        click(recharge, R.id.ll_zfb);
        click(recharge, R.id.tv_fifty);
        click(recharge, R.id.btn_one);
        Intent pay = shadowOf(recharge).getNextStartedActivityForResult().intent;
        State.Recharge order = server.state.recharges.get(0);
        assertEquals("04-2 50.0", order.paymenttype + " " + order.money);

        ALiPayActivity alipay = Robolectric.buildActivity(ALiPayActivity.class, pay).setup().get();
        // ALiPayActivity does not finish during setup. The loop sleeps 5 ms and idles the main
        // looper until it finishes or 10 seconds pass.
        for (long end = System.currentTimeMillis() + 10000; !alipay.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("支付服务不可用，订单未支付", toast());
        // The result extra zf is sb. The order stays unpaid, and neither the balance nor the bill
        // log changes.
        assertEquals("sb", shadowOf(alipay).getResultIntent().getStringExtra("zf"));
        assertFalse(order.paid);
        assertEquals(500.0, wang.accountbalance, 0);
        assertTrue(server.state.billLogs.isEmpty());
        // Child 2 of the navigation bar is its right button, which opens the balance screen.
        navRight(recharge);
        assertEquals(BalanceActivity.class.getName(), next(recharge));
    }

    @Test
    public void topUpNeedsAMethodAndMoreThanOneYuanAndByWeChatStaysUnpaid() throws Exception {
        Recharge_Activity recharge = open(Recharge_Activity.class);
        // An amount of 1 with no method is refused for the method first. With Alipay chosen, 1 is
        // still refused as too low, and no order is created.
        type(recharge, R.id.ed_codes, "1");
        click(recharge, R.id.btn_one);
        assertEquals("请选择支付方式", toast());
        click(recharge, R.id.ll_zfb);
        click(recharge, R.id.btn_one);
        assertEquals("您输入的充值金额有误，最低充值一元", toast());
        assertTrue(server.state.recharges.isEmpty());

        click(recharge, R.id.ll_wx);
        click(recharge, R.id.tv_fifty);
        // A finger's tap on the box, which focuses it, drops the preset.
        long t = SystemClock.uptimeMillis();
        View box = recharge.findViewById(R.id.ed_codes);
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        type(recharge, R.id.ed_codes, "88");
        click(recharge, R.id.btn_one);
        assertEquals("微信支付暂不可用，订单未支付", toast());
        State.Recharge order = server.state.recharges.get(0);
        // WeChat creates an 04-1 order for 88.0 but leaves the balance at 500.
        assertEquals("04-1 88.0", order.paymenttype + " " + order.money);
        assertEquals(500.0, wang.accountbalance, 0);
    }

    @Test
    public void bankCardWithdrawalTakesTheBalanceAndLeavesAPendingRecord() throws Exception {
        // Fills in the real name and bank card first. Without them, a bank-card tap opens the
        // verification dialog instead, as a later test checks.
        verify(wang);
        // The taps made before loading do not stop the screen from showing the card holder and
        // card number once it loads.
        WithdrawalsActivity withdraw = openTapping(WithdrawalsActivity.class, R.id.tv_wx, R.id.tv_yhk);
        assertEquals("每笔扣除手续费2%", text(withdraw, R.id.tv_sxf));
        assertEquals("王小明", text(withdraw, R.id.tv_name));
        assertEquals("6222020200001234", text(withdraw, R.id.ed_thkh));
        // Withdraw-all fills in the full 500 balance; the amount is then retyped as 100.
        click(withdraw, R.id.tv_qbtx);
        assertEquals("500.0", text(withdraw, R.id.ed_txje));
        click(withdraw, R.id.tv_yhk);
        type(withdraw, R.id.ed_txje, "100");
        submitWithCode(withdraw, "applyWithdrawal", true);
        assertEquals("提現成功", toast());
        assertTrue(withdraw.isFinishing());
        // The whole 100 leaves the balance (500 - 100 = 400) and is logged as -100. The record's
        // commission is 2% of 100, that is 2.0.
        assertEquals(400.0, wang.accountbalance, 0);
        State.Withdrawal w = server.state.withdrawals.get(0);
        assertEquals("04-3 17-1 2.0", w.withdrawaltype + " " + w.state + " " + w.commission);
        assertEquals(-100.0, server.state.billLogs.get(0).money, 0);
        navRight(withdraw);
        assertEquals(TXActivity.class.getName(), next(withdraw));
    }

    @Test
    public void weChatWithdrawalIsSubmittedOnceWeChatIsBound() throws Exception {
        click(open(WithdrawalsActivity.class), R.id.tv_wx);
        assertEquals("未绑定微信", toast());
        // Setting weixin on the server's user makes the next opened screen treat WeChat as bound.
        wang.weixin = "wx-wang";
        WithdrawalsActivity withdraw = open(WithdrawalsActivity.class);
        click(withdraw, R.id.tv_wx);
        // With WeChat chosen, the bank card row is hidden; the balance then drops by 60, 500 - 60
        // = 440.
        assertEquals(View.GONE, withdraw.findViewById(R.id.ll_yhkh).getVisibility());
        type(withdraw, R.id.ed_txje, "60");
        submitWithCode(withdraw, "applyWithdrawal", true);
        assertTrue(withdraw.isFinishing());
        assertEquals(440.0, wang.accountbalance, 0);
        assertEquals("04-1", server.state.withdrawals.get(0).withdrawaltype);
    }

    @Test
    public void bankCardWithoutRealNameLeadsToTheVerification() throws Exception {
        WithdrawalsActivity withdraw = open(WithdrawalsActivity.class);
        click(withdraw, R.id.tv_yhk);
        // The dialog's right button leads to the authentication screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals(AuthenticationActivity.class.getName(), next(withdraw));
    }

    @Test
    public void aWrongCodeOrTooMuchIsRefusedAndNothingMoves() throws Exception {
        verify(wang);
        WithdrawalsActivity withdraw = open(WithdrawalsActivity.class);
        click(withdraw, R.id.tv_yhk);
        type(withdraw, R.id.ed_txje, "100");
        submitWithCode(withdraw, "applyWithdrawal", false);
        assertEquals("验证码错误", toast());
        // 500.01 is one cent more than the 500 balance.
        type(withdraw, R.id.ed_txje, "500.01");
        submitWithCode(withdraw, "applyWithdrawal", true);
        assertEquals("余额不足", toast());
        assertFalse(withdraw.isFinishing());
        assertEquals(500.0, wang.accountbalance, 0);
        assertTrue(server.state.withdrawals.isEmpty());
    }

    @Test
    public void withdrawalRecordsShowTheirStatesPageByPageAndRefresh() throws Exception {
        // Amounts run from 10 to 20, and the state cycles through the three codes by i % 3. Row 0
        // is i = 10 (amount 20), row 1 is i = 9 (index 0), row 2 is i = 8 (index 2) and row 3 is i
        // = 7 (index 1). The asserts below pair those rows with their texts.
        for (int i = 0; i < 11; i++) {
            withdrawal(10 + i, new String[]{"17-y", "17-n", "17-1"}[i % 3]);
        }
        ListView list = (ListView) open(TXActivity.class).findViewById(R.id.list_order);
        assertEquals(10, rows(list));
        assertEquals("20.0", rowText(list, 0, R.id.txt_detail_time));
        assertEquals("审核通过", rowText(list, 1, R.id.txt_detail_money));
        assertEquals("待审核", rowText(list, 2, R.id.txt_detail_money));
        assertEquals("审核不通过", rowText(list, 3, R.id.txt_detail_money));
        loadMore(list);
        assertEquals(11, rows(list));
        assertFalse(footerShown(list));

        // A twelfth record makes the pull reload page one only: 10 rows, the new 99 first, and the
        // footer shown because 2 records remain.
        withdrawal(99, "17-1");
        pullToRefresh(list);
        assertEquals(10, rows(list));
        assertEquals("99.0", rowText(list, 0, R.id.txt_detail_time));
        assertTrue(footerShown(list));
    }

    /**
     * Adds a withdrawal owned by u1001, stamped with the current time, with the given amount and
     * state code.
     */
    private void withdrawal(double money, String state) {
        State.Withdrawal w = new State.Withdrawal();
        w.useruid = "u1001";
        w.applymoney = money;
        w.applytime = State.now();
        w.state = state;
        server.state.withdrawals.add(w);
    }

    /**
     * Gives the user a real name, a card and a bank, which the bank-card withdrawal needs.
     */
    private static void verify(State.User user) {
        user.realname = "王小明";
        user.bankcard = "6222020200001234";
        user.openingbank = "工商银行";
    }

    /** Asks for the SMS code of purpose, types it (or another one) and submits. */
    static void submitWithCode(Activity activity, String purpose, boolean right) throws Exception {
        // The code is looked up under the purpose plus the mobile 13800000001, so this helper only
        // works while that user is logged in.
        click(activity, R.id.txt_get_code);
        String code = server.state.smsCodes.get(purpose + ":13800000001");
        // The wrong code is 000000, or 111111 when 000000 is the real one, so it always differs
        // from the real code.
        type(activity, R.id.ed_yzm, right ? code : code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.btn_one);
    }

    static <T extends Activity> T open(Class<T> screen) throws Exception {
        // setup brings the activity to the resumed state, and settle lets its first requests
        // finish.
        T activity = Robolectric.buildActivity(screen).setup().get();
        settle();
        return activity;
    }

    /** Opens screen and taps each of ids before the stand-in answers its requests. */
    static <T extends Activity> T openTapping(Class<T> screen, int... ids) throws Exception {
        T activity;
        // Holding the server's monitor keeps its replies back, so each tap acts before the
        // screen's data has loaded. settle runs only after the lock is released.
        synchronized (server) {
            activity = Robolectric.buildActivity(screen).setup().get();
            for (int id : ids) {
                activity.findViewById(id).performClick();
            }
        }
        settle();
        return activity;
    }

    /**
     * Sets the text directly, with no focus, key events or settle. Only a later click sends it.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    static void navRight(Activity activity) {
        ((NavigationBar) activity.findViewById(R.id.navigationBar)).getChildAt(2).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String next(Activity activity) {
        // Consumes the next started activity, so a second call sees the one started after it.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Rows of a MyListView, without its header and footer. */
    static int rows(ListView list) {
        // For example, 12 adapter items mean 10 rows.
        return list.getAdapter().getCount() - 2;
    }

    static String rowText(ListView list, int row, int id) {
        // Adds 1 to skip the header and builds a fresh view for that row by passing null as
        // convertView.
        return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
    }

    static View footer(ListView list) {
        // The footer is the last adapter position. Its first child is the load-more view that the
        // other helpers click and check for visibility.
        return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    static boolean footerShown(ListView list) {
        return footer(list).getVisibility() == View.VISIBLE;
    }

    static void loadMore(ListView list) throws Exception {
        // Clicking the footer asks for the next page, and settle lets it arrive.
        footer(list).performClick();
        settle();
    }

    /** Drags the list down from its top and lets go, as a user pulls to refresh. */
    static void pullToRefresh(ListView list) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Presses at y 10, moves every 50 px from 60 to 410, and releases at 410: a 400 px drag
        // over 500 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 410; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 410, 0));
        // The next frame lays the list out; a test that holds the stand-in gets no reply yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Skipped when the caller holds the server's monitor, because the replies settle waits for
        // cannot come until that lock is released.
        if (!Thread.holdsLock(server)) {
            settle();
        }
    }
}
