/*
 * Robolectric tests drive the order, won-item, pre-buy, zone, numbers and compensation-fund
 * screens against a fresh local server. They change server.state directly to move orders, draws
 * and goods between states or zones, then check what the lists show. Most tests log in first,
 * because opening a list without a session sends the user to LoginActivity. They then open
 * Direct_Actvitiy with a type extra through open, and select a page with tab. The other helpers
 * read rows past the header and footer wrappers, and simulate pulls, load-more taps and finger
 * drags, settling after each so that replies are applied before assertions.
 */
package cc.caltetia.yungou.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.Confirm_Activity;
import cc.caltetia.yungou.shopping.Activity.DK_Activity;
import cc.caltetia.yungou.shopping.Activity.Direct_Actvitiy;
import cc.caltetia.yungou.shopping.Activity.EcmobileMainActivity;
import cc.caltetia.yungou.shopping.Activity.LoginActivity;
import cc.caltetia.yungou.shopping.Activity.NumbersActivity;
import cc.caltetia.yungou.shopping.Activity.Order_DetailsActivity;
import cc.caltetia.yungou.shopping.Activity.Pick_Activity;
import cc.caltetia.yungou.shopping.Activity.Shop_Activity;
import cc.caltetia.yungou.shopping.Activity.Fragment.FragmentAdapter;
import cc.caltetia.yungou.shopping.Fragement.TabsFragment;
import cc.caltetia.yungou.shopping.Gson.SearchGson;
import cc.caltetia.yungou.shopping.Gson.ZjGson;

import com.mykar.framework.commonlogic.model.BeeQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import stubserver.ApiError;
import stubserver.StandInServer;
import stubserver.State;

