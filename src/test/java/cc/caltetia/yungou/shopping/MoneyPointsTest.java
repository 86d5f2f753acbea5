/*
 * Drives the points screens under Robolectric against a freshly seeded server, reusing MoneyTest's
 * login and screen helpers through its static import. Each test opens an activity, lets its
 * requests settle, acts through views, and then checks the screen, the latest toast and the
 * server's State objects. Those objects live in the test's own process, so the test can also
 * change them directly to set up a case. Tests that hold the server's monitor keep its replies
 * back, so their taps land while a load or refresh is still pending.
 */
package cc.caltetia.yungou.shopping;

import static cc.caltetia.yungou.shopping.MoneyTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.AddIntegralActivity;
import cc.caltetia.yungou.shopping.Activity.Confirm_Activity;
import cc.caltetia.yungou.shopping.Activity.ConsumptionActivity;
import cc.caltetia.yungou.shopping.Activity.ExchangeActivity;
import cc.caltetia.yungou.shopping.Activity.Integral_Activity;
import cc.caltetia.yungou.shopping.Activity.ZSActivity;
import cc.caltetia.yungou.shopping.Gson.AddListGson;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.State;

/** Points: conversion and its queue, transfers, points goods and their exchanges. */
@RunWith(RobolectricTestRunner.class)
public class MoneyPointsTest extends ServerTestSupport {

    /**
     * The server's own record for u1001. Tests change its fields to set up cases and read them
     * back to see what the server stored.
     */
    private State.User wang;

    @Before
    public void freshServerAndLogin() throws Exception {
        // Runs before every test, so each one starts from the seeded figures: 120 consumption
        // points, 300 value-added points and 200 transferable points for this user.
        wang = freshServerAsWang();
    }

    @Test
    public void conversionMovesAllConsumptionPointsToValueAddedPoints() throws Exception {
        // The fill-all tap is made before the server answers and leaves the entry empty. Only the
        // tap after loading copies the 120.
        ConsumptionActivity consumption = openTapping(ConsumptionActivity.class, R.id.tv_tx);
        assertEquals("X3", text(consumption, R.id.tv_bs6));
        assertEquals("", text(consumption, R.id.ed_jf));
        assertEquals("120.0", text(consumption, R.id.tv_money));
        click(consumption, R.id.tv_tx);
        assertEquals("120.0", text(consumption, R.id.ed_jf));
        click(consumption, R.id.btn_one);
        assertEquals("兑换成功", toast());
        assertTrue(consumption.isFinishing());
        assertEquals(0.0, wang.consumptionintegral, 0);
        // The points move one for one, 300 + 120 = 420, whatever the X3 label says. The conversion
        // also writes two bill log entries.
        assertEquals(420, wang.valueadded);
        assertEquals(2, server.state.billLogs.size());
    }

    @Test
    public void conversionRefusesWhatTheUserLacks() throws Exception {
        ConsumptionActivity consumption = open(ConsumptionActivity.class);
        // An empty entry is refused first. Then 121, one more than the 120 held, gets the shortage
        // toast, the screen stays open and the value-added points stay at 300.
        click(consumption, R.id.btn_one);
        assertEquals("请输入兑换积分", toast());
        type(consumption, R.id.ed_jf, "121");
        click(consumption, R.id.btn_one);
        assertEquals("消费积分不足", toast());
        assertFalse(consumption.isFinishing());
        assertEquals(300, wang.valueadded);

        // With no consumption points left, the screen refuses as soon as it opens, before anything
        // is typed.
        wang.consumptionintegral = 0;
        open(ConsumptionActivity.class);
        assertEquals("您暂无可兑换的消费积分", toast());
    }

    @Test
    public void conversionQueueShowsEachPlaceOrTheEmptyPicture() throws Exception {
        // With no conversions queued, the empty-queue picture is shown.
        assertEquals(View.VISIBLE, open(AddIntegralActivity.class).findViewById(R.id.im_pin).getVisibility());
        // Added in this order, u1002 stands ahead of u1001. The user's single entry therefore
        // reads as second place, and the other user's entry is not listed.
        for (String uid : new String[]{"u1002", "u1001"}) {
            State.Conversion c = new State.Conversion();
            c.useruid = uid;
            c.money = 40;
            c.createtime = State.now();
            server.state.conversions.add(c);
        }
        AddIntegralActivity queue = open(AddIntegralActivity.class);
        assertEquals(View.GONE, queue.findViewById(R.id.im_pin).getVisibility());
        ListView list = (ListView) queue.findViewById(R.id.lv_lb);
        // This list has no header or footer, so the adapter count is used directly instead of
        // rows.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("现在位于2位", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_detail_money)).getText().toString());
    }

