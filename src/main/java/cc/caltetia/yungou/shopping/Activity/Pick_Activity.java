/*
 * Two requests start in inimode. The goods detail fills allNumbers and the gv_all grid. When no
 * list came from the cart and the user is logged in, a cart read merges the line's numbers into
 * numbers and clears the cartLoaded wait. Picks from either grid or the random button go through
 * addNumber, and every change ends in refresh(), which redraws both grids and the totals from
 * numbers. submit() chains addGoodsToCart and putNumbers as needed, and each reply arrives in
 * onMessageResponseSuccess keyed by its url.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.broadcastEvent.EventOrderRefresh;
import cc.caltetia.yungou.shopping.Adapter.PiackAdapter;
import cc.caltetia.yungou.shopping.Gson.DetailedListGson;
import cc.caltetia.yungou.shopping.Gson.OrderGson;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选号: picks the share numbers of one pre-buy goods item and saves them on its cart line.
 * Extras: "id" (goodsuid), "type" (goods zone), "name" (title), "maxcount" (how many numbers may be
 * held), and from the cart "arrayListss" (the numbers the line already holds). Without that list
 * the line's numbers are read from the cart. The goods detail gives the period's share count; its
 * numbers run from FIRST_NUMBER up, all listed in gv_all (tap to pick or drop), and the picked
 * ones are listed in gv_numbers (tap to drop). Taken numbers are sorted out by the server when the
 * order is placed. Saving puts the whole list with shoppingCart/putNumbersToGoods (adding the
 * goods to the cart first when it has no line yet), refreshes the cart and the badge, and returns
 * RESULT_OK with the list under "arrayListss".
 */
public class Pick_Activity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener {

    /** The first share number of a period; a period of count shares runs to FIRST_NUMBER + count - 1. */
    private static final int FIRST_NUMBER = 10000001;

    private NavigationBar navigationBar;
    private TextView tv_name, tv_count, tv_money;
    private GridView gv_all, gv_numbers;
    private Button btn_random, btn_submit;

    private String id, type;
    private int maxcount;
    /**
     * The picked numbers in pick order; gv_numbers is rebuilt on this list, so its positions match
     * the list's indexes.
     */
    private ArrayList<String> numbers = new ArrayList<>();
    /** Every share number of the current period, once the goods detail has come. */
    private final ArrayList<String> allNumbers = new ArrayList<>();
    /** The goods already has a cart line, so only its numbers are put. */
    private boolean inCart;
    /** False while the cart is being read for this goods' line. */
    private boolean cartLoaded = true;

