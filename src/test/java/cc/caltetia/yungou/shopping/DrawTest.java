/*
 * Drives one goods item through its whole draw in the app's screens, against server state that the
 * test seeds and reads back. A new three-share item and a delivery address go into server.state,
 * and the user logs in. The user then picks all three numbers in a zone's picker and pays for them
 * from the cart, and that purchase leaves exactly one draw on the item. The test then checks the
 * draws tab card, gives the address from the won-items screen, ships through server.state.ship,
 * confirms receipt and finds the item under the last tab. The main field carries the main screen
 * to the @After hook, which unregisters its fragments from the default EventBus.
 */
package cc.caltetia.yungou.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.Confirm_Activity;
import cc.caltetia.yungou.shopping.Activity.Direct_Actvitiy;
import cc.caltetia.yungou.shopping.Activity.EcmobileMainActivity;
import cc.caltetia.yungou.shopping.Activity.Pick_Activity;
import cc.caltetia.yungou.shopping.Activity.Fragment.FragmentAdapter;
import cc.caltetia.yungou.shopping.Fragement.TabsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.State;

/** The draw, end to end: u1001 buys every share of a goods item's period, wins it and receives it. */
@RunWith(RobolectricTestRunner.class)
public class DrawTest extends ServerTestSupport {

    /**
     * Rows are found by this title with indexOf, which returns the first match, so any other goods
     * with the same title would be picked instead.
     */
    private static final String TITLE = "便携保温饭盒";
    private EcmobileMainActivity main;

    /** The app never unsubscribes the cart pages from EventBus. */
    @After
    public void unsubscribe() {
        // With main still null the loop walks an empty list, so the hook never throws on an early
        // failure.
        for (Fragment f : main == null ? new ArrayList<Fragment>() : main.getSupportFragmentManager().getFragments()) {
            // Only registered fragments are unregistered, since getFragments can also hold
            // fragments that never subscribed.
            if (EventBus.getDefault().isRegistered(f)) {
                EventBus.getDefault().unregister(f);
            }
        }
    }

