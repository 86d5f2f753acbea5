/*
 * Reads the order string from the Intent and runs PayTask.payV2 on a new thread. Back on the main
 * thread, it shows the SDK's memo and ends through back(), which always sets RESULT_OK and puts
 * the outcome in "zf". A missing order string ends at once as unpaid. Leaving by the navigation
 * bar's left button finishes with no result set, so the caller receives RESULT_CANCELED.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays the signed order string ("signedstr") with the Alipay SDK and returns RESULT_OK with "zf":
 * "cf" when paid ("resultStatus" 9000), "sb" otherwise. The SDK call blocks, so it runs on a
 * worker thread and its answer is posted back to the main thread.
 */
public class ALiPayActivity extends BaseActivity implements NavigationBar.NavigationBarListener {

    private static final String PAID = "9000";

    private NavigationBar navigationBar;
    private TextView tv_state;
    /**
     * Bound to the main looper so that the runnable posted from the payment thread can touch the
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        navigationBar.setNaviTitle("支付宝支付");
        tv_state = (TextView) findViewById(R.id.tv_state);

        final String orderInfo = getIntent().getStringExtra("signedstr");
        if (TextUtils.isEmpty(orderInfo)) {
            back(false);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks until the payment flow ends; a null map is treated as unpaid with no
                // memo.
                Map<String, String> result = new PayTask(ALiPayActivity.this).payV2(orderInfo, true);
                final String status = result == null ? null : result.get("resultStatus");
                final String memo = result == null ? null : result.get("memo");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may already be finishing, for example after navigationLeft,
                        // while the SDK ran; in that case nothing is shown and no result is set.
                        if (isFinishing()) {
                            return;
                        }
                        if (!TextUtils.isEmpty(memo)) {
                            tv_state.setText(memo);
                            showToast(memo);
                        }
                        // Any status other than the exact string "9000", including null, returns
                        // "sb".
                        back(PAID.equals(status));
                    }
                });
            }
        }).start();
    }

    private void back(boolean paid) {
        Intent data = new Intent();
        data.putExtra("zf", paid ? "cf" : "sb");
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

    }
}
