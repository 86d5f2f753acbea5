package cc.caltetia.yungou.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.CommodityActivity;
import cc.caltetia.yungou.shopping.Activity.EcmobileMainActivity;
import cc.caltetia.yungou.shopping.Activity.InternationalActivity;
import cc.caltetia.yungou.shopping.Activity.Order_DetailsActivity;
import cc.caltetia.yungou.shopping.Activity.UnionSS_Activity;
import cc.caltetia.yungou.shopping.Activity.WebActivity;
import cc.caltetia.yungou.shopping.Adapter.ReChargeAdapter;
import cc.caltetia.yungou.shopping.Fragement.TabsFragment;
import cc.caltetia.yungou.shopping.Gson.DetailedListGson;
import cc.caltetia.yungou.shopping.Gson.HomeGoodsGson;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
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

    /** EventBus outlives a test: drop the subscribers that earlier tests' screens left on it. */
    @Before
    public void freshEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Test
    public void homeGridPagesOnScrollingUntilNoMore() throws Exception {
        Fragment home = home();
        View grid = home.getView().findViewById(R.id.home_grid_hot2);
        List<String> hot = sorted(Comparator.comparingInt((State.Goods g) -> -g.pageview));
        assertEquals(hot.subList(0, 10), uids(((AdapterView<?>) grid).getAdapter()));
        scrollToBottom(home);
        assertEquals(hot, uids(((AdapterView<?>) grid).getAdapter()));
        scrollToBottom(home);
        assertEquals("没有更多", text(home.getView(), R.id.tv_jiazai));
    }

    @Test
    public void sortStartsAtPageOneAndIsKeptWhilePaging() throws Exception {
        Fragment home = home();
        AdapterView<?> grid = home.getView().findViewById(R.id.home_grid_hot2);
        scrollToBottom(home);
        home.getView().findViewById(R.id.xuanze_two).performClick();
        settle();
        List<String> newest = sorted(Comparator.comparing((State.Goods g) -> g.outawaytime).reversed());
        assertEquals(newest.subList(0, 10), uids(grid.getAdapter()));
        scrollToBottom(home);
        assertEquals(newest, uids(grid.getAdapter()));

        home.getView().findViewById(R.id.xuanze_threess).performClick();
        settle();
        List<String> progress = sorted(Comparator.comparingDouble((State.Goods g) -> -(double) g.nowcount / g.count));
        assertEquals(progress.subList(0, 10), uids(grid.getAdapter()));
    }

    @Test
    public void bannerTapOpensItsPageWithItsTitle() throws Exception {
        JsonArray banners = server.state.seed.getAsJsonArray("banners");
        server.state.seed.add("banners", JsonParser.parseString("[{title:'春季上新',smimgurl:'images/banner/a.png',"
                + "contenturl:'https://www.example.com/spring'},{title:'满减',smimgurl:'images/banner/b.png',contenturl:''}]"));
        try {
            Fragment home = home();
            ViewGroup banner = home.getView().findViewById(R.id.PicturePlay);
            waitUntil(() -> banner.getChildCount() > 0);
            ViewGroup pager = banner.findViewById(R.id.carousel_image_layout);
            ViewGroup images = (ViewGroup) pager.getChildAt(0);
            assertEquals(2, images.getChildCount());
            images.getChildAt(0).performClick();
            images.getChildAt(1).performClick();
            Intent page = nextStarted();
            assertEquals(null, nextStarted());
            assertEquals("cc.caltetia.yungou.shopping.Activity.WebActivity", page.getComponent().getClassName());
            assertEquals("https://www.example.com/spring", page.getStringExtra("weiuri"));

            Activity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
            assertEquals("春季上新", ((TextView) ((ViewGroup) web.findViewById(R.id.navigationBar)).getChildAt(1)).getText().toString());
            assertEquals("https://www.example.com/spring", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        } finally {
            server.state.seed.add("banners", banners);
        }
    }

    @Test
    public void tilesAndSearchBarOpenTheirScreensAndPointsAskForLogin() throws Exception {
        View page = home().getView();
        page.findViewById(R.id.navigationbar_title).performClick();
        Intent search = nextStarted();
        assertEquals(UnionSS_Activity.class.getName(), search.getComponent().getClassName());
        assertEquals("good", search.getStringExtra("type"));
        page.findViewById(R.id.ll_recharge).performClick();
        assertEquals("Recharge_Activity", nextName());
        page.findViewById(R.id.ll_xggj).performClick();
        assertEquals("InternationalActivity", nextName());
        page.findViewById(R.id.shangpinfenlei).performClick();
        assertEquals("CommodityActivity", nextName());
        page.findViewById(R.id.ll_local).performClick();
        Intent zones = nextStarted();
        assertEquals("Direct_Actvitiy", zones.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("4", zones.getStringExtra("type"));

        page.findViewById(R.id.ll_zzdhq).performClick();
        assertEquals(null, nextStarted());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals("LoginActivity", nextName());
    }

    @Test
    public void goodsCardOpensDetailsPicksNumbersAndJoinsTheCart() throws Exception {
        loginAs("13800000002");
        server.state.carts.clear();
        LoginUtils.setGwcsize("");
        Fragment home = home();
        AdapterView<?> grid = home.getView().findViewById(R.id.home_grid_hot2);
        ReChargeAdapter adapter = (ReChargeAdapter) grid.getAdapter();
        HomeGoodsGson.ResultBean.PageDataBean first = (HomeGoodsGson.ResultBean.PageDataBean) adapter.getItem(0);
        View card = adapter.getView(0, null, grid);
        grid.performItemClick(card, 0, 0);
        Intent details = nextStarted();
        assertEquals(Order_DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(first.getGoodsuid(), details.getStringExtra("id"));

        card.findViewById(R.id.tv_cy).performClick();
        Intent pick = nextStarted();
        assertEquals("Pick_Activity", pick.getComponent().getClassName().replaceAll(".*\\.", ""));
        assertEquals(Arrays.asList(first.getGoodsuid(), first.getGoodszone(), first.getTitle(), first.getMaxCount()),
                Arrays.asList(pick.getStringExtra("id"), pick.getStringExtra("type"), pick.getStringExtra("name"),
                        pick.getIntExtra("maxcount", 0)));

        View badge = home.getActivity().findViewById(R.id.tv_num);
        assertEquals(View.GONE, badge.getVisibility());
        card.findViewById(R.id.tv_jiaru).performClick();
        waitUntil(() -> adapter.img1 != null && adapter.img1.getParent() != null);
        assertEquals(first.getGoodsuid(), server.state.cart("u1002").get(0).goodsuid);
        assertEquals(View.VISIBLE, badge.getVisibility());

        home.getView().findViewById(R.id.ll_zzdhq).performClick();
        assertEquals("Integral_Activity", nextName());
    }

    @Test
    public void commodityListsByCategoryRefreshesRetriesLoadsMoreAndAddsToCart() throws Exception {
        loginAs("13800000003");
        server.state.carts.clear();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        CommodityActivity screen = Robolectric.buildActivity(CommodityActivity.class).setup().get();
        settle();
        ListView list = screen.findViewById(R.id.list_order);
        List<String> hot = sorted(Comparator.comparingInt((State.Goods g) -> -g.pageview));
        assertEquals(hot.subList(0, 10), uids(list.getAdapter()));
        loadMore(list);
        assertEquals(hot, uids(list.getAdapter()));
        pull(list);
        assertEquals(hot.subList(0, 10), uids(list.getAdapter()));

        ((ListView) screen.findViewById(R.id.market_lv_kinds)).performItemClick(null, 4, 4);
        settle();
        List<String> phones = new ArrayList<>(hot);
        phones.removeIf(uid -> !server.state.goods.get(uid).goodstype.equals("12-13"));
        assertEquals(phones, uids(list.getAdapter()));
        ViewGroup pager = screen.findViewById(R.id.loadingPager);
        ((ViewGroup) pager.getChildAt(pager.getChildCount() - 1)).getChildAt(1).performClick();
        settle();
        assertEquals(phones, uids(list.getAdapter()));

        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_jiaru).performClick();
        settle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phones.get(0), server.state.cart("u1003").get(0).goodsuid);
    }

    @Test
    public void overseasGoodsByCategoryAndLoadMore() throws Exception {
        InternationalActivity screen = Robolectric.buildActivity(InternationalActivity.class).setup().get();
        settle();
        ListView list = screen.findViewById(R.id.list_order);
        List<String> hot = sorted(Comparator.comparingInt((State.Goods g) -> -g.pageview));
        List<String> overseas = new ArrayList<>(hot);
        overseas.removeIf(uid -> !server.state.goods.get(uid).isoverseas.equals("01-1"));
        assertEquals(overseas, uids(list.getAdapter()));
        ListView kinds = screen.findViewById(R.id.market_lv_kinds);
        kinds.performItemClick(null, 4, 4);
        settle();
        overseas.removeIf(uid -> !server.state.goods.get(uid).goodstype.equals("12-13"));
        assertEquals(overseas, uids(list.getAdapter()));

        List<State.Goods> local = new ArrayList<>();
        server.state.goods.values().forEach(g -> { if (g.isoverseas.equals("01-0")) { local.add(g); g.isoverseas = "01-1"; } });
        try {
            kinds.performItemClick(null, 0, 0);
            settle();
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
        assertEquals(null, list.getAdapter());
        box.setText("蓝牙");
        settle();
        assertEquals(Arrays.asList("g103"), uids(list.getAdapter()));
        box.setText("手机");
        settle();
        assertEquals(Arrays.asList("g201"), uids(list.getAdapter()));
        list.performItemClick(null, 0, 0);
        assertEquals("g201", nextStarted().getStringExtra("id"));
    }

    @Test
    public void detailsShowTheGoodsAndLeadToCartPagesDrawsAndBuying() throws Exception {
        loginAs("13800000001");
        server.state.carts.clear();
        State.Goods phone = server.state.goods.get("g201");
        phone.pcdetailsurl = "https://www.example.com/g201";
        phone.draws.get(0).drewurl = "https://www.example.com/g201/1";
        Activity page = details("g201");
        assertEquals(Arrays.asList(phone.title, "￥2899.0", "￥3000", "单 价: 10元/人次", "剩余名额：" + phone.surplus() + "/人"),
                Arrays.asList(text(page, R.id.tv_name), text(page, R.id.tv_zhigou), text(page, R.id.tv_yugou),
                        text(page, R.id.tv_dj), text(page, R.id.tv_sy)));
        ListView joined = page.findViewById(R.id.lv_lb);
        assertEquals(2, joined.getAdapter().getCount());
        assertEquals("晴天", text(joined.getAdapter().getView(0, null, joined), R.id.tv_name));
        assertEquals(View.GONE, page.findViewById(R.id.ll_bcj).getVisibility());

        page.findViewById(R.id.im_gwc).performClick();
        settle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("g201", server.state.cart("u1001").get(0).goodsuid);

        page.findViewById(R.id.ll_spxq).performClick();
        Intent web = nextStarted();
        assertEquals(Arrays.asList("WebActivity", phone.title, phone.pcdetailsurl), Arrays.asList(
                web.getComponent().getShortClassName().replaceAll(".*\\.", ""), web.getStringExtra("title"), web.getStringExtra("weiuri")));

        page.findViewById(R.id.ll_wqkj).performClick();
        Activity draws = Robolectric.buildActivity(cc.caltetia.yungou.shopping.Activity.LotteryActivity.class, nextStarted()).setup().get();
        settle();
        RecyclerView list = draws.findViewById(R.id.main_recycler_view);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertEquals(phone.draws.get(0).drewurl, nextStarted().getStringExtra("weiuri"));

        page.findViewById(R.id.tv_zjgm).performClick();
        Intent buy = nextStarted();
        assertEquals("1", buy.getStringExtra("type"));
        assertEquals("2899.0", firstLine(buy).getBuynow());
        page.findViewById(R.id.tv_qjgm).performClick();
        Intent pick = nextStarted();
        assertEquals(Arrays.asList("Pick_Activity", "g201", "05-2", phone.maxCount), Arrays.asList(
                pick.getComponent().getShortClassName().replaceAll(".*\\.", ""), pick.getStringExtra("id"),
                pick.getStringExtra("type"), pick.getIntExtra("maxcount", 0)));
    }

    @Test
    public void compensationPointsOfferAnExchangeOrADifferenceBuy() throws Exception {
        loginAs("13800000001");
        server.state.users.get("u1001").compensatory = 100;
        try {
            Activity cup = details("g102");
            assertEquals("抵扣兑换", text(cup, R.id.tv_bcj));
            cup.findViewById(R.id.tv_bcj).performClick();
            assertEquals("6", nextStarted().getStringExtra("type"));

            Activity gold = details("g204");
            assertEquals("补差价1100购买", text(gold, R.id.tv_bcj));
            gold.findViewById(R.id.tv_bcj).performClick();
            Intent buy = nextStarted();
            assertEquals("5", buy.getStringExtra("type"));
            assertEquals("1100", firstLine(buy).getBuynow());
        } finally {
            server.state.users.get("u1001").compensatory = 0;
        }
    }

    @Test
    public void soldOutGoodsAreRefusedAndNotBuyableOutright() throws Exception {
        loginAs("13800000001");
        State.Goods shirt = server.state.goods.get("g104");
        shirt.nowcount = shirt.count;
        try {
            Activity page = details("g104");
            assertFalse(page.findViewById(R.id.tv_zjgm).isEnabled());
            page.findViewById(R.id.im_gwc).performClick();
            settle();
            assertEquals("该商品已售罄", ShadowToast.getTextOfLatestToast());
            assertTrue(server.state.cart("u1001").stream().noneMatch(l -> l.goodsuid.equals("g104")));
        } finally {
            shirt.nowcount = 0;
        }
    }

    @Test
    public void loggedOutDetailsLeadToLogin() throws Exception {
        logoutSession();
        Activity page = details("g201");
        assertEquals("LoginActivity", nextName());
        page.findViewById(R.id.ll_spxq).performClick();
        assertEquals("WebActivity", nextName());
        page.findViewById(R.id.im_gwc).performClick();
        settle();
        assertEquals("LoginActivity", nextName());
        page.findViewById(R.id.tv_zjgm).performClick();
        assertEquals(null, nextStarted());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals("LoginActivity", nextName());
    }

    @Test
    public void detailsWithSeveralImagesShowACarousel() throws Exception {
        loginAs("13800000001");
        State.Goods phone = server.state.goods.get("g201");
        phone.squareimgurl1 = "images/goods/g201-1.png";
        try {
            ViewGroup images = details("g201").findViewById(R.id.PicturePlay);
            waitUntil(() -> images.getChildCount() > 0);
            assertEquals(2, ((ViewGroup) ((ViewGroup) images.findViewById(R.id.carousel_image_layout)).getChildAt(0)).getChildCount());
        } finally {
            phone.squareimgurl1 = "";
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void drawResultsPageOnScrollingAndOpenTheDrawPage() throws Exception {
        State.Goods car = server.state.goods.get("g304");
        for (int i = 0; i < 10; i++) {
            State.Draw d = new State.Draw();
            d.goodsuid = "g304";
            d.drewnum = i + 1;
            d.number = String.valueOf(State.FIRST_NUMBER + i);
            d.nickname = "小王";
            d.drewtime = String.format("2023-01-%02d 10:00:00", i + 1);
            d.drewurl = "https://www.example.com/draw/" + i;
            car.draws.add(d);
        }
        try {
            EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
            settle();
            main.findViewById(R.id.toolbar_tabtwo_layout).performClick();
            settle();
            RecyclerView grid = main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_THREE)
                    .getView().findViewById(R.id.grid_recycler);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(10, grid.getAdapter().getItemCount());
            grid.scrollToPosition(9);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            grid.scrollBy(0, 100000);
            settle();
            assertEquals(15, grid.getAdapter().getItemCount());

            grid.scrollToPosition(14);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View card = grid.findViewHolderForAdapterPosition(14).itemView;
            card.findViewById(R.id.btn_one).performClick();
            Intent web = nextStarted();
            assertEquals(Arrays.asList(car.title, "https://www.example.com/draw/0"),
                    Arrays.asList(web.getStringExtra("title"), web.getStringExtra("weiuri")));
        } finally {
            car.draws.subList(0, 10).clear();
        }
    }

    @Test
    public void zoneListJoinsTheCartAndClosesItsSpinner() throws Exception {
        loginAs("13800000002");
        server.state.carts.clear();
        Activity zones = Robolectric.buildActivity(cc.caltetia.yungou.shopping.Activity.Direct_Actvitiy.class,
                new Intent().putExtra("type", "4")).setup().get();
        settle();
        ListView list = zones.findViewById(R.id.list_orders);
        String first = uids(list.getAdapter()).get(0);
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_jiaru).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(first, server.state.cart("u1002").get(0).goodsuid);
    }

    // ---- helpers ----

    /** Ends the stand-in's session too (the cookie jar outlives a test). */
    private static void logoutSession() throws Exception {
        new ModeUtils().ajxaCallBack("user/logout", new JSONObject(), new Recorder());
        settle();
    }

    private static Activity details(String goodsuid) throws Exception {
        Activity page = Robolectric.buildActivity(Order_DetailsActivity.class, new Intent().putExtra("id", goodsuid)).setup().get();
        settle();
        return page;
    }

    @SuppressWarnings("unchecked")
    private static DetailedListGson.ResultBean.ListBean firstLine(Intent confirm) {
        return ((ArrayList<DetailedListGson.ResultBean.ListBean>) confirm.getSerializableExtra("arrayLists")).get(0);
    }

    private static void loginAs(String mobile) throws Exception {
        login(mobile, "123456");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Taps the list's "load more" footer. */
    private static void loadMore(ListView list) throws Exception {
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        settle();
    }

    /** Drags the list down from its top and lets go. */
    private static void pull(ListView list) throws Exception {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 500, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 500, 0));
        settle();
    }

    private static String nextName() {
        return nextStarted().getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** The main screen as it opens, and its home tab once the first replies are in. */
    private static Fragment home() throws Exception {
        EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
        settle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_ONE);
    }

    /** Scrolls the home page to its bottom, past the load-more throttle. */
    private static void scrollToBottom(Fragment home) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        android.widget.ScrollView scroll = home.getView().findViewById(R.id.scrollView);
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 1_000_000);
        settle();
    }

    /** The goodsuid of every item an adapter holds (a list's header and footer left out). */
    private static List<String> uids(Adapter adapter) {
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            uids.add(((HomeGoodsGson.ResultBean.PageDataBean) adapter.getItem(i)).getGoodsuid());
        }
        return uids;
    }

    /** The stand-in's goods in the given order (stable, from seed order). */
    private static List<String> sorted(Comparator<State.Goods> order) {
        List<State.Goods> goods = new ArrayList<>(server.state.goods.values());
        goods.sort(order);
        List<String> uids = new ArrayList<>();
        for (State.Goods g : goods) {
            uids.add(g.goodsuid);
        }
        return uids;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (for work the app does on its own threads). */
    private static void waitUntil(BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            settle();
        }
    }
}