    @Test
    public void pointsGoFromTheGiverToTheRecipient() throws Exception {
        // As in the conversion test, the fill-all tap made before loading has no effect; the later
        // tap fills in the whole 200.
        ZSActivity give = openTapping(ZSActivity.class, R.id.tv_qb);
        assertEquals("200.0", text(give, R.id.tv_kzjf));
        type(give, R.id.ed_zsdx, "13800000002");
        // Typing the recipient's mobile starts a lookup, and settling lets its reply fill in the
        // recipient's name.
        settle();
        assertEquals("阿杰", text(give, R.id.tv_zsdx));
        click(give, R.id.tv_qb);
        assertEquals("200.0", text(give, R.id.ed_jf));
        type(give, R.id.ed_jf, "50");
        submitWithCode(give, "transferAccounts", true);
        assertEquals("赠送成功", toast());
        assertTrue(give.isFinishing());
        // The giver keeps 200 - 50 = 150 and the recipient holds 50.
        assertEquals(150.0, wang.ygintegral, 0);
        assertEquals(50.0, server.state.users.get("u1002").ygintegral, 0);
        assertEquals(2, server.state.billLogs.size());

        // Reopening the screen shows the last recipient again, both number and name.
        give = open(ZSActivity.class);
        assertEquals("13800000002", text(give, R.id.ed_zsdx));
        assertEquals("阿杰", text(give, R.id.tv_zsdx));
    }

    @Test
    public void aWrongCodeOrTooManyPointsMoveNothing() throws Exception {
        ZSActivity give = open(ZSActivity.class);
        type(give, R.id.ed_zsdx, "13800000002");
        type(give, R.id.ed_jf, "50");
        // With a valid amount of 50, the wrong code alone is refused. With the right code, 201 is
        // more than the 200 held. Neither attempt records a transfer or changes the giver's
        // points.
        submitWithCode(give, "transferAccounts", false);
        assertEquals("验证码错误", toast());
        type(give, R.id.ed_jf, "201");
        submitWithCode(give, "transferAccounts", true);
        assertEquals("可赠送积分不足", toast());
        assertFalse(give.isFinishing());
        assertEquals(200.0, wang.ygintegral, 0);
        assertTrue(server.state.transfers.isEmpty());
    }

    @Test
    public void exchangingPointsGoodsLowersThePoints() throws Exception {
        Integral_Activity points = open(Integral_Activity.class);
        assertEquals("300", text(points, R.id.tv_zzjf));
        ListView list = (ListView) points.findViewById(R.id.list_orders);
        // Three goods are seeded; only the first row's title is checked.
        assertEquals(3, rows(list));
        assertEquals("保温饭盒 1L", rowText(list, 0, R.id.tv_name));
        // Holding the server's monitor keeps the refresh unanswered, so the exchange button is
        // tapped on a row the pending refresh has not yet replaced.
        synchronized (server) {
            pullToRefresh(list);
            list.getChildAt(1).findViewById(R.id.im_yh).performClick();
        }
        settle();
        // The captured intent is used twice below: to build Confirm_Activity and to hand its
        // result back to the points screen.
        ShadowActivity.IntentForResult started = shadowOf(points).getNextStartedActivityForResult();
        assertEquals(Confirm_Activity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("4", started.intent.getStringExtra("type"));

        // Robolectric only records the start, so the confirmation screen is built by hand from
        // that intent.
        Confirm_Activity confirm = Robolectric.buildActivity(Confirm_Activity.class, started.intent).setup().get();
        settle();
        assertEquals("80.0 积分", text(confirm, R.id.tv_money));
        click(confirm, R.id.item_address);
        // The address picker is not run. A ListBean parsed from JSON is returned as its result
        // under the info extra.
        Intent address = new Intent().putExtra("info", new Gson().fromJson(
                "{uid:'a1',fullname:'王小明',xzqhcodename:'北京市',addressdetail:'东四大街1号'}", AddListGson.ResultBean.ListBean.class));
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent, Activity.RESULT_OK, address);
        click(confirm, R.id.btn_one);
        assertEquals("兑换成功", toast());
        // Result code 1011 reports the exchange. 300 - 80 = 220 value-added points remain, and the
        // stored exchange carries the chosen address's name.
        assertEquals(1011, shadowOf(confirm).getResultCode());
        assertEquals(220, wang.valueadded);
        assertEquals("王小明", server.state.exchanges.get(0).fullname);

        // Delivering the confirmation's result to the points screen makes it reload, and the
        // settled reload shows 220.
        shadowOf(points).receiveResult(started.intent, 1011, shadowOf(confirm).getResultIntent());
        settle();
        assertEquals("220", text(points, R.id.tv_zzjf));
        click(points, R.id.im_yhjl);
        assertEquals(ExchangeActivity.class.getName(), next(points));
    }

