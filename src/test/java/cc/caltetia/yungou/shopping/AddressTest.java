/*
 * Tests the address screens as user u1003, using the address list held in the stub server's State.
 * The @Before logs in and empties that list, add seeds rows straight into it, and every assertion
 * on saved data reads the same list back. Forms are filled by setText, the area is chosen through
 * the popup grid, and saving taps the navigation bar's right action.
 */
package cc.caltetia.yungou.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.AddaddressActivity;
import cc.caltetia.yungou.shopping.Activity.Delivery_addressActivity;
import cc.caltetia.yungou.shopping.Activity.ReceiveAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.State;

/** Delivery addresses: the list, the form with its area picker, default and delete (u1003). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends ServerTestSupport {

    /**
     * This is the list object the server keeps for u1003, so clearing or adding here changes what
     * the screens load.
     */
    private List<State.Address> addresses;

    @Before
    public void loginWithoutAddresses() throws Exception {
        login("13800000003", "123456");
        addresses = server.state.addresses("u1003");
        addresses.clear();
    }

    @Test
    public void addingFromTheEmptyListPicksTheAreaAndReloadsTheList() throws Exception {
        ActivityController<ReceiveAddressActivity> controller = Robolectric.buildActivity(ReceiveAddressActivity.class).setup();
        ReceiveAddressActivity list = controller.get();
        settle();
        // The im_pin view is visible while the list is empty.
        assertEquals(View.VISIBLE, list.findViewById(R.id.im_pin).getVisibility());
        list.findViewById(R.id.add_address).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        AddaddressActivity form;
        synchronized (server) {
            // The area is tapped before the areas arrive; the picker opens when they do.
            form = Robolectric.buildActivity(AddaddressActivity.class, add).setup().get();
            form.findViewById(R.id.area).performClick();
        }
        settle();
        // No second tap is made: the showing popup comes from the tap made inside the block.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        fill(form, "王五", "13900000002");
        // Positions 1, 0, 1 select province, city and district in turn.
        pickArea(form, 1, 0, 1);
        assertEquals("广东省 广州市 天河区", text(form, R.id.area));
        save(form);
        assertEquals("保存成功", getTextOfLatestToast());
        assertTrue(form.isFinishing());
        State.Address a = addresses.get(0);
        // The first address of an empty list is saved with the district's name, its postcode and
        // the default flag 01-1.
        assertEquals("广东省 广州市 天河区 510630 01-1", a.xzqhcodename + " " + a.postcode + " " + a.isdefault);
        // The list count is checked only after pause and resume, which is when the screen reloads.
        controller.pause().resume();
        settle();
        assertEquals(1, ((ListView) list.findViewById(R.id.lv_address)).getCount());
    }

    @Test
    public void addressScreenEditsSetsTheDefaultDeletesAndRefusesAGoneOne() throws Exception {
        // By add's rule the first seeded row becomes the default and the second does not.
        add("a-1", "王五");
        add("a-2", "赵六");
        Delivery_addressActivity list = open(Delivery_addressActivity.class, new Intent());
        row(list, 0).findViewById(R.id.item_receive_tv_edit).performClick();
        AddaddressActivity form = open(AddaddressActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("王五", text(form, R.id.edname));
        fill(form, "孙七", "13900000003");
        // Two places stop at the city level, so the saved area holds only a province and a city.
        pickArea(form, 1, 1);
        save(form);
        assertEquals("孙七 广东省 东莞市", addresses.get(0).fullname + " " + addresses.get(0).xzqhcodename);

        // Making the second row default moves the flag: the first row becomes 01-0 and the second
        // 01-1.
        row(list, 1).findViewById(R.id.item_receive_tv_default).performClick();
        settle();
        assertEquals("01-0 01-1", addresses.get(0).isdefault + " " + addresses.get(1).isdefault);
        // Deleting row 0 leaves the second address, now the first row on screen.
        row(list, 0).findViewById(R.id.item_receive_tv_del).performClick();
        settle();
        assertEquals(1, ((ListView) list.findViewById(R.id.lv_address)).getCount());
        assertEquals("赵六", text(row(list, 0), R.id.item_receive_tv_name));

        row(list, 0).findViewById(R.id.item_receive_tv_edit).performClick();
        form = open(AddaddressActivity.class, shadowOf(list).getNextStartedActivity());
        fill(form, "赵六", "13900000002");
        // Emptying the server's list makes the edited address disappear, so save is refused and
        // the form stays open.
        addresses.clear();
        save(form);
        assertEquals("收货地址不存在", getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    private void add(String uid, String name) {
        State.Address a = new State.Address();
        a.uid = uid;
        a.fullname = name;
        a.xzqhcode = "110101";
        // Only an address added to an empty list gets the default flag.
        a.isdefault = addresses.isEmpty() ? "01-1" : "01-0";
        addresses.add(a);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private static String text(Object root, int id) {
        // Accepts an Activity or a View, so it reads both screen fields and list rows.
        return ((TextView) (root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id))).getText().toString();
    }

    private static View row(Activity list, int i) {
        // getChildAt counts visible rows, so i matches the list position only while the list is
        // scrolled to the top.
        return ((ListView) list.findViewById(R.id.lv_address)).getChildAt(i);
    }

    private static void fill(Activity form, String name, String mobile) {
        ((EditText) form.findViewById(R.id.edname)).setText(name);
        ((EditText) form.findViewById(R.id.edtel)).setText(mobile);
        ((EditText) form.findViewById(R.id.eddetailed)).setText("天河路1号");
    }

    /** Taps the area, then a province, a city and a district by their places in the picker. */
    private static void pickArea(Activity form, int... places) {
        form.findViewById(R.id.area).performClick();
        GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv_city);
        for (int place : places) {
            // The adapter is fetched again on each tap, so each place refers to the items of the
            // current level.
            grid.performItemClick(grid.getAdapter().getView(place, null, grid), place, place);
        }
    }

    /** The navigation bar's right action. */
    private static void save(Activity form) throws InterruptedException {
        ((ViewGroup) form.findViewById(R.id.navigationBar)).getChildAt(2).performClick();
        settle();
    }
}