    /**
     * The steps share one method because each reads state left by the one before: g, user, draw
     * and the open screens.
     */
    @Test
    public void theLastShareDrawsAWinnerWhoGetsTheGoods() throws Exception {
        // A goods item of three shares nobody has bought yet, and the winner's delivery address.
        State.Goods g = new State.Goods();
        g.goodsuid = "t-draw";
        g.title = TITLE;
        g.goodszone = "05-1";
        g.goodstype = "12-19";
        // The chained assignment sets all three to 3, so buying every share costs 3, which is the
        // drop in balance checked after paying.
        g.price = g.count = g.maxCount = 3;
        g.outawaytime = State.now();
        // The app's lists read this map, and the test later reads g.draws and g.drewnum straight
        // off this same object.
        server.state.goods.put(g.goodsuid, g);
        State.Address home = new State.Address();
        home.uid = "t-home";
        home.fullname = "王五";
        home.mobile = "13900000003";
        home.xzqhcode = "440106";
        home.xzqhcodename = "广东省 广州市 天河区";
        home.addressdetail = "天河路1号";
        home.isdefault = "01-1";
        server.state.addresses("u1001").add(home);
        State.User user = server.state.users.get("u1001");
        // Read before buying so the balance check after paying measures only this purchase.
        double balance = user.accountbalance;
        login("13800000001", "123456");

        // The zone's "participate" opens the number picker; all three numbers go to the cart.
        Direct_Actvitiy zones = open("4");
        ListView zone = list(tab(zones, 0));
        // titles and row both skip the header row, so an index from titles addresses the same row
        // in row.
        row(zone, titles(zone, R.id.txt_recharge_name).indexOf(TITLE)).findViewById(R.id.tv_cy).performClick();
        // The picker is built from the intent the zone row started, so it gets whatever extras
        // that row put there.
        Pick_Activity pick = Robolectric.buildActivity(Pick_Activity.class, shadowOf(zones).getNextStartedActivity()).setup().get();
        settle();
        GridView numbers = pick.findViewById(R.id.gv_all);
        for (int i = 0; i < 3; i++) {
            // Each click gets a freshly made view for positions 0, 1 and 2, choosing all three
            // numbers of the three-share item.
            numbers.performItemClick(numbers.getAdapter().getView(i, null, numbers), i, i);
        }
        go(pick.findViewById(R.id.btn_submit));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // The cart's pre-buy page pays them from the balance; the last share draws the period.
        main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
        settle();
        go(main.findViewById(R.id.toolbar_tabthree_layout));
        // The cart page is the fragment the ViewPager adapter tagged "android:switcher:<pager
        // id>:0", the first page inside tab two's fragment.
        View page = main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_TWO).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vps + ":0").getView();
        page.findViewById(R.id.ll_quanxuan).performClick();
        go(page.findViewById(R.id.tv_jiesuan));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The 0.001 delta only absorbs double rounding: exactly 3 must leave the balance.
        assertEquals(balance - 3, user.accountbalance, 0.001);
        assertEquals(1, g.draws.size());
        State.Draw draw = g.draws.get(0);
        // One joined string shows all four values on a failure: buyer u1001, countorder 3, draw
        // period 1, and the item's own counter already at 2.
        assertEquals("u1001 3 1 2", draw.useruid + " " + draw.countorder + " " + draw.drewnum + " " + g.drewnum);
        // Which of the three bought numbers wins is not fixed, so only membership is checked.
        assertTrue(Arrays.asList("10000001", "10000002", "10000003").contains(draw.number));
        // The order added last belongs to this purchase.
        assertEquals("06-fw", server.state.orders.get(server.state.orders.size() - 1).state);
        ListView preBuys = list(tab(open("2"), 0));
        assertEquals("完成获奖", text(row(preBuys, titles(preBuys, R.id.tv_name).indexOf(TITLE)), R.id.tv_zt));

        // The draws tab announces it first, with its winning number.
        go(main.findViewById(R.id.toolbar_tabtwo_layout));
        // The draws tab's fragment carries the TAB_THREE tag although it is reached through
        // toolbar_tabtwo_layout.
        RecyclerView grid = main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_THREE).getView().findViewById(R.id.grid_recycler);
        // Creating and binding a holder by hand reads position 0 without waiting for the
        // RecyclerView to lay out.
        RecyclerView.ViewHolder card = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(card, 0);
        // The card must show the title, the winning number, the 3 shares and the draw's
        // lotterynum.
        assertEquals(TITLE + " " + draw.number + " 3 " + draw.lotterynum, text(card.itemView, R.id.tv_name) + " "
                + text(card.itemView, R.id.tv_xyhm) + " " + text(card.itemView, R.id.tv_bqcy) + " " + text(card.itemView, R.id.tv_kjjg));

        // The winner finds it among won items to ship and gives the address.
        Direct_Actvitiy won = open("3");
        ListView toShip = list(tab(won, 0));
        assertEquals(TITLE, titles(toShip, R.id.tv_name).get(0));
        assertEquals("待发放", text(row(toShip, 0), R.id.tv_zt));
        row(toShip, 0).findViewById(R.id.tv_addshdz).performClick();
        // Robolectric does not pass results between separately built activities, so the result is
        // handed back by hand after the confirm screen finishes.
        IntentForResult forResult = shadowOf(won).getNextStartedActivityForResult();
        Confirm_Activity confirm = Robolectric.buildActivity(Confirm_Activity.class, forResult.intent).setup().get();
        settle();
        // The label and name are separated by two spaces.
        assertEquals("收货人  王五", text(confirm.getWindow().getDecorView(), R.id.item_receive_tv_name));
        go(confirm.findViewById(R.id.btn_one));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The address is stored on the draw itself, not only on the user.
        assertEquals("王五 13900000003", draw.address.fullname + " " + draw.address.mobile);
        shadowOf(won).receiveResult(forResult.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        settle();
        // Once the result is back, the row hides its add-address button.
        assertEquals(View.GONE, row(toShip, 0).findViewById(R.id.tv_addshdz).getVisibility());

        // The operator ships it; the winner confirms receipt; it is done.
        server.state.ship(g.goodsuid + ":1");
        // The list does not reload on its own after the server changes, so it is pulled to
        // refresh.
        pull(toShip);
        assertFalse(titles(toShip, R.id.tv_name).contains(TITLE));
        ListView toReceive = list(tab(won, 1));
        pull(toReceive);
        View row = row(toReceive, 0);
        assertEquals(TITLE + " 待收货 确认收货", text(row, R.id.tv_name) + " " + text(row, R.id.tv_zt) + " " + text(row, R.id.tv_addshdz));
        row.findViewById(R.id.tv_addshdz).performClick();
        // The receipt needs the confirming dialog's right button as well.
        go(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals("06-f", draw.state);
        assertFalse(titles(toReceive, R.id.tv_name).contains(TITLE));
        ListView done = list(tab(won, 2));
        pull(done);
        assertEquals(TITLE + " 已完成", text(row(done, 0), R.id.tv_name) + " " + text(row(done, 0), R.id.tv_zt));
    }

    /**
     * Every tap is followed by settle, so the replies it causes land before the next assertion.
     */
    private static void go(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    private static Direct_Actvitiy open(String type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Direct_Actvitiy.class).putExtra("type", type);
        Direct_Actvitiy activity = Robolectric.buildActivity(Direct_Actvitiy.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Taps the indicator's tab, as the user does. */
    private static Fragment tab(Direct_Actvitiy activity, int i) throws InterruptedException {
        go(((ViewGroup) activity.findViewById(R.id.easy_indicator)).getChildAt(i));
        // The tab is tapped first so the pager shows it; getItem(i) then gives the fragment whose
        // list is read.
        return ((FragmentAdapter) ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vps)).getAdapter()).getItem(i);
    }

    private static ListView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.list_orders);
    }

    private static View row(ListView list, int i) {
        // Adapter position 0 is the header, so data row i is at i + 1.
        return list.getAdapter().getView(i + 1, null, list);
    }

    private static List<String> titles(ListView list, int id) {
        List<String> titles = new ArrayList<>();
        // getCount includes one header and one footer row, hence the minus 2.
        for (int i = 0; i < list.getCount() - 2; i++) {
            titles.add(text(row(list, i), id));
        }
        return titles;
    }

    /** Drags the list down from its top, finger step by finger step, and lets go. */
    private static void pull(ListView list) throws InterruptedException {
        // Events go straight to the list's onTouchEvent, not through the window, starting 50 px
        // down.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
        // Fifty moves of 20 px, from y 70 to 1050; event times equal y only so that they increase.
        for (int y = 70; y <= 1050; y += 20) {
            list.onTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // Letting go at the last position ends the drag, and settle then takes the refresh reply.
        list.onTouchEvent(MotionEvent.obtain(0, 1050, MotionEvent.ACTION_UP, 10, 1050, 0));
        settle();
    }
}
