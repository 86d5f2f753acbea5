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
import cc.caltetia.yungou.shopping.Activity.Fragment.SetrecordBalance;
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

import stubserver.State;

/** Balance, bill logs, top-up and withdrawal, each on a freshly seeded stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends ServerTestSupport {

    private State.User wang;

    @Before
    public void freshServerAndLogin() throws Exception {
        freshServer();
        wang = server.state.users.get("u1001");
        signIn("13800000001");
    }

    /** Logs in and forgets the screens the login started. */
    static void signIn(String mobile) throws Exception {
        login(mobile, "123456");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** A newly seeded stand-in with a new RSA key, which the app fetches again as after a restart. */
    static void freshServer() throws Exception {
        server.stop();
        startServer();
        EasyWorkerApp.modulus = "";
    }

    @Test
    public void balanceShowsFiguresAndOpensTopUpAndWithdrawal() throws Exception {
        BalanceActivity balance = open(BalanceActivity.class);
        assertEquals("500.0", text(balance, R.id.tv_ktjf));
        assertEquals("200.0", text(balance, R.id.tv_ygjf));
        assertEquals("50.0", text(balance, R.id.tv_gwjf));
        balance.findViewById(R.id.tv_cz).performClick();
        assertEquals(Recharge_Activity.class.getName(), next(balance));
        balance.findViewById(R.id.tv_tx).performClick();
        assertEquals(WithdrawalsActivity.class.getName(), next(balance));
    }

    @Test
    public void withdrawalIsOnlyForAllianceMembers() throws Exception {
        signIn("13800000002");
        BalanceActivity balance = open(BalanceActivity.class);
        balance.findViewById(R.id.tv_tx).performClick();
        assertEquals("您还不是联盟会员，暂无此权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(balance).getNextStartedActivity());
    }

    @Test
    public void spentAndGainedLogsLoadPageByPageAndAGainedLineOpensItsDetail() throws Exception {
        for (int i = 1; i <= 11; i++) {
            server.state.log("u1001", "10-002", "消费", -i, "商品" + i);
            server.state.log("u1001", "10-104", "增值福利入账", i, "");
        }
        BalanceActivity balance = open(BalanceActivity.class);
        for (Fragment f : balance.getSupportFragmentManager().getFragments()) {
            ListView list = (ListView) f.getView().findViewById(R.id.list_details);
            assertEquals(10, rows(list));
            assertTrue(footerShown(list));
            loadMore(list);
            assertEquals(11, rows(list));
            assertFalse(footerShown(list));
            String first = rowText(list, 0, R.id.txt_detail_money);
            if (f instanceof GetrecordBalance) {
                assertEquals("-11.0", first);
                assertEquals("商品11:消费", rowText(list, 0, R.id.txt_recharge_name));
            } else {
                assertTrue(f instanceof SetrecordBalance);
                assertEquals("+11.0", first);
                assertEquals("在线充值:增值福利入账", rowText(list, 0, R.id.txt_recharge_name));
                list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                assertEquals("10.0", ((TextView) popup.getContentView().findViewById(R.id.tv_type)).getText().toString());
            }
        }
    }

    @Test
    public void recordScreenShowsTheBillLog() throws Exception {
        server.state.log("u1001", "10-001", "提现", -20, "银行卡提现");
        server.state.log("u1002", "10-001", "提现", -5, "银行卡提现");
        RecordActivity record = open(RecordActivity.class);
        ListView list = (ListView) record.findViewById(R.id.list_details);
        assertEquals(1, rows(list));
        assertEquals("银行卡提现:提现", rowText(list, 0, R.id.txt_recharge_name));
        assertEquals("-20.0", rowText(list, 0, R.id.txt_detail_money));
    }

    @Test
    public void alipayTopUpStaysUnpaidAndTellsTheUser() throws Exception {
        Recharge_Activity recharge = open(Recharge_Activity.class);
        assertEquals("500.0", text(recharge, R.id.tv_yue));
        recharge.findViewById(R.id.ll_zfb).performClick();
        recharge.findViewById(R.id.tv_fifty).performClick();
        click(recharge, R.id.btn_one);
        Intent pay = shadowOf(recharge).getNextStartedActivityForResult().intent;
        State.Recharge order = server.state.recharges.get(0);
        assertEquals("04-2", order.paymenttype);
        assertEquals(50.0, order.money, 0);
        assertTrue(pay.getStringExtra("signedstr").contains(order.orderid));

        ALiPayActivity alipay = Robolectric.buildActivity(ALiPayActivity.class, pay).setup().get();
        long deadline = System.currentTimeMillis() + 10000;
        while (!alipay.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("支付服务不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        assertEquals("sb", shadowOf(alipay).getResultIntent().getStringExtra("zf"));
        assertFalse(order.paid);
        assertEquals(500.0, wang.accountbalance, 0);
        assertTrue(server.state.billLogs.isEmpty());

        ((NavigationBar) recharge.findViewById(R.id.navigationBar)).getChildAt(2).performClick();
        assertEquals(BalanceActivity.class.getName(), next(recharge));
    }

    @Test
    public void weChatTopUpOfATypedAmountStaysUnpaid() throws Exception {
        Recharge_Activity recharge = open(Recharge_Activity.class);
        recharge.findViewById(R.id.ll_wx).performClick();
        recharge.findViewById(R.id.ed_codes).performClick();
        type(recharge, R.id.ed_codes, "88");
        click(recharge, R.id.btn_one);
        assertEquals("微信支付暂不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        assertEquals("04-1", server.state.recharges.get(0).paymenttype);
        assertEquals(88.0, server.state.recharges.get(0).money, 0);
        assertEquals(500.0, wang.accountbalance, 0);
    }

    @Test
    public void topUpNeedsAMethodAndMoreThanOneYuan() throws Exception {
        Recharge_Activity recharge = open(Recharge_Activity.class);
        type(recharge, R.id.ed_codes, "1");
        click(recharge, R.id.btn_one);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        recharge.findViewById(R.id.ll_zfb).performClick();
        click(recharge, R.id.btn_one);
        assertEquals("您输入的充值金额有误，最低充值一元", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.recharges.isEmpty());
    }

    @Test
    public void bankCardWithdrawalTakesTheBalanceAndLeavesAPendingRecord() throws Exception {
        verify(wang);
        WithdrawalsActivity withdraw = open(WithdrawalsActivity.class);
        assertEquals("每笔扣除手续费2%", text(withdraw, R.id.tv_sxf));
        assertEquals("500.0", text(withdraw, R.id.tv_ktje));
        assertEquals("王小明", text(withdraw, R.id.tv_name));
        assertEquals("6222020200001234", text(withdraw, R.id.ed_thkh));
        withdraw.findViewById(R.id.tv_qbtx).performClick();
        assertEquals("500.0", text(withdraw, R.id.ed_txje));
        withdraw.findViewById(R.id.tv_yhk).performClick();
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.ll_yhkh).getVisibility());
        type(withdraw, R.id.ed_txje, "100");
        submitWithCode(withdraw);
        assertEquals("提現成功", ShadowToast.getTextOfLatestToast());
        assertTrue(withdraw.isFinishing());
        assertEquals(400.0, wang.accountbalance, 0);
        State.Withdrawal w = server.state.withdrawals.get(0);
        assertEquals("04-3", w.withdrawaltype);
        assertEquals("17-1", w.state);
        assertEquals(2.0, w.commission, 0);
        assertEquals(-100.0, server.state.billLogs.get(0).money, 0);

        ((NavigationBar) withdraw.findViewById(R.id.navigationBar)).getChildAt(2).performClick();
        assertEquals(TXActivity.class.getName(), next(withdraw));
    }

    @Test
    public void weChatWithdrawalIsSubmittedOnceWeChatIsBound() throws Exception {
        WithdrawalsActivity withdraw = open(WithdrawalsActivity.class);
        withdraw.findViewById(R.id.tv_wx).performClick();
        assertEquals("未绑定微信", ShadowToast.getTextOfLatestToast());

        wang.weixin = "wx-wang";
        withdraw = open(WithdrawalsActivity.class);
        withdraw.findViewById(R.id.tv_wx).performClick();
        assertEquals(View.GONE, withdraw.findViewById(R.id.ll_yhkh).getVisibility());
        type(withdraw, R.id.ed_txje, "60");
        submitWithCode(withdraw);
        assertTrue(withdraw.isFinishing());
        assertEquals(440.0, wang.accountbalance, 0);
        assertEquals("04-1", server.state.withdrawals.get(0).withdrawaltype);
    }

    @Test
    public void bankCardWithoutRealNameLeadsToTheVerification() throws Exception {
        WithdrawalsActivity withdraw = open(WithdrawalsActivity.class);
        withdraw.findViewById(R.id.tv_yhk).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals(AuthenticationActivity.class.getName(), next(withdraw));
    }

    @Test
    public void aWrongCodeOrTooMuchIsRefusedAndNothingMoves() throws Exception {
        verify(wang);
        WithdrawalsActivity withdraw = open(WithdrawalsActivity.class);
        withdraw.findViewById(R.id.tv_yhk).performClick();
        type(withdraw, R.id.ed_txje, "100");
        click(withdraw, R.id.txt_get_code);
        type(withdraw, R.id.ed_yzm, "000000".equals(code()) ? "111111" : "000000");
        click(withdraw, R.id.btn_one);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.ed_txje, "500.01");
        submitWithCode(withdraw);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(withdraw.isFinishing());
        assertEquals(500.0, wang.accountbalance, 0);
        assertTrue(server.state.withdrawals.isEmpty());
    }

    @Test
    public void withdrawalRecordsShowTheirStatesPageByPageAndRefresh() throws Exception {
        String[] states = {"17-y", "17-n", "17-1"};
        for (int i = 0; i < 11; i++) {
            State.Withdrawal w = new State.Withdrawal();
            w.useruid = "u1001";
            w.applymoney = 10 + i;
            w.applytime = "2024-03-01 10:00:" + (10 + i);
            w.state = states[i % 3];
            server.state.withdrawals.add(w);
        }
        TXActivity tx = open(TXActivity.class);
        ListView list = (ListView) tx.findViewById(R.id.list_order);
        assertEquals(10, rows(list));
        assertEquals("20.0", rowText(list, 0, R.id.txt_detail_time));
        assertEquals("审核通过", rowText(list, 1, R.id.txt_detail_money));
        assertEquals("待审核", rowText(list, 2, R.id.txt_detail_money));
        assertEquals("审核不通过", rowText(list, 3, R.id.txt_detail_money));
        loadMore(list);
        assertEquals(11, rows(list));
        assertFalse(footerShown(list));

        State.Withdrawal newest = new State.Withdrawal();
        newest.useruid = "u1001";
        newest.applymoney = 99;
        newest.applytime = State.now();
        server.state.withdrawals.add(newest);
        pullToRefresh(list);
        assertEquals(10, rows(list));
        assertEquals("99.0", rowText(list, 0, R.id.txt_detail_time));
        assertTrue(footerShown(list));
    }

    private void verify(State.User user) {
        user.name = "王小明";
        user.identitycode = "110101199001011234";
        user.bankcard = "6222020200001234";
        user.openingbank = "工商银行";
    }

    private String code() {
        return server.state.smsCodes.get("applyWithdrawal:13800000001");
    }

    private void submitWithCode(Activity activity) throws Exception {
        click(activity, R.id.txt_get_code);
        type(activity, R.id.ed_yzm, code());
        click(activity, R.id.btn_one);
    }

    static <T extends Activity> T open(Class<T> screen) throws Exception {
        T activity = Robolectric.buildActivity(screen).setup().get();
        settle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Rows of a MyListView, without its header and footer. */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - 2;
    }

    static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
    }

    static View footer(ListView list) {
        return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    static boolean footerShown(ListView list) {
        return footer(list).getVisibility() == View.VISIBLE;
    }

    static void loadMore(ListView list) throws Exception {
        footer(list).performClick();
        settle();
    }

    /** Drags the list down from its top and lets go, as a user pulls to refresh. */
    static void pullToRefresh(ListView list) throws Exception {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 410; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 410, 0));
        settle();
    }
}