    /**
     * modeUtils and parameters are replaced with fresh objects before every request.
     */
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private final Gson mGson = new Gson();
    private final Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick);
        // iniview reads the extras, so it must run first: inimode checks inCart to decide whether
        // the cart needs to be read.
        iniview();
        inimode();
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_money = (TextView) findViewById(R.id.tv_money);
        gv_all = (GridView) findViewById(R.id.gv_all);
        gv_numbers = (GridView) findViewById(R.id.gv_numbers);
        btn_random = (Button) findViewById(R.id.btn_random);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_random.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // In multiple-choice mode a tap toggles the row's check before the listener runs, so the
        // listener only has to undo the toggle when addNumber refuses.
        gv_all.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        gv_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                String number = allNumbers.get(position);
                // A number already picked is dropped; refresh() then unchecks its row.
                if (numbers.contains(number)) {
                    numbers.remove(number);
                    refresh();
                } else if (!addNumber(number)) {
                    gv_all.setItemChecked(position, false);
                }
            }
        });
        // Tapping a chosen number takes it off the list.
        gv_numbers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // position indexes numbers directly because refresh() builds this grid's adapter
                // on that list.
                numbers.remove(position);
                refresh();
            }
        });

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        // A missing maxcount is 0, so addNumber refuses every number.
        maxcount = intent.getIntExtra("maxcount", 0);
        navigationBar.setNaviTitle("选号");
        tv_name.setText(intent.getStringExtra("name"));
        // The extra's presence alone marks the goods as already in the cart, even when its list is
        // null.
        if (intent.hasExtra("arrayListss")) {
            inCart = true;
            ArrayList<String> chosen = intent.getStringArrayListExtra("arrayListss");
            if (chosen != null) {
                numbers.addAll(chosen);
            }
        }
        refresh();
    }

    /**
     * The goods detail gives the share count. Opened from a goods card, the cart tells whether the
     * goods has a line and which numbers it holds.
     */
    private void inimode() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("goodsuid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("goods/breowseGoodsDetailByJson", parameters, this);
        // When a list came from the cart, or when the user is not logged in (submit sends them to
        // log in anyway), the cart is not read and cartLoaded stays true.
        if (inCart || !LoginUtils.isLogin()) {
            return;
        }
        // Set before the request, so submit() waits until one of the reply callbacks sets it back.
        cartLoaded = false;
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        modeUtils.ajxaCallBack("shoppingCart/getCartByJson", parameters, this);
    }

    /** Price of one number in the goods' zone, as the cart totals it. */
    private int unitPrice() {
        // Example: three numbers in zone 05-2 cost 3 × 10 = 30元. Any other zone gives 0, and the
        // total text is left blank.
        if ("05-1".equals(type)) {
            return 1;
        } else if ("05-2".equals(type)) {
            return 10;
        } else if ("05-3".equals(type)) {
            return 100;
        }
        return 0;
    }

    private void refresh() {
        // Re-syncs every check from numbers, undoing any toggle the grid made. Before the detail
        // arrives, allNumbers is empty and nothing is checked.
        for (int i = 0; i < allNumbers.size(); i++) {
            gv_all.setItemChecked(i, numbers.contains(allNumbers.get(i)));
        }
        gv_numbers.setAdapter(new PiackAdapter(this, numbers));
        tv_count.setText("已选" + numbers.size() + "个，最多可选" + maxcount + "个");
        int unit = unitPrice();
        tv_money.setText(unit > 0 ? "合计：" + numbers.size() * unit + "元" : "");
    }

    /** Adds a number unless the list is full or already holds it. */
    private boolean addNumber(String number) {
        // The limit is tested before the duplicate, so a full list reports the limit even for a
        // number it already holds.
        if (numbers.size() >= maxcount) {
            showToast("最多可选" + maxcount + "个号码");
            return false;
        }
        if (numbers.contains(number)) {
            showToast("该号码已选");
            return false;
        }
        numbers.add(number);
        refresh();
        return true;
    }

    /** One of the period's numbers not picked yet, or null when none is left. */
    private String randomNumber() {
        // Works on a copy so that numbers and allNumbers stay untouched. For example, a period of
        // 5 numbers with 2 picked draws from the other 3.
        ArrayList<String> free = new ArrayList<>(allNumbers);
        free.removeAll(numbers);
        return free.isEmpty() ? null : free.get(random.nextInt(free.size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_random:
                String number = randomNumber();
                if (number == null) {
                    // An empty allNumbers means the goods detail has not arrived or gave no
                    // result; otherwise every number is taken.
                    showToast(allNumbers.isEmpty() ? "正在读取号码，请稍候" : "没有可选的号码了");
                    return;
                }
                // addNumber still applies maxcount, so a full list shows its toast here too.
                addNumber(number);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // The checks run in this order: login, then the pending cart read, then an empty list.
        if (!LoginUtils.isLogin()) {
            showToast("请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (!cartLoaded) {
            showToast("正在读取清单，请稍候");
            return;
        }
        if (numbers.size() == 0) {
            showToast("请选择号码");
            return;
        }
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("goodsuid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When the goods must be added first, the spinner stays up across both requests; see the
        // addGoodsToCart reply.
        showProgress(null);
        if (inCart) {
            putNumbers();
        } else {
            // parameters here holds only goodsuid; the numbers follow in putNumbers once the add
            // succeeds.
            modeUtils.ajxaCallBack("shoppingCart/addGoodsToCart", parameters, this);
        }
    }

    /** Replaces the cart line's numbers with the whole list. */
    private void putNumbers() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("goodsuid", id);
            // The list is wrapped in a JSONArray of strings, in pick order.
            parameters.put("numbers", new JSONArray(numbers));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("shoppingCart/putNumbersToGoods", parameters, this);
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        // On success, super only dismisses the spinner, so each case below runs with it closed.
        super.onMessageResponseSuccess(url, data);
        switch (url) {
            case "goods/breowseGoodsDetailByJson":
                OrderGson detail = mGson.fromJson(data.toString(), OrderGson.class);
                // Without a result, the grid keeps what it had and nothing is retried.
                if (detail.getResult() == null) {
                    break;
                }
                allNumbers.clear();
                // Example: a count of 3 gives 10000001, 10000002 and 10000003.
                for (int i = 0; i < detail.getResult().getCount(); i++) {
                    allNumbers.add(String.valueOf(FIRST_NUMBER + i));
                }
                // refresh() right after this sets the checks of the new rows from numbers.
                gv_all.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, allNumbers));
                refresh();
                break;
            case "shoppingCart/getCartByJson":
                // Cleared on any reply, even one with no line for this goods, so submit() is
                // unblocked.
                cartLoaded = true;
                DetailedListGson cart = mGson.fromJson(data.toString(), DetailedListGson.class);
                if (cart.getResult() == null || cart.getResult().getList() == null) {
                    break;
                }
                for (DetailedListGson.ResultBean.ListBean line : cart.getResult().getList()) {
                    // The first line whose goodsuid equals id is taken, and the loop stops there.
                    if (line.getGoodsuid() != null && line.getGoodsuid().equals(id)) {
                        inCart = true;
                        if (line.getNumbers() != null) {
                            // The line's numbers go first; ones picked meanwhile stay after them.
                            ArrayList<String> merged = new ArrayList<>();
                            for (String n : line.getNumbers()) {
                                merged.add(n + "");
                            }
                            for (String n : numbers) {
                                // Skips numbers the line already holds, so none appears twice.
                                if (!merged.contains(n)) {
                                    merged.add(n);
                                }
                            }
                            numbers = merged;
                            refresh();
                        }
                        break;
                    }
                }
                break;
            case "shoppingCart/addGoodsToCart":
                // Set before putNumbers, so if that request fails the next submit() goes straight
                // to putNumbers instead of adding the goods again.
                inCart = true;
                // super closed the spinner, so it is shown again for the second request.
                showProgress(null);
                putNumbers();
                break;
            case "shoppingCart/putNumbersToGoods":
                // Notifies EventBus subscribers of EventOrderRefresh and receivers of the
                // "com.gasFragment" broadcast before the screen closes.
                EventBus.getDefault().post(new EventOrderRefresh());
                Intent broadcast = new Intent();
                broadcast.setAction("com.gasFragment");
                broadcast.putExtra("gasName", "核反应能量加油站");
                sendBroadcast(broadcast);
                showToast("添加成功");
                Intent result = new Intent();
                result.putExtra("id", id);
                // The caller gets the goods id along with the saved list.
                result.putStringArrayListExtra("arrayListss", numbers);
                setResult(RESULT_OK, result);
                finish();
                break;
        }
    }

    @Override
    public void onMessageFail(String url, String message, int errorCode, JSONObject rootData) {
        // Either kind of failure of the cart read clears the wait, so submit() is not blocked for
        // good; the base class then closes the spinner and toasts the message.
        if ("shoppingCart/getCartByJson".equals(url)) {
            cartLoaded = true;
        }
        super.onMessageFail(url, message, errorCode, rootData);
    }

    @Override
    public void onMessageResponseFail(String url, String message, int errorCode) {
        // Same reason as in onMessageFail; the base class then closes the spinner and passes the
        // code to relogin.
        if ("shoppingCart/getCartByJson".equals(url)) {
            cartLoaded = true;
        }
        super.onMessageResponseFail(url, message, errorCode);
    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

    }
}