    @Test
    public void pointsGoodsLoadPageByPage() throws Exception {
        // Nine goods join the three seeded ones, 12 in all. Page one shows 10, one load-more adds
        // the last 2, and the footer hides because nothing remains.
        for (int i = 4; i <= 12; i++) {
            State.ExchangeGoods g = new State.ExchangeGoods();
            g.egoodsuid = "e1" + i;
            g.title = "兑换商品" + i;
            g.price = i;
            server.state.exchangeGoods.add(g);
        }
        ListView list = (ListView) open(Integral_Activity.class).findViewById(R.id.list_orders);
        assertEquals(10, rows(list));
        loadMore(list);
        assertEquals(12, rows(list));
        assertFalse(footerShown(list));
    }

    @Test
    public void confirmingReceiptFinishesAShippedExchange() throws Exception {
        // Added first, this exchange is listed after the later 06-3 one, so it is row 1 and the
        // 06-3 exchange is row 0. Clearing its image gives a row with no picture.
        State.Exchange shipped = exchange("06-4");
        shipped.trackingno = "SF1001";
        shipped.squareimgurl = null;
        exchange("06-3");
        ListView list = (ListView) open(ExchangeActivity.class).findViewById(R.id.list_orders);
        assertEquals(2, rows(list));
        assertEquals("代发货", rowText(list, 0, R.id.tv_type));
        assertEquals("待收货", rowText(list, 1, R.id.tv_type));
        assertEquals("SF1001", rowText(list, 1, R.id.tv_dh));
        // A row recycled from the one to ship shows the shipped exchange, which has no image.
        View row = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list);
        assertEquals("待收货", text(row, R.id.tv_type));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_tx).getVisibility());
        // Tapped while a refresh waits for its reply: the row acts on its own exchange.
        synchronized (server) {
            pullToRefresh(list);
            // Child 0 is the header, so child 2 is the shipped exchange's row. It is tapped while
            // the refresh is still waiting.
            list.getChildAt(2).findViewById(R.id.tv_tx).performClick();
        }
        settle();
        assertEquals("06-f", shipped.state);
        // The refresh's reply and the reload after the receipt race; a pull shows the outcome.
        pullToRefresh(list);
        assertEquals("已完成", rowText(list, 1, R.id.tv_type));
    }

    @Test
    public void exchangeRecordsLoadPageByPageOrShowTheEmptyPicture() throws Exception {
        ExchangeActivity records = open(ExchangeActivity.class);
        // Opened with no records, the screen shows the empty picture. The first pull also runs on
        // the empty list, before any records exist.
        assertEquals(View.VISIBLE, records.findViewById(R.id.im_pin).getVisibility());
        ListView list = (ListView) records.findViewById(R.id.list_orders);
        pullToRefresh(list);
        for (int i = 0; i < 11; i++) {
            exchange("06-3");
        }
        // Eleven records fill page one with 10 and leave 1 for load-more, after which the footer
        // hides.
        pullToRefresh(list);
        assertEquals(View.GONE, records.findViewById(R.id.im_pin).getVisibility());
        assertEquals(10, rows(list));
        loadMore(list);
        assertEquals(11, rows(list));
        assertFalse(footerShown(list));
        // The records are gone when the user pulls again: the list empties under the picture.
        server.state.exchanges.clear();
        pullToRefresh(list);
        assertEquals(View.VISIBLE, records.findViewById(R.id.im_pin).getVisibility());
        assertEquals(0, rows(list));
    }

    /**
     * Adds a record owned by u1001, the logged-in user, with a fresh id from the server. Callers
     * pass the state and may change other fields on the returned object.
     */
    private State.Exchange exchange(String state) {
        State.Exchange e = new State.Exchange();
        e.uid = server.state.newId("X");
        e.useruid = "u1001";
        e.title = "运动水杯";
        e.squareimgurl = "images/exchange/e102.png";
        e.price = 30;
        e.state = state;
        e.createtime = State.now();
        server.state.exchanges.add(e);
        return e;
    }
}
