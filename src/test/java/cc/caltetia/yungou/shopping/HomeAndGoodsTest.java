/*
 * Exercises the home tab, goods lists, search, goods details and draw results against
 * server.state, comparing what the screens show with orders computed from that same state.
 * Expected orders come from sorted(), which orders the server's goods by the key the screen is
 * asked to use. uids() reads the goods ids back out of an adapter, unwrapping header lists. server
 * is static, so tests that change seeded goods, banners or draws put them back in finally blocks
 * for the tests that follow. Each test starts with a new default EventBus, and helpers tap and
 * settle, read the next started activity's intent, and drive scrolls and drags with touch events.
 */
package cc.caltetia.yungou.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.CommodityActivity;
import cc.caltetia.yungou.shopping.Activity.Direct_Actvitiy;
import cc.caltetia.yungou.shopping.Activity.EcmobileMainActivity;
import cc.caltetia.yungou.shopping.Activity.InternationalActivity;
import cc.caltetia.yungou.shopping.Activity.LotteryActivity;
import cc.caltetia.yungou.shopping.Activity.Order_DetailsActivity;
import cc.caltetia.yungou.shopping.Activity.UnionSS_Activity;
import cc.caltetia.yungou.shopping.Activity.WebActivity;
import cc.caltetia.yungou.shopping.Adapter.ReChargeAdapter;
import cc.caltetia.yungou.shopping.Fragement.TabsFragment;
import cc.caltetia.yungou.shopping.Gson.DetailedListGson;
import cc.caltetia.yungou.shopping.Gson.HomeGoodsGson;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;

import com.google.gson.JsonArray;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.State;