/** Orders, won items, the pre-buy zones and the compensation fund, as u1001 meets them. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends ServerTestSupport {

    /**
     * Goods titles as the seeded goods carry them, compared against each row's title view.
     */
    private static final String PHONE = "6.5英寸智能手机 128G", BRACELET = "足金转运珠手链", WATCH = "机械腕表";
    private static final String CUP = "不锈钢保温杯 500ml", LAPTOP = "14英寸轻薄笔记本电脑", SCOOTER = "电动平衡车";
    /** The states of the three tabs of direct buys and of won items: to ship, to receive, done. */
    private static final String[] STATES = {"06-3", "06-4", "06-f"};

    /** Every test starts from the seed: the jobs move orders and won items on. */
    @Before
    public void freshServer() throws Exception {
        // Each test gets a new server with the seed state, since earlier tests and the server's
        // jobs change orders and draws; the address is taken from server.port() only after start.
        server.stop();
        server = new StandInServer(0);
        server.start();
        BeeQuery.setServerAddress("http://127.0.0.1:" + server.port() + "/");
        // The app keeps the server's RSA key while it runs; a new server has a new one.
        EasyWorkerApp.modulus = "";
    }

    /**
     * Each entry point starts Direct_Actvitiy with its own type: the shop's two links give "1" and
     * "2", the home tab's local link "4", and the profile's won link "3". The profile's orders and
     * fund links open Shop_Activity and DK_Activity, and each type then shows its own title and
     * first tab.
     */
    @Test
    public void ordersWonItemsZonesAndFundOpenFromWhereTheUserFindsThem() throws Exception {
        login("13800000001", "123456");
        Shop_Activity shop = Robolectric.setupActivity(Shop_Activity.class);
        shop.findViewById(R.id.apply_for_a_shop).performClick();
        assertEquals("1", startedType(shop, Direct_Actvitiy.class));
        shop.findViewById(R.id.ll_yg).performClick();
        assertEquals("2", startedType(shop, Direct_Actvitiy.class));

        EcmobileMainActivity main = Robolectric.setupActivity(EcmobileMainActivity.class);
        // Waits until the tab fragments have views, or findFragmentByTag(...).getView() would be
        // null.
        settle();
        main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_ONE).getView().findViewById(R.id.ll_local).performClick();
        assertEquals("4", startedType(main, Direct_Actvitiy.class));
        main.findViewById(R.id.toolbar_tabfour_layout).performClick();
        settle();
        View profile = main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_FOUR).getView();
        profile.findViewById(R.id.tv_won).performClick();
        assertEquals("3", startedType(main, Direct_Actvitiy.class));
        profile.findViewById(R.id.tv_orders).performClick();
        // getNextStartedActivity takes the intent off the queue, so each assertion checks only the
        // click just before it.
        assertEquals(Shop_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.tv_dk).performClick();
        assertEquals(DK_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Indexed by type minus one: title, then the first indicator tab's label.
        String[][] screens = {{"直购订单", "待发货"}, {"预购订单", "全部"}, {"中签记录", "待发货"}, {"预购分区", "初级预购区"}};
        for (int type = 1; type <= 4; type++) {
            Direct_Actvitiy screen = open(String.valueOf(type));
            // The navigation bar's second child holds the title, and the indicator's first child
            // is the first tab.
            assertEquals(screens[type - 1][0], ((TextView) ((ViewGroup) screen.findViewById(R.id.navigationBar)).getChildAt(1)).getText().toString());
            assertEquals(screens[type - 1][1], ((TextView) ((ViewGroup) screen.findViewById(R.id.easy_indicator)).getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void directOrdersShipAreReceivedAndEndDone() throws Exception {
        login("13800000001", "123456");
        Direct_Actvitiy orders = open("1");
        ListView toShip = list(tab(orders, 0));
        // The unpaid order (06-1) is in no list; the one without an address asks for one.
        assertEquals(Arrays.asList(BRACELET, PHONE), titles(toShip, R.id.tv_name));
        // The phone's order already has an address, so its row shows no action while it waits to
        // be shipped.
        assertEquals(View.GONE, row(toShip, 1).findViewById(R.id.ll_sh).getVisibility());
        // The phone's row, recycled from the bracelet's, shows no action of the bracelet's.
        assertEquals(View.GONE, toShip.getAdapter().getView(2, row(toShip, 0), toShip).findViewById(R.id.ll_sh).getVisibility());
        View row = row(toShip, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_sh).getVisibility());
        assertEquals("添加收货地址", text(row, R.id.tv_sh));
        // The add-address action opens the confirm screen with type "3" and the order os4 as the
        // first item of arrayLists.
        row.findViewById(R.id.tv_sh).performClick();
        Intent confirm = shadowOf(orders).getNextStartedActivity();
        assertEquals("3", confirm.getStringExtra("type"));
        assertEquals("os4", ((SearchGson.ResultBean.PageDataBean) ((ArrayList<?>) confirm.getSerializableExtra("arrayLists")).get(0)).getId());
        // Position 1 is row 0 because the list's header takes position 0; the bracelet row opens
        // its goods, g204.
        toShip.performItemClick(row, 1, 0);
        assertEquals("g204", shadowOf(orders).getNextStartedActivity().getStringExtra("id"));

        ListView toReceive = list(tab(orders, 1));
        assertEquals(Arrays.asList(BRACELET), titles(toReceive, R.id.tv_name));
        // The server refuses to ship an order without an address, or one that is not waiting to be
        // shipped.
        assertEquals("尚未填写收货地址", assertThrows(ApiError.class, () -> server.state.ship("os4")).getMessage());
        assertEquals("不是待发货状态", assertThrows(ApiError.class, () -> server.state.ship("os2")).getMessage());
        // After the ship and a pull, the phone's order heads the to-receive list, ahead of the
        // bracelet.
        server.state.ship("Z2024030900003");
        pull(toReceive);
        assertEquals(Arrays.asList(PHONE, BRACELET), titles(toReceive, R.id.tv_name));
        row(toReceive, 0).findViewById(R.id.tv_sh).performClick();
        // The dialog's right button confirms receipt; settle lets the request and the list reload
        // finish, so os3 is done and leaves the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        settle();
        assertEquals("06-f", order("os3").state);
        assertEquals(Arrays.asList(BRACELET), titles(toReceive, R.id.tv_name));
        // The done tab was loaded beside the open one; a pull shows the change.
        ListView done = list(tab(orders, 2));
        pull(done);
        assertEquals(Arrays.asList(PHONE, WATCH), titles(done, R.id.tv_name));
    }

    /**
     * Confirming the only order waiting for receipt leaves that list with no rows and shows the
     * empty picture; orders shipped on the server stay shown in the to-ship list until a pull.
     */
    @Test
    public void listsEmptyWhenTheirLastOrderMovesOn() throws Exception {
        login("13800000001", "123456");
        Direct_Actvitiy orders = open("1");
        Fragment toReceive = tab(orders, 1);
        row(list(toReceive), 0).findViewById(R.id.tv_sh).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        settle();
        assertEquals("06-f", order("os2").state);
        assertEquals(0, rows(list(toReceive)));
        assertEquals(View.VISIBLE, toReceive.getView().findViewById(R.id.im_pin).getVisibility());

        // os4 gets os3's address so that both can be shipped.
        order("os4").address = order("os3").address;
        server.state.ship("os3");
        server.state.ship("os4");
        ListView toShip = list(tab(orders, 0));
        // Coming back to the tab does not reload it, so both shipped orders are still listed.
        assertEquals(2, rows(toShip));
        pull(toShip);
        assertEquals(0, rows(toShip));
    }

    /** u1002 has no direct buys at first, then 11 in each state, which move on as it looks. */
    @Test
    public void orderListsLoadEveryPageAndEndEachPull() throws Exception {
        login("13800000002", "123456");
        Direct_Actvitiy orders = open("1");
        for (int tab = 0; tab < 3; tab++) {
            // A pull that finds nothing must end, or the next pull is ignored.
            pull(list(tab(orders, tab)));
        }
        List<State.Order> added = new ArrayList<>();
        // i / 11 gives 0 for the first 11 orders, 1 for the next 11 and 2 for the last, so each
        // state gets 11 orders of g302.
        for (int i = 0; i < 33; i++) {
            added.add(addOrder(i, "g302", STATES[i / 11]));
        }
        // A new screen loads the 33 orders from its start; moveOn lets the helper move the i-th
        // order on while the user pages.
        pageToTheEnds(open("1"), (i, state) -> added.get(i).state = state);
    }

    /**
     * Without a session, opening the list starts LoginActivity; after logging in as u1002, a retry
     * on the first tab loads that user's (empty) list.
     */
    @Test
    public void aLostSessionSendsTheUserToLoginAndRetryLoadsTheList() throws Exception {
        Direct_Actvitiy orders = open("1");
        assertEquals(LoginActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        login("13800000002", "123456");
        retry(tab(orders, 0));
        // u1002 has no orders: the empty picture, never u1001's orders.
        assertEquals(View.VISIBLE, tab(orders, 0).getView().findViewById(R.id.im_pin).getVisibility());
    }

    @Test
    public void preBuyOrdersShowTheirNumbersAndWonItemsTheirDelivery() throws Exception {
        login("13800000001", "123456");
        Direct_Actvitiy orders = open("2");
        ListView all = list(tab(orders, 0));
        assertEquals(Arrays.asList(SCOOTER, LAPTOP, CUP), titles(all, R.id.tv_name));
        View row = row(all, 0);
        // The first pre-buy order, the scooter, is not yet drawn.
        assertEquals("待开奖", text(row, R.id.tv_zt));
        // The numbers action opens a popup whose grid lists the order's 12 numbers; the popup is
        // found through the application's shadow.
        row.findViewById(R.id.tv_yx).performClick();
        settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView numbers = popup.getContentView().findViewById(R.id.gv_xuanhao);
        assertEquals(12, numbers.getAdapter().getCount());
        assertEquals("10000011", numbers.getAdapter().getItem(0));

        ListView running = list(tab(orders, 1));
        assertEquals(Arrays.asList(SCOOTER, LAPTOP), titles(running, R.id.tv_name));
        pull(running);
        // A pull with nothing changed keeps both running orders.
        assertEquals(Arrays.asList(SCOOTER, LAPTOP), titles(running, R.id.tv_name));
        // The chained assignment moves both orders to done, so the next pull leaves the running
        // tab empty.
        order("os7").state = order("os8").state = "06-f";
        pull(running);
        assertEquals(0, rows(running));

        Fragment wonTab = tab(orders, 2);
        ListView won = list(wonTab);
        assertEquals(Arrays.asList(PHONE, CUP), titles(won, R.id.tv_name));
        // Rows recycled from each other show their own button: the cup's asks for an address.
        assertEquals("添加收货地址", text(won.getAdapter().getView(2, row(won, 0), won), R.id.tv_addshdz));
        // Gives the cup, at row 1, an address; it stays listed and its add-address button is then
        // hidden.
        giveAddress(orders, won, 1);
        assertEquals(Arrays.asList(PHONE, CUP), titles(won, R.id.tv_name));
        assertEquals(View.GONE, row(won, 1).findViewById(R.id.tv_addshdz).getVisibility());
        // Position 1 is the phone (the header takes position 0); drawn into the cup's view, it
        // still shows its own receipt button.
        assertEquals(View.VISIBLE, won.getAdapter().getView(1, row(won, 1), won).findViewById(R.id.tv_addshdz).getVisibility());
        // Confirming the phone's receipt sets its draw to done; it stays in the won list with a
        // done status.
        confirmReceipt(won, 0);
        assertEquals("06-f", draw("g201", 0).state);
        assertEquals(Arrays.asList(PHONE, CUP), titles(won, R.id.tv_name));
        assertEquals("已完成", text(row(won, 0), R.id.tv_zt));
    }

    /** u1002 has no pre-buys at first, then more than a page of them, which move on as it looks. */
    @Test
    public void preBuyListsLoadEveryPageOfTheirStateAndEndEachPull() throws Exception {
        login("13800000002", "123456");
        // Removes u1002's seeded draws of g101, so that the won tab starts empty and holds only
        // the draws added below.
        server.state.goods.get("g101").draws.removeIf(d -> "u1002".equals(d.useruid));
        Direct_Actvitiy orders = open("2");
        // Row totals for all, running and won: 13 orders, 12 without the one done, and 11 draws.
        int[] all = {13, 12, 11};
        for (int tab = 0; tab < 3; tab++) {
            ListView list = list(tab(orders, tab));
            // A pull that finds nothing must end, or the next pull is ignored.
            MoneyTest.pullToRefresh(list);
            // The two loops run only on the first and third tabs, after the empty pull, so each
            // tab's first pull sees the added items.
            for (int i = 0; tab == 0 && i < 13; i++) {
                // The first is listed last.
                addOrder(i, i == 0 ? "g303" : "g302", i == 1 ? "06-f" : "06-2").numbers.add("10000001");
            }
            for (int i = 0; tab == 2 && i < 11; i++) {
                addDraw(i, "2024-01-" + (10 + i) + " 10:00:00");
            }
            pull(list);
            // A pull shows the first page of 10, and one load-more shows the rest; the footer is
            // then hidden.
            assertEquals(10, rows(list));
            loadMore(list);
            assertEquals(all[tab], rows(list));
            assertEquals(View.GONE, footer(list).getVisibility());
            // The last row sits at position all[tab] past the header; in the order tabs it is t0
            // of g303, and in the won tab a draw of g302.
            list.performItemClick(row(list, all[tab] - 1), all[tab], 0);
            assertEquals(tab == 2 ? "g302" : "g303", shadowOf(orders).getNextStartedActivity().getStringExtra("id"));
        }
        // Three running orders are drawn while the list shows the first page again.
        ListView running = list(tab(orders, 1));
        pull(running);
        // Drawing three of the 12 running orders leaves 9, so page 2 is empty: the 10 shown rows
        // stay and the footer returns to its load-more text.
        for (int i = 2; i < 5; i++) {
            order("t" + i).state = "06-f";
        }
        loadMore(running);
        assertEquals("点击加载更多", ((TextView) footer(running)).getText().toString());
        // Pages the pager dropped start again from their first page.
        assertEquals(10, rows(list(tab(orders, 0))));
        assertEquals(10, rows(list(tab(orders, 2))));
    }

    @Test
    public void wonItemsGetAnAddressShipAndAreReceived() throws Exception {
        login("13800000001", "123456");
        Direct_Actvitiy won = open("3");
        ListView toShip = list(tab(won, 0));
        assertEquals(Arrays.asList(CUP), titles(toShip, R.id.tv_name));
        // The server names the cup's draw g102:1 and refuses to ship it without an address.
        assertEquals("尚未填写收货地址", assertThrows(ApiError.class, () -> server.state.ship("g102:1")).getMessage());
        giveAddress(won, toShip, 0);
        assertEquals(View.GONE, row(toShip, 0).findViewById(R.id.tv_addshdz).getVisibility());
        server.state.ship("g102:1");
        pull(toShip);
        assertEquals(0, rows(toShip));

        ListView toReceive = list(tab(won, 1));
        pull(toReceive);
        assertEquals(Arrays.asList(PHONE, CUP), titles(toReceive, R.id.tv_name));
        // Confirming row 1, the cup, marks its draw done and drops it from the to-receive list;
        // the phone follows.
        confirmReceipt(toReceive, 1);
        assertEquals("06-f", draw("g102", 0).state);
        assertEquals(Arrays.asList(PHONE), titles(toReceive, R.id.tv_name));
        confirmReceipt(toReceive, 0);
        assertEquals(0, rows(toReceive));
        ListView done = list(tab(won, 2));
        pull(done);
        assertEquals(Arrays.asList(PHONE, CUP), titles(done, R.id.tv_name));
    }

    /** u1002 has no won items at first, then 11 in each state, which move on as it looks. */
    @Test
    public void wonListsLoadEveryPageAndEndEachPull() throws Exception {
        login("13800000002", "123456");
        // Removes every seeded draw of u1002 so that the won tabs start empty.
        server.state.goods.values().forEach(g -> g.draws.removeIf(d -> "u1002".equals(d.useruid)));
        Direct_Actvitiy won = open("3");
        for (int tab = 0; tab < 3; tab++) {
            pull(list(tab(won, tab)));
        }
        List<State.Draw> added = new ArrayList<>();
        for (int i = 0; i < 33; i++) {
            // i % 11 spreads each state's 11 draws over 11 different days of one month.
            added.add(addDraw(i, "2024-02-" + (10 + i % 11) + " 10:00:00"));
            added.get(i).state = STATES[i / 11];
        }
        pageToTheEnds(open("3"), (i, state) -> added.get(i).state = state);
    }

    @Test
    public void zoneGoodsGoToTheCartOrToPickingNumbers() throws Exception {
        login("13800000001", "123456");
        Direct_Actvitiy zones = open("4");
        ListView zone1 = list(tab(zones, 0));
        assertEquals(Arrays.asList("50元话费充值", "蓝牙无线耳机", CUP, "纯棉休闲T恤"), titles(zone1, R.id.txt_recharge_name));
        // Adding to the cart shows a dialog while the request runs; after settle the dialog is
        // gone, a toast confirms, and the cart holds g104.
        row(zone1, 3).findViewById(R.id.tv_jiaru).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("g104", server.state.cart("u1001").get(0).goodsuid);
        // The pick action opens Pick_Activity with the goods id and the zone as its type.
        row(zone1, 0).findViewById(R.id.tv_cy).performClick();
        Intent pick = shadowOf(zones).getNextStartedActivity();
        assertEquals(Pick_Activity.class.getName(), pick.getComponent().getClassName());
        assertEquals("g101", pick.getStringExtra("id"));
        assertEquals("05-1", pick.getStringExtra("type"));
        assertEquals(Arrays.asList(PHONE, BRACELET, "家用空气净化器", "进口红葡萄酒 750ml×2"), titles(list(tab(zones, 1)), R.id.txt_recharge_name));
        assertEquals(Arrays.asList("家用小型轿车", WATCH, LAPTOP, SCOOTER), titles(list(tab(zones, 2)), R.id.txt_recharge_name));
    }

    /**
     * Each zone pages on; a list that the pager made again, on coming back to its tab, pages from its
     * start; a retry after a failed load empties the list at once; a next page that the goods have
     * left ends the load.
     */
    @Test
    public void zoneListsLoadEveryPage() throws Exception {
        String[] zoneOf = {"05-1", "05-2", "05-3"};
        for (String zone : zoneOf) {
            // Eight goods per zone on top of the four seeded ones, 12 rows in all: a page of 10
            // and a second page of 2.
            addGoods(zone, 8, "01-0");
        }
        login("13800000001", "123456");
        Direct_Actvitiy zones = open("4");
        // Tabs 0 and 2 are visited again after the pager rebuilt their pages.
        for (int tab : new int[]{0, 1, 2, 0, 2}) {
            Fragment page = tab(zones, tab);
            ListView zone = list(page);
            assertEquals(10, rows(zone));
            // The load-more fails while offline, leaving the retry control for tapRetry.
            offline(() -> loadMore(zone));
            // Holding the server's lock while tapping retry lets the test see the list emptied
            // before the reply arrives; settle then takes in the first page.
            synchronized (server) {
                tapRetry(page);
                assertEquals(0, rows(zone));
            }
            settle();
            assertEquals(10, rows(zone));
            loadMore(zone);
            assertEquals(12, rows(zone));
            assertEquals(View.GONE, footer(zone).getVisibility());
            // Row 11, position 12, is the last added goods, "t" + zone + 7, as addGoods names
            // them.
            zone.performItemClick(row(zone, 11), 12, 0);
            assertEquals("t" + zoneOf[tab] + 7, shadowOf(zones).getNextStartedActivity().getStringExtra("id"));
        }
        for (int tab = 0; tab < 3; tab++) {
            ListView zone = list(tab(zones, tab));
            pull(zone);
            // With the last two goods gone, the second page is empty: the load keeps 10 rows and
            // ends with the load-more text.
            server.state.goods.remove("t" + zoneOf[tab] + 7);
            server.state.goods.remove("t" + zoneOf[tab] + 6);
            loadMore(zone);
            assertEquals(10, rows(zone));
            assertEquals("点击加载更多", ((TextView) footer(zone)).getText().toString());
        }
    }

    /** A pull ends, even when the zone has emptied meanwhile, and the next pull shows its goods again. */
    @Test
    public void zonePullsEndAndShowWhatTheZoneHoldsNow() throws Exception {
        login("13800000001", "123456");
        Direct_Actvitiy zones = open("4");
        for (int tab = 0; tab < 3; tab++) {
            String zone = "05-" + (tab + 1);
            ListView list = list(tab(zones, tab));
            pull(list);
            assertEquals(4, rows(list));
            List<State.Goods> moved = new ArrayList<>();
            // The zone's goods are collected before being moved to an unused zone, so that the
            // finally block can put them back even if an assertion fails.
            server.state.goods.values().stream().filter(g -> g.goodszone.equals(zone)).forEach(moved::add);
            moved.forEach(g -> g.goodszone = "05-0");
            try {
                pull(list);
                assertEquals(0, rows(list));
            } finally {
                moved.forEach(g -> g.goodszone = zone);
            }
            pull(list);
            assertEquals(4, rows(list));
        }
    }

    @Test
    public void numbersScreenShowsTheOrdersNumbersToItsOwnerOnly() throws Exception {
        login("13800000001", "123456");
        NumbersActivity numbers = numbers("Y2024030700007");
        // The owner sees the order's five numbers, joined by two spaces.
        assertEquals("10000001  10000002  10000003  10000004  10000005", text(numbers.getWindow().getDecorView(), R.id.tv_numbers));
        login("13800000002", "123456");
        numbers = numbers("Y2024030700007");
        // Another user gets no numbers and a toast that the order does not exist.
        assertEquals("", text(numbers.getWindow().getDecorView(), R.id.tv_numbers));
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void compensationFundPagesAndOffersExchangeOrDifferenceBuy() throws Exception {
        addGoods("05-1", 9, "01-1");
        // With 9 added compensatory goods in zone 05-1, the fund lists 10 rows and then 11;
        // u1001's fund of 100 decides what each row offers.
        server.state.users.get("u1001").compensatory = 100;
        login("13800000001", "123456");
        ActivityController<DK_Activity> screen = Robolectric.buildActivity(DK_Activity.class).setup();
        DK_Activity fund = screen.get();
        settle();
        ListView list = fund.findViewById(R.id.lv_gwc);
        assertEquals(10, rows(list));
        // Back on the screen, the user drags the list while the reload waits for its reply.
        synchronized (server) {
            // Going through pause, stop, restart, start and resume makes the screen load its list
            // again while the locked server holds back the reply.
            screen.pause().stop().restart().start().resume();
            long t = SystemClock.uptimeMillis();
            // A down event, then moves 20 pixels up at a time to the top, then a cancel: a drag
            // that ends without lifting the finger.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
            for (int y = 380; y >= 0; y -= 20) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_CANCEL, 100, 0, 0));
        }
        settle();
        assertEquals(10, rows(list));
        loadMore(list);
        assertEquals(11, rows(list));
        assertEquals(Arrays.asList(CUP, BRACELET), titles(list, R.id.tv_name).subList(0, 2));
        // The cup's row offers an exchange, and the bracelet's offers buying for the difference.
        assertEquals("兑换", text(row(list, 0), R.id.tv_syrs));
        assertEquals("补差价900购买", text(row(list, 1), R.id.tv_syrs));
        row(list, 0).findViewById(R.id.tv_syrs).performClick();
        // The exchange opens Confirm_Activity with type "6", and the difference buy with type "5".
        assertEquals("6", startedType(fund, Confirm_Activity.class));
        row(list, 1).findViewById(R.id.tv_syrs).performClick();
        assertEquals("5", startedType(fund, Confirm_Activity.class));
    }

    private static Direct_Actvitiy open(String type) throws InterruptedException {
        // The type extra picks which lists and tabs Direct_Actvitiy shows; setup runs its
        // lifecycle to resumed, and settle lets the first loads finish.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Direct_Actvitiy.class).putExtra("type", type);
        Direct_Actvitiy activity = Robolectric.buildActivity(Direct_Actvitiy.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Taps the indicator's tab, as the user does. */
    private static Fragment tab(Direct_Actvitiy activity, int i) throws InterruptedException {
        ((ViewGroup) activity.findViewById(R.id.easy_indicator)).getChildAt(i).performClick();
        // The pager scrolls to the tapped tab.
        ViewPager pages = activity.findViewById(R.id.vps);
        // The page slides in, frame by frame.
        for (int frame = 0; frame < 60; frame++) {
            // Sixty 16 ms frames, nearly a second, give the slide time to end; computeScroll moves
            // the pager on each frame, since no drawing does it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pages.computeScroll();
        }
        settle();
        // Uses the adapter's fragment for page i; the callers read its view, so that fragment must
        // be the one on screen.
        return ((FragmentAdapter) pages.getAdapter()).getItem(i);
    }

    private static ListView list(Fragment fragment) {
        // Each tab fragment keeps its list under list_orders.
        return fragment.getView().findViewById(R.id.list_orders);
    }

    private static int rows(ListView list) {
        // Leaves out the pull header and the footer; for example, an adapter count of 12 gives 10
        // rows. Counts below 2 give 0.
        return Math.max(0, list.getCount() - 2);
    }

    private static View row(ListView list, int i) {
        // Skips the header at position 0; a null convertView makes a fresh view, so no other row's
        // view is reused.
        return list.getAdapter().getView(i + 1, null, list);
    }

    private static List<String> titles(ListView list, int id) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            titles.add(text(row(list, i), id));
        }
        return titles;
    }

    private static View footer(ListView list) {
        // The adapter's last position holds the footer; its first child is the load-more view,
        // whose text and visibility the tests check.
        return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    private static void loadMore(ListView list) throws InterruptedException {
        // A hidden footer fails here rather than being tapped.
        assertEquals(View.VISIBLE, footer(list).getVisibility());
        footer(list).performClick();
        settle();
    }

    /** Back at the list's top, drags it down, finger step by finger step, and lets go. */
    private static void pull(ListView list) throws InterruptedException {
        // The pull starts from the top, and the 100 ms idle lets the selection apply first.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A down event, moves of 20 pixels from 70 to 1050, then an up event: a drag of a thousand
        // pixels.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
        for (int y = 70; y <= 1050; y += 20) {
            list.onTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(0, 1050, MotionEvent.ACTION_UP, 10, 1050, 0));
        settle();
        // The refresh has ended: the header is back to its resting text.
        assertEquals("下拉刷新", ((TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0)).getText().toString());
    }

    /**
     * With 11 items of each state (added in STATES order; moveOn sets the i-th one's state), every
     * tab loads its second page as the user scrolls to its end and keeps its place there; a tab
     * that the pager made again starts from page 1; a retry after a failed load (done, then to
     * ship) shows page 1 once; and a second page that the items leave meanwhile keeps the rows
     * shown and ends the load.
     */
    private static void pageToTheEnds(Direct_Actvitiy screen, BiConsumer<Integer, String> moveOn) throws Exception {
        // Tabs 0 and 2 come back after the pager rebuilt them, and must start again from page 1.
        for (int tab : new int[]{0, 1, 2, 0, 2}) {
            ListView list = list(tab(screen, tab));
            assertEquals(10, rows(list));
            scrollToEnd(list);
            // Scrolling to the end loads the 11th item, and the footer hides.
            assertEquals(11, rows(list));
            assertEquals(View.GONE, footer(list).getVisibility());
            // The end of page 1 (its last row is at position 10) still shows.
            assertTrue(list.getLastVisiblePosition() >= 10);
        }
        // Tab 2 (done), then tab 0 (to ship): each pull resets the list to page 1, so the failed
        // load is a load-more.
        for (int tab : new int[]{2, 0}) {
            Fragment page = tab(screen, tab);
            pull(list(page));
            // The network fails for the next load, and is back for the retry.
            offline(() -> scrollToEnd(list(page)));
            retry(page);
            // After the retry, only page 1 shows, once, without doubled rows.
            assertEquals(10, rows(list(page)));
        }

        ListView toShip = list(tab(screen, 0));
        // The first to-ship item moves to the to-receive state, leaving 10 to ship, so to-ship's
        // second page is empty.
        moveOn.accept(0, "06-4");
        ListView toReceive = list(tab(screen, 1));
        pull(toReceive);
        // To receive now holds 12 items; after the pull it shows 10, and two then move to done,
        // leaving 10 and an empty second page.
        moveOn.accept(11, "06-f");
        moveOn.accept(12, "06-f");
        for (ListView list : new ListView[]{toShip, toReceive}) {
            // Shows each list's tab again before dragging it, since the drag needs the list on
            // screen.
            tab(screen, list == toShip ? 0 : 1);
            scrollToEnd(list);
            assertEquals(10, rows(list));
            // The drags end with the footer in view, its load ended with no rows added.
            assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
            assertEquals("点击加载更多", ((TextView) footer(list)).getText().toString());
        }
    }

    /**
     * Drags the list up, finger by finger, until its end shows; stopping there loads the next page.
     * It stops at the drag that brought a page, or after which the list stands higher than before.
     */
    private static void scrollToEnd(ListView list) throws Exception {
        // Counts drags of at most 40; first records the top position so that a jump back up ends
        // the loop.
        int count = list.getCount(), first = 0;
        for (int i = 0; i < 40 && list.getCount() == count && list.getFirstVisiblePosition() >= first
                && list.getLastVisiblePosition() < count - 1; i++) {
            first = list.getFirstVisiblePosition();
            // Drags with HomeAndGoodsTest's helper between the two height fractions.
            HomeAndGoodsTest.drag(list, 0.8f, 0.2f);
        }
    }

    /**
     * The won item's "add address" opens Confirm_Activity type "2" for request 1011; the address
     * given there (the stand-in's state) comes back as its result 1011.
     */
    private static void giveAddress(Activity activity, ListView list, int i) throws InterruptedException {
        row(list, i).findViewById(R.id.tv_addshdz).performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", confirm.getStringExtra("type"));
        ZjGson.ResultBean.PageDataBean item = (ZjGson.ResultBean.PageDataBean) ((ArrayList<?>) confirm.getSerializableExtra("arrayLists")).get(0);
        // The item's drewnum, counted from 1, gives the draw's index in the goods' draws.
        State.Draw draw = draw(item.getGoodsuid(), item.getDrewnum() - 1);
        assertNull(draw.address);
        // The draw takes the first seeded order's address, as if the confirm screen had saved it.
        draw.address = server.state.orders.get(0).address;
        // Delivers result 1011 as if the confirm screen had finished, so the list reloads.
        shadowOf(activity).receiveResult(confirm, 1011, new Intent());
        settle();
    }

    private static void confirmReceipt(ListView list, int i) throws InterruptedException {
        View row = row(list, i);
        // The button has to show the receipt text before it is tapped, so tapping the wrong action
        // fails the test.
        assertEquals("确认收货", text(row, R.id.tv_addshdz));
        row.findViewById(R.id.tv_addshdz).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        settle();
    }

    private static String startedType(Activity activity, Class<?> screen) {
        // Takes the next started intent off the queue, checks its screen and returns its type
        // extra.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("type");
    }

    private static NumbersActivity numbers(String orderid) throws InterruptedException {
        // The id extra is the order number, not the order's id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NumbersActivity.class).putExtra("id", orderid);
        NumbersActivity activity = Robolectric.buildActivity(NumbersActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static State.Order order(String id) {
        // get() throws when the id is missing, which fails the test.
        return server.state.orders.stream().filter(o -> o.id.equals(id)).findFirst().get();
    }

    private static State.Draw draw(String goodsuid, int i) {
        // i indexes the goods' draws list.
        return server.state.goods.get(goodsuid).draws.get(i);
    }

    /** Adds u1002's order "t" + i, one of goodsuid, in state. */
    private static State.Order addOrder(int i, String goodsuid, String state) {
        State.Order o = new State.Order();
        o.id = "t" + i;
        o.orderid = "T" + i;
        o.useruid = "u1002";
        o.goodsuid = goodsuid;
        o.quantity = 1;
        o.state = state;
        server.state.orders.add(o);
        return o;
    }

    /** Adds u1002's win of g302's draw i + 1, drawn at drewtime. */
    private static State.Draw addDraw(int i, String drewtime) {
        // drewnum is i + 1, so giveAddress finds the draw at index i, as long as no other draws
        // are kept before it.
        State.Draw d = new State.Draw();
        d.goodsuid = "g302";
        d.drewnum = i + 1;
        d.useruid = "u1002";
        d.drewtime = drewtime;
        server.state.goods.get("g302").draws.add(d);
        return d;
    }

    private static void addGoods(String zone, int n, String compensatory) {
        for (int i = 0; i < n; i++) {
            State.Goods g = new State.Goods();
            // The id is "t" + zone + i; for example, zone 05-1 and i 7 give t05-17, which
            // zoneListsLoadEveryPage expects last.
            g.goodsuid = "t" + zone + i;
            g.title = "测试商品" + i;
            g.goodszone = zone;
            g.goodstype = "12-19";
            // Price, count and maxCount are all 10.
            g.price = g.count = g.maxCount = 10;
            g.iscompensatory = compensatory;
            g.compensatoryprice = 10;
            g.maxcompensatory = 10;
            server.state.goods.put(g.goodsuid, g);
        }
    }
}
