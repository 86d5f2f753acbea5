package cc.caltetia.yungou.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.EcmobileMainActivity;
import cc.caltetia.yungou.shopping.Activity.Fragment.FragmentBalance1;
import cc.caltetia.yungou.shopping.Activity.Fragment.FragmentBalance2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.State;

/** The cart's two pages, the number picker, checkout and paying, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartAndPayTest extends ServerTestSupport {

    private final List<EcmobileMainActivity> mains = new ArrayList<>();

    /** The cart pages stay subscribed to EventBus (the app never unsubscribes them). */
    @After
    public void unsubscribe() {
        for (EcmobileMainActivity main : mains) {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (EventBus.getDefault().isRegistered(f)) {
                    EventBus.getDefault().unregister(f);
                }
            }
        }
    }

    @Test
    public void clearEmptiesTheCartBothPagesAndTheBadge() throws Exception {
        login("13800000001", "123456");
        cart("u1001", line("g101", 2), line("g201", 1, "10000290"));
        EcmobileMainActivity main = openCart();
        assertEquals(2, rows(page(main, FragmentBalance1.class)).getCount());
        assertEquals(2, rows(page(main, FragmentBalance2.class)).getCount());
        for (Fragment page : Arrays.asList(page(main, FragmentBalance1.class), page(main, FragmentBalance2.class))) {
            page.getView().findViewById(R.id.ll_quanxuan).performClick();
            settle();
            assertEquals("结算（" + (page instanceof FragmentBalance1 ? 3 : 2) + ")", text(page, R.id.tv_jiesuan));
        }
        main.sendBroadcast(new Intent("com.gasFragment"));
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_num).getVisibility());

        main.findViewById(R.id.delete_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        settle();
        assertTrue(server.state.cart("u1001").isEmpty());
        for (Fragment page : Arrays.asList(page(main, FragmentBalance1.class), page(main, FragmentBalance2.class))) {
            assertEquals(View.VISIBLE, page.getView().findViewById(R.id.im_pin).getVisibility());
            assertEquals("结算（0)", text(page, R.id.tv_jiesuan));
        }
        assertEquals(View.GONE, main.findViewById(R.id.tv_num).getVisibility());
    }

    // --- helpers ---

    private static State.CartLine line(String goodsuid, int quantity, String... numbers) {
        State.CartLine line = new State.CartLine();
        line.goodsuid = goodsuid;
        line.quantity = quantity;
        line.numbers.addAll(Arrays.asList(numbers));
        return line;
    }

    private static void cart(String uid, State.CartLine... lines) {
        server.state.cart(uid).clear();
        server.state.cart(uid).addAll(Arrays.asList(lines));
    }

    private EcmobileMainActivity openCart() throws InterruptedException {
        EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
        mains.add(main);
        settle();
        main.findViewById(R.id.toolbar_tabthree_layout).performClick();
        settle();
        return main;
    }

    private static <T extends Fragment> T page(EcmobileMainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ListView list(Fragment page) {
        return (ListView) page.getView().findViewById(R.id.lv_gwc);
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** The page's own adapter, inside the list's header and footer. */
    private static ListAdapter rows(Fragment page) {
        return ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter();
    }
}
