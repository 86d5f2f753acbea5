package cc.caltetia.yungou.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.State;

/** Delivery addresses: the list, the form with its area picker, default and delete (u1003). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends ServerTestSupport {

    private List<State.Address> addresses;

    @Before
    public void loginWithoutAddresses() throws Exception {
        login("13800000003", "123456");
        addresses = server.state.addresses("u1003");
        addresses.clear();
    }

    @Test
    public void addingFromTheEmptyListPicksTheAreaAndReloadsTheList() throws Exception {
        ActivityController<ReceiveAddressActivity> list = Robolectric.buildActivity(ReceiveAddressActivity.class).setup();
        settle();
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.im_pin).getVisibility());
        list.get().findViewById(R.id.add_address).performClick();
        AddaddressActivity form = open(AddaddressActivity.class, shadowOf(list.get()).getNextStartedActivity());
        fill(form, "王五", "13900000002", "天河路1号");
        pickArea(form, 1, 0, 1);
        assertEquals("广东省 广州市 天河区", ((TextView) form.findViewById(R.id.area)).getText().toString());
        form.findViewById(R.id.item_receive_tv_default).performClick();
        save(form);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        State.Address a = addresses.get(0);
        assertEquals("广东省 广州市 天河区", a.xzqhcodename);
        assertEquals("510630", a.postcode);
        assertEquals("01-1", a.isdefault);

        list.pause().resume();
        settle();
        assertEquals(1, ((ListView) list.get().findViewById(R.id.lv_address)).getAdapter().getCount());
    }

    @Test
    public void editingFillsTheFormAndSavesTheChanges() throws Exception {
        add("a-1", "王五");
        ReceiveAddressActivity list = open(ReceiveAddressActivity.class, new Intent());
        row(list, 0).findViewById(R.id.item_receive_tv_edit).performClick();
        AddaddressActivity form = open(AddaddressActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("王五", ((EditText) form.findViewById(R.id.edname)).getText().toString());
        fill(form, "赵六", "13900000003", "东城路2号");
        pickArea(form, 1, 1);
        save(form);
        State.Address a = addresses.get(0);
        assertEquals("赵六", a.fullname);
        assertEquals("广东省 东莞市", a.xzqhcodename);
        assertEquals("523000", a.postcode);
    }

    @Test
    public void settingTheDefaultAndDeletingReloadTheList() throws Exception {
        add("a-1", "王五");
        add("a-2", "赵六");
        Delivery_addressActivity list = open(Delivery_addressActivity.class, new Intent());
        assertEquals(2, ((ListView) list.findViewById(R.id.lv_address)).getCount());
        row(list, 1).findViewById(R.id.item_receive_tv_default).performClick();
        settle();
        assertEquals("01-0", addresses.get(0).isdefault);
        assertEquals("01-1", addresses.get(1).isdefault);
        row(list, 0).findViewById(R.id.item_receive_tv_del).performClick();
        settle();
        assertEquals(1, addresses.size());
        assertEquals(1, ((ListView) list.findViewById(R.id.lv_address)).getCount());
        assertEquals("赵六", ((TextView) row(list, 0).findViewById(R.id.item_receive_tv_name)).getText().toString());
    }

    @Test
    public void theFormChecksItsFieldsAndTheStandInRefusesAGoneAddress() throws Exception {
        AddaddressActivity form = open(AddaddressActivity.class, new Intent().putExtra("type", "new"));
        save(form);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        fill(form, "王五", "1390000", "天河路1号");
        save(form);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        fill(form, "王五", "13900000002", "天河路1号");
        save(form);
        assertEquals("请选择所在区域", ShadowToast.getTextOfLatestToast());

        add("a-1", "王五");
        form = open(AddaddressActivity.class, new Intent().putExtra("type", "edit").putExtra("uid", "a-1"));
        addresses.clear();
        save(form);
        assertEquals("收货地址不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }

    private void add(String uid, String name) {
        State.Address a = new State.Address();
        a.uid = uid;
        a.useruid = "u1003";
        a.fullname = name;
        a.mobile = "13900000002";
        a.xzqhcode = "110101";
        a.xzqhcodename = "北京市 北京市 东城区";
        a.postcode = "100010";
        a.addressdetail = "东四1号";
        a.isdefault = addresses.isEmpty() ? "01-1" : "01-0";
        addresses.add(a);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private static View row(Activity list, int i) {
        return ((ListView) list.findViewById(R.id.lv_address)).getChildAt(i);
    }

    private static void fill(Activity form, String name, String mobile, String detail) {
        ((EditText) form.findViewById(R.id.edname)).setText(name);
        ((EditText) form.findViewById(R.id.edtel)).setText(mobile);
        ((EditText) form.findViewById(R.id.eddetailed)).setText(detail);
    }

    /** Taps the area, then the province, the city and the district at these places of the picker. */
    private static void pickArea(Activity form, int... places) {
        form.findViewById(R.id.area).performClick();
        GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv_city);
        for (int place : places) {
            grid.performItemClick(grid.getAdapter().getView(place, null, grid), place, place);
        }
    }

    /** The navigation bar's right action. */
    private static void save(Activity form) throws InterruptedException {
        ((ViewGroup) form.findViewById(R.id.navigationBar)).getChildAt(2).performClick();
        settle();
    }
}