/** The home page and browsing goods, as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndGoodsTest extends ServerTestSupport {

    @Before
    public void freshEventBus() throws Exception {
        // Without this, screens built in earlier tests would still receive this test's events.
        dropEventBusSubscribers();
    }

    @Test
    public void homeGridPagesOnScrollingAndANewSortStartsAtPageOneAndIsKept() throws Exception {
        Fragment home = home();
        AdapterView<?> grid = home.getView().findViewById(R.id.home_grid_hot2);
        List<String> hot = hot();
        // Page one holds 10 goods in hot order, and one scroll to the bottom brings all the rest.
        assertEquals(hot.subList(0, 10), uids(grid.getAdapter()));
        scrollToBottom(home);
        assertEquals(hot, uids(grid.getAdapter()));
        scrollToBottom(home);
        // A scroll past the last page only changes the footer text.
        assertEquals("没有更多", text(home.getView(), R.id.tv_jiazai));

        tap(home.getView(), R.id.xuanze_two);
        // Choosing another sort resets the footer and shows page one of the new order.
        assertEquals("加载更多", text(home.getView(), R.id.tv_jiazai));
        // Newest first: outawaytime descending.
        List<String> newest = sorted(Comparator.comparing((State.Goods g) -> g.outawaytime).reversed());
        assertEquals(newest.subList(0, 10), uids(grid.getAdapter()));
        scrollToBottom(home);
        assertEquals(newest, uids(grid.getAdapter()));
        tap(home.getView(), R.id.xuanze_threess);
        // Ordered by the share sold, largest first: 8 of 10 sold gives -0.8, which sorts before 2
        // of 4 at -0.5. The cast keeps the division fractional.
        assertEquals(sorted(Comparator.comparingDouble((State.Goods g) -> -(double) g.nowcount / g.count)).subList(0, 10),
                uids(grid.getAdapter()));
    }

    @Test
    public void draggingTheHomePageReachesTheCardsOfItsNextPage() throws Exception {
        View page = home().getView();
        GridView grid = page.findViewById(R.id.home_grid_hot2);
        // At most 20 drags, stopping once position 10, the first card of page two, is on screen.
        for (int i = 0; i < 20 && grid.getLastVisiblePosition() < 10; i++) {
            dragUp(page.findViewById(R.id.scrollView));
        }
        assertEquals(hot().get(10), uids(grid.getAdapter()).get(10));
        // Child indexes count from the first visible position, so adapter position 10 is child 10
        // - first.
        assertTrue(grid.getChildAt(10 - grid.getFirstVisiblePosition()).getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void bannerTapOpensItsPageWithItsTitle() throws Exception {
        JsonArray banners = server.state.seed.getAsJsonArray("banners");
        // A copy taken before the changes, put back in finally.
        JsonArray seeded = banners.deepCopy();
        // Only the first banner keeps its page: a banner without one opens nothing. Nor does it
        // keep its picture: one whose address is malformed or fails shows none.
        banners.get(1).getAsJsonObject().addProperty("contenturl", "");
        banners.get(2).getAsJsonObject().addProperty("contenturl", "");
        banners.get(1).getAsJsonObject().addProperty("smimgurl", "no address");
        // Port 1 on the loopback address refuses the connection, so this picture fails to load.
        banners.get(2).getAsJsonObject().addProperty("smimgurl", "http://127.0.0.1:1/none.png");
        try {
            ViewGroup banner = home().getView().findViewById(R.id.PicturePlay);
            waitUntil(() -> banner.getChildCount() > 0);
            ViewGroup images = (ViewGroup) ((ViewGroup) banner.findViewById(R.id.carousel_image_layout)).getChildAt(0);
            assertEquals(3, images.getChildCount());
            // Only banner 0's picture loads; the malformed and the failing addresses leave empty
            // bitmaps.
            assertEquals(1, pictures(images));
            for (int i = 0; i < 3; i++) {
                images.getChildAt(i).performClick();
            }
            Activity web = Robolectric.buildActivity(WebActivity.class, next("WebActivity")).setup().get();
            // All three banners were tapped, yet only one screen started, and the queue is now
            // empty.
            assertEquals(null, nextStarted());
            assertEquals("新品上架", ((TextView) ((ViewGroup) web.findViewById(R.id.navigationBar)).getChildAt(1)).getText());
            // The web view's loaded address is fetched again here to read the page it serves.
            assertTrue(fetch(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl()).contains(server.state.goods.get("g201").title));
        } finally {
            // JsonObject.add replaces the existing "banners" member with the saved copy.
            server.state.seed.add("banners", seeded);
        }
    }

    /** The main screen closes before its home tab's goods and banners come. */
    @Test
    public void homeRepliesMayArriveAfterTheMainScreenCloses() throws Exception {
        List<Throwable> thrown = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions that escape any thread, including threads that deliver replies, in
        // place of the default handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            // The screen is built and destroyed while this thread holds the server's monitor, so
            // any reply that needs that monitor can only come after destroy.
            synchronized (server) {
                Robolectric.buildActivity(EcmobileMainActivity.class).setup().pause().stop().destroy();
            }
            // Gives the late replies a second of wall time to arrive and run their handlers.
            settleFor(1000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(Arrays.asList(), thrown);
    }

    /** Back is the main screen's own key: the first press asks for a second; other keys go on to the system. */
    @Test
    public void mainScreenLetsOtherKeysThanBackThroughAndMovesItsCartReceiverWhenMadeAgain() throws Exception {
        ActivityController<EcmobileMainActivity> controller = Robolectric.buildActivity(EcmobileMainActivity.class).setup();
        settle();
        // false means the key was not consumed and goes on to the system.
        assertFalse(controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(null, ShadowToast.getLatestToast());
        assertTrue(controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The first Back is consumed and shows the again_exit toast.
        assertEquals(controller.get().getString(R.string.again_exit), ShadowToast.getTextOfLatestToast());

        // Turning the device makes the screen again; the kept tabs take their cart receiver along.
        controller.recreate();
        settle();
        // Exactly one receiver for "com.gasFragment" after recreate; two would mean the old
        // screen's receiver was left registered.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction("com.gasFragment")).count());
    }

    @Test
    public void tilesAndSearchBarOpenTheirScreensPointsAskForLoginAndAZoneJoinsTheCart() throws Exception {
        View page = home().getView();
        tap(page, R.id.navigationbar_title);
        assertEquals("good", next("UnionSS_Activity").getStringExtra("type"));
        tap(page, R.id.ll_recharge);
        next("Recharge_Activity");
        tap(page, R.id.ll_xggj);
        next("InternationalActivity");
        tap(page, R.id.shangpinfenlei);
        next("CommodityActivity");
        tap(page, R.id.ll_zzdhq);
        // Logged out, this tile starts nothing and shows a dialog, whose right button leads to
        // login.
        assertEquals(null, nextStarted());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        next("LoginActivity");

        // loginAs empties all carts, so cart index 0 below is this test's own line.
        loginAs("13800000002");
        tap(page, R.id.ll_local);
        Activity zones = Robolectric.buildActivity(Direct_Actvitiy.class, next("Direct_Actvitiy")).setup().get();
        settle();
        ListView list = zones.findViewById(R.id.list_orders);
        // Row 1 is the first data row after the header, which is uids index 0.
        tap(list.getAdapter().getView(1, null, list), R.id.tv_jiaru);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(uids(list.getAdapter()).get(0), server.state.cart("u1002").get(0).goodsuid);
    }

    @Test
    public void goodsCardOpensDetailsPicksNumbersAndJoinsTheCart() throws Exception {
        loginAs("13800000002");
        LoginUtils.setGwcsize("");
        // The second card's picture cannot be fetched.
        State.Goods second = server.state.goods.get(hot().get(1));
        // The picture address is broken only while home() loads, then restored for later tests.
        String picture = second.squareimgurl;
        second.squareimgurl = "http://127.0.0.1:1/none.png";
        Fragment home = home();
        second.squareimgurl = picture;
        AdapterView<?> grid = home.getView().findViewById(R.id.home_grid_hot2);
        ReChargeAdapter adapter = (ReChargeAdapter) grid.getAdapter();
        HomeGoodsGson.ResultBean.PageDataBean first = (HomeGoodsGson.ResultBean.PageDataBean) adapter.getItem(0);
        View card = adapter.getView(0, null, grid);
        grid.performItemClick(card, 0, 0);
        assertEquals(first.getGoodsuid(), next("Order_DetailsActivity").getStringExtra("id"));
        tap(card, R.id.tv_cy);
        Intent pick = next("Pick_Activity");
        // getIntExtra falls back to 0, so a missing extra fails the comparison with getMaxCount.
        assertEquals(Arrays.asList(first.getGoodsuid(), first.getMaxCount()),
                Arrays.asList(pick.getStringExtra("id"), pick.getIntExtra("maxcount", 0)));
        View badge = home.getActivity().findViewById(R.id.tv_num);
        assertEquals(View.GONE, badge.getVisibility());
        card.findViewById(R.id.tv_jiaru).performClick();
        // img1 is the falling picture that adding to the cart attaches to a parent; its arrival
        // marks the first add as shown.
        waitUntil(() -> adapter.img1 != null && adapter.img1.getParent() != null);
        assertEquals(first.getGoodsuid(), server.state.cart("u1002").get(0).goodsuid);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Without its picture the second card still joins the cart, with no picture falling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        adapter.getView(1, null, grid).findViewById(R.id.tv_jiaru).performClick();
        settleFor(1000);
        assertEquals(second.goodsuid, server.state.cart("u1002").get(1).goodsuid);
        // The card without a picture still joins the cart, and img1 ends detached.
        assertEquals(null, adapter.img1.getParent());
        tap(home.getView(), R.id.ll_zzdhq);
        next("Integral_Activity");
    }

    @Test
    public void commodityListsByCategoryRefreshesWithoutOpeningARowLoadsMoreAndAddsToCart() throws Exception {
        loginAs("13800000003");
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        CommodityActivity screen = Robolectric.buildActivity(CommodityActivity.class).setup().get();
        settle();
        ListView list = screen.findViewById(R.id.list_order);
        List<String> hot = hot();
        assertEquals(hot.subList(0, 10), uids(list.getAdapter()));
        loadMore(list);
        assertEquals(hot, uids(list.getAdapter()));
        pull(list);
        // A pull refresh drops back to page one.
        assertEquals(hot.subList(0, 10), uids(list.getAdapter()));
        assertEquals(null, nextStarted());

        kind(screen, 4);
        // Kind position 4 shows only goods whose goodstype is "12-13", still in hot order.
        hot.removeIf(uid -> !server.state.goods.get(uid).goodstype.equals("12-13"));
        assertEquals(hot, uids(list.getAdapter()));

        tap(list.getAdapter().getView(1, null, list), R.id.tv_jiaru);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(hot.get(0), server.state.cart("u1003").get(0).goodsuid);
    }

    @Test
    public void overseasGoodsByCategoryShowOnlyNoDataForAnEmptyOneAndLoadMore() throws Exception {
        InternationalActivity screen = Robolectric.buildActivity(InternationalActivity.class).setup().get();
        settle();
        ListView list = screen.findViewById(R.id.list_order);
        List<String> hot = hot();
        List<String> shown = new ArrayList<>(hot);
        // Goods with isoverseas "01-0" are never shown here.
        shown.removeIf(uid -> server.state.goods.get(uid).isoverseas.equals("01-0"));
        assertEquals(shown, uids(list.getAdapter()));
        kind(screen, 4);
        shown.removeIf(uid -> !server.state.goods.get(uid).goodstype.equals("12-13"));
        assertEquals(shown, uids(list.getAdapter()));
        kind(screen, 5);
        // Kind 5 has no goods, so the list is hidden and only the loading pager shows.
        assertFalse(list.isShown());
        assertTrue(screen.findViewById(R.id.loadingPager).isShown());

        List<State.Goods> local = new ArrayList<>(server.state.goods.values());
        local.removeIf(g -> g.isoverseas.equals("01-1"));
        // Marks every goods item overseas so kind 0 fills more than one page; the finally block
        // turns them back.
        local.forEach(g -> g.isoverseas = "01-1");
        try {
            kind(screen, 0);
            assertEquals(hot.subList(0, 10), uids(list.getAdapter()));
            loadMore(list);
            assertEquals(hot, uids(list.getAdapter()));
        } finally {
            local.forEach(g -> g.isoverseas = "01-0");
        }
    }

    @Test
    public void searchAsYouTypeShowsTheCurrentWordsGoods() throws Exception {
        UnionSS_Activity screen = Robolectric.buildActivity(UnionSS_Activity.class,
                new Intent().putExtra("type", "good")).setup().get();
        EditText box = screen.findViewById(R.id.ed_ss);
        ListView list = screen.findViewById(R.id.lv_ss);
        box.setText("蓝");
        settle();
        // A one-character word leaves the list without an adapter.
        assertEquals(null, list.getAdapter());
        box.setText("蓝牙");
        settle();
        assertEquals(Arrays.asList("g103"), uids(list.getAdapter()));
        box.setText("手机");
        settle();
        assertEquals(Arrays.asList("g201"), uids(list.getAdapter()));
        // Clicks by position with no view; position 0 is the only result.
        list.performItemClick(null, 0, 0);
        assertEquals("g201", next("Order_DetailsActivity").getStringExtra("id"));
    }

    @Test
    public void detailsShowTheGoodsAndLeadToCartPagesDrawsAndBuying() throws Exception {
        loginAs("13800000001");
        State.Goods phone = server.state.goods.get("g201");
        // A second picture, so the carousel shows two.
        phone.squareimgurl1 = "images/goods/g201-1.png";
        View page = details("g201");
        // The price shows as a double, "￥2899.0", and the remaining places come from surplus().
        assertEquals(Arrays.asList(phone.title, "￥2899.0", "单 价: 10元/人次", "剩余名额：" + phone.surplus() + "/人"),
                Arrays.asList(text(page, R.id.tv_name), text(page, R.id.tv_zhigou), text(page, R.id.tv_dj), text(page, R.id.tv_sy)));
        assertEquals(2, ((ListView) page.findViewById(R.id.lv_lb)).getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.ll_bcj).getVisibility());
        ViewGroup images = page.findViewById(R.id.PicturePlay);
        waitUntil(() -> images.getChildCount() > 0);
        assertEquals(2, ((ViewGroup) ((ViewGroup) images.findViewById(R.id.carousel_image_layout)).getChildAt(0)).getChildCount());

        tap(page, R.id.im_gwc);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("g201", server.state.cart("u1001").get(0).goodsuid);
        tap(page, R.id.ll_spxq);
        Intent web = next("WebActivity");
        assertEquals(phone.title, web.getStringExtra("title"));
        // String.matches covers the whole page and .* does not cross line breaks, so the fetched
        // page must be one line holding title then subtitle.
        assertTrue(fetch(web.getStringExtra("weiuri")).matches(".*" + phone.title + ".*" + phone.subtitle + ".*"));

        tap(page, R.id.ll_wqkj);
        Activity draws = Robolectric.buildActivity(LotteryActivity.class, next("LotteryActivity")).setup().get();
        settle();
        RecyclerView list = draws.findViewById(R.id.main_recycler_view);
        // Idling lets the RecyclerView lay out, so getChildAt(0) has a row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertTrue(fetch(next("WebActivity").getStringExtra("weiuri")).contains("中签号码：" + phone.draws.get(0).number));

        tap(page, R.id.tv_zjgm);
        Intent buy = next("Confirm_Activity");
        // A direct buy sends type "1" and buynow "2899.0" to confirmation.
        assertEquals(Arrays.asList("1", "2899.0"), Arrays.asList(buy.getStringExtra("type"), firstLine(buy).getBuynow()));
        tap(page, R.id.tv_qjgm);
        assertEquals("g201", next("Pick_Activity").getStringExtra("id"));
    }

    /** The details page shows the pictures the goods have, and its rows wait for the goods to arrive. */
    @Test
    public void detailsShowOnlyThePicturesThatLoadAndTheirRowsWaitForTheGoods() throws Exception {
        loginAs("13800000001");
        State.Goods cup = server.state.goods.get("g102");
        String picture = cup.squareimgurl;
        try {
            cup.squareimgurl = "";
            cup.squareimgurl2 = picture;
            ImageView only = details("g102").findViewById(R.id.PicturePlays);
            // With only the second picture set, the single image PicturePlays shows it instead of
            // a carousel.
            waitUntil(() -> only.getDrawable() != null);

            cup.squareimgurl = "no address";
            cup.squareimgurl1 = "http://127.0.0.1:1/none.png";
            ViewGroup images = details("g102").findViewById(R.id.PicturePlay);
            waitUntil(() -> images.getChildCount() > 0);
            // First malformed, second failing, third good: only one picture holds a bitmap.
            assertEquals(1, pictures((ViewGroup) ((ViewGroup) images.findViewById(R.id.carousel_image_layout)).getChildAt(0)));
        } finally {
            cup.squareimgurl = picture;
            cup.squareimgurl1 = cup.squareimgurl2 = "";
        }

        // Under the server's monitor the goods have not arrived, so every button is tapped on an
        // empty page and none starts a screen.
        synchronized (server) {
            Activity page = Robolectric.buildActivity(Order_DetailsActivity.class, new Intent().putExtra("id", "g102")).setup().get();
            for (int id : new int[]{R.id.im_gwc, R.id.ll_spxq, R.id.ll_wqsd, R.id.tv_bcj, R.id.tv_qjgm, R.id.tv_zjgm}) {
                page.findViewById(id).performClick();
            }
            assertEquals(null, nextStarted());
        }
        // After the monitor is released, the held replies land.
        settle();
    }

    @Test
    public void seededPointsOfferAnExchangeOrADifferenceBuyAndSoldOutGoodsAreRefused() throws Exception {
        loginAs("13800000001");
        State.Goods shirt = server.state.goods.get("g104");
        // nowcount equal to count makes g104 sold out; finally sets it back to 0.
        shirt.nowcount = shirt.count;
        try {
            View cup = details("g102");
            assertEquals("抵扣兑换", text(cup, R.id.tv_bcj));
            tap(cup, R.id.tv_bcj);
            // The exchange button sends type "6".
            assertEquals("6", next("Confirm_Activity").getStringExtra("type"));
            View gold = details("g204");
            assertEquals("补差价400购买", text(gold, R.id.tv_bcj));
            tap(gold, R.id.tv_bcj);
            Intent buy = next("Confirm_Activity");
            // The difference buy sends type "5" and the difference 400 as buynow.
            assertEquals(Arrays.asList("5", "400"), Arrays.asList(buy.getStringExtra("type"), firstLine(buy).getBuynow()));

            View page = details("g104");
            // Sold out, direct buy is disabled and the cart refuses with a toast, leaving the cart
            // empty.
            assertFalse(page.findViewById(R.id.tv_zjgm).isEnabled());
            tap(page, R.id.im_gwc);
            assertEquals("该商品已售罄", ShadowToast.getTextOfLatestToast());
            assertTrue(server.state.cart("u1001").isEmpty());
        } finally {
            shirt.nowcount = 0;
        }
    }

    @Test
    public void loggedOutDetailsLeadToLogin() throws Exception {
        // Logging out through the app's own request; the details page then asks for login as soon
        // as it opens.
        new ModeUtils().ajxaCallBack("user/logout", new JSONObject(), new Recorder());
        View page = details("g201");
        next("LoginActivity");
        tap(page, R.id.ll_spxq);
        // The description page opens without login.
        next("WebActivity");
        tap(page, R.id.im_gwc);
        next("LoginActivity");
        tap(page, R.id.tv_zjgm);
        assertEquals(null, nextStarted());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        next("LoginActivity");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void drawResultsPageOnScrollingAndOpenTheDrawPage() throws Exception {
        List<State.Draw> draws = server.state.goods.get("g304").draws;
        for (int i = 0; i < 10; i++) {
            draws.add(new State.Draw());
            // draws.get(i) reaches the new draw only while g304 starts with no draws; the cleanup
            // at subList(0, 10) rests on the same rule.
            draws.get(i).goodsuid = "g304";
            // The single digit i keeps each time the same length; it only works for i below 10.
            draws.get(i).drewtime = "2023-01-01 10:00:0" + i;
        }
        // g303's draw is expected on the first card.
        State.Draw scooter = server.state.goods.get("g303").draws.get(0);
        try {
            EcmobileMainActivity main = Robolectric.setupActivity(EcmobileMainActivity.class);
            tap(main, R.id.toolbar_tabtwo_layout);
            RecyclerView grid = main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_THREE)
                    .getView().findViewById(R.id.grid_recycler);
            shadowOf(Looper.getMainLooper()).idle();
            tap(grid.findViewHolderForAdapterPosition(0).itemView, R.id.btn_one);
            Intent web = next("WebActivity");
            assertEquals("电动平衡车", web.getStringExtra("title"));
            assertTrue(fetch(web.getStringExtra("weiuri")).matches(".*电动平衡车 第" + scooter.drewnum + "期.*中签号码："
                    + scooter.number + ".*中签者：" + scooter.nickname + ".*"));

            assertEquals(10, grid.getAdapter().getItemCount());
            // Up to 10 drags, stopping once the count leaves 10.
            for (int i = 0; i < 10 && grid.getAdapter().getItemCount() == 10; i++) {
                dragUp(grid);
            }
            // Page two brings 5 more, making 15.
            assertEquals(15, grid.getAdapter().getItemCount());
        } finally {
            draws.subList(0, 10).clear();
        }
    }

    /** Only the newest winner has no avatar; the rows that reuse its view as the list scrolls show theirs. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pastDrawsShowEachWinnersAvatarAsTheListScrolls() throws Exception {
        List<State.Draw> draws = server.state.goods.get("g304").draws;
        for (int i = 0; i < 10; i++) {
            State.Draw d = new State.Draw();
            d.nickname = "用户" + i;
            // The draw added last, i == 9, gets no avatar address, and only adapter position 0 may
            // hide its image, so the list shows the last-added draw first.
            d.headimgurl = i == 9 ? "" : "images/users/u" + i + ".png";
            draws.add(d);
        }
        try {
            tap(details("g304"), R.id.ll_wqkj);
            Activity past = Robolectric.buildActivity(LotteryActivity.class, next("LotteryActivity")).setup().get();
            settle();
            RecyclerView list = past.findViewById(R.id.main_recycler_view);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 10; i++) {
                dragUp(list);
                // After each drag every attached row is checked, including views reused from the
                // avatar-less row.
                for (int c = 0; c < list.getChildCount(); c++) {
                    View row = list.getChildAt(c);
                    assertEquals(list.getChildAdapterPosition(row) == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.im).getVisibility());
                }
            }
            // Position 0 has scrolled off and lost its holder, so its view was free for reuse.
            assertTrue(list.findViewHolderForAdapterPosition(0) == null);
        } finally {
            // Removes exactly the ten appended draws from the end.
            draws.subList(draws.size() - 10, draws.size()).clear();
        }
    }

    private static void loginAs(String mobile) throws Exception {
        login(mobile, "123456");
        // Login's own screen start is dropped, so next() sees only the test's screens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        server.state.carts.clear();
    }

    private static Fragment home() throws Exception {
        EcmobileMainActivity main = Robolectric.setupActivity(EcmobileMainActivity.class);
        settle();
        // One second of looper time for home work posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_ONE);
    }

    /** Lets the main looper run for this long, for work that threads of the app's own hand back. */
    private static void settleFor(long millis) throws Exception {
        // Wall-clock loop: 1000 ms gives about 100 settle rounds, 10 ms apart.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            settle();
            Thread.sleep(10);
        }
    }

    /** How many of the carousel's pictures hold a picture. */
    private static int pictures(ViewGroup carousel) {
        int shown = 0;
        for (int i = 0; i < carousel.getChildCount(); i++) {
            // Each child must be an ImageView holding a BitmapDrawable, or this throws.
            if (((BitmapDrawable) ((ImageView) carousel.getChildAt(i)).getDrawable()).getBitmap() != null) {
                shown++;
            }
        }
        return shown;
    }

    private static void scrollToBottom(Fragment home) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ScrollView scroll = home.getView().findViewById(R.id.scrollView);
        // Scrolling to the top first means the scroll to the bottom always changes position, even
        // when the view was already there; scrollTo clamps the large value to the real bottom.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 1_000_000);
        settle();
    }

    private static View details(String goodsuid) throws Exception {
        Activity page = Robolectric.buildActivity(Order_DetailsActivity.class, new Intent().putExtra("id", goodsuid)).setup().get();
        settle();
        // The decor view lets tap find ids anywhere in the window.
        return page.getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    private static DetailedListGson.ResultBean.ListBean firstLine(Intent confirm) {
        // The list the details page put under "arrayLists"; only its first line is read.
        return ((ArrayList<DetailedListGson.ResultBean.ListBean>) confirm.getSerializableExtra("arrayLists")).get(0);
    }

    private static void kind(Activity screen, int position) throws Exception {
        ((ListView) screen.findViewById(R.id.market_lv_kinds)).performItemClick(null, position, position);
        settle();
    }

    private static void loadMore(ListView list) throws Exception {
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        settle();
    }

    /** Pulls down from the first row, as a user refreshes the list. */
    private static void pull(ListView list) throws Exception {
        // From 20 % to 90 % of the shown height.
        drag(list, 0.2f, 0.9f);
    }

    /** Drags up across the view, as a user scrolls down, and lets go without a fling. */
    private static void dragUp(View view) throws Exception {
        // From 80 % to 20 %, moving content up.
        drag(view, 0.8f, 0.2f);
    }

    /** A finger's drag through the window, from and to these fractions of the view's shown height. */
    static void drag(View view, float from, float to) throws Exception {
        Rect shown = new Rect();
        // Only the visible part counts: a view partly off screen is dragged within what shows.
        view.getGlobalVisibleRect(shown);
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Step 0 is DOWN at from, steps 1 to 10 move evenly, and step 11 lifts at step 10's y.
            // With top 100 and height 500, from 0.8 to 0.2: y is 500, then 350 at step 5, then 200
            // for steps 10 and 11.
            float x = shown.exactCenterX(), y = shown.top + shown.height() * (from + (to - from) * Math.min(step, 10) / 10);
            // Sent through the root view, so parents can intercept as they do for a real finger;
            // all events share one down time.
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
            // The 200 ms pause before lifting leaves no recent speed, so letting go does not
            // fling.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step < 10 ? 20 : 200));
        }
        settle();
    }

    /** The text that the stand-in serves at this address. */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The whole body, read as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static List<String> uids(Adapter adapter) {
        if (adapter instanceof HeaderViewListAdapter) {
            // Unwrapping leaves header and footer rows out and makes positions data positions;
            // every item must be a PageDataBean.
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            uids.add(((HomeGoodsGson.ResultBean.PageDataBean) adapter.getItem(i)).getGoodsuid());
        }
        return uids;
    }

    private static List<String> hot() {
        // Negated so the most viewed come first.
        return sorted(Comparator.comparingInt((State.Goods g) -> -g.pageview));
    }

    private static List<String> sorted(Comparator<State.Goods> order) {
        // A copy, so sorting leaves the map alone; List.sort is stable, so ties keep the map's
        // value order.
        List<State.Goods> goods = new ArrayList<>(server.state.goods.values());
        goods.sort(order);
        List<String> uids = new ArrayList<>();
        goods.forEach(g -> uids.add(g.goodsuid));
        return uids;
    }

    /** EventBus outlives a test: drop the subscribers that earlier tests' screens left on it. */
    private static void dropEventBusSubscribers() throws Exception {
        // Relies on EventBus keeping its default bus in a static field of this name;
        // getDeclaredField throws NoSuchFieldException otherwise.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Null makes the next EventBus.getDefault() build a new bus.
        bus.set(null, null);
    }

    static void tap(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        settle();
    }

    static void tap(Activity screen, int id) throws Exception {
        tap(screen.getWindow().getDecorView(), id);
    }

    private static Intent nextStarted() {
        // Removes the intent from the queue; null when nothing started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent next(String screen) {
        Intent intent = nextStarted();
        // Strips everything up to the last dot: "….Activity.WebActivity" gives "WebActivity";
        // nothing started throws a NullPointerException.
        assertEquals(screen, intent.getComponent().getClassName().replaceAll(".*\\.", ""));
        return intent;
    }

    private static void waitUntil(BooleanSupplier condition) throws Exception {
        // Ten seconds of wall time; the condition is checked before any wait, so a true one
        // returns at once.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            // Each round runs posted work, letting replies and image loads reach the views.
            settle();
        }
    }
}
