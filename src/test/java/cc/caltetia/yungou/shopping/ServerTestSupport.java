/*
 * Gives each test class a server on a free port, points BeeQuery at it before any request, and
 * resets the login between tests. settle is the sync point every test relies on: it drains the
 * main looper and polls BeeQuery.inFlight until no request is waiting, so assertions after it see
 * every reply applied. The other members help log in through the real login screen, read text,
 * make the network fail for one load and tap the retry of a loading page.
 */
package cc.caltetia.yungou.shopping;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.LoginActivity;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.commonlogic.model.BeeQuery;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;

/**
 * Starts the stand-in backend on a free port before the app starts, points the app at it, and
 * lets the main looper run until every request's reply has been handled.
 */
public abstract class ServerTestSupport {

    /**
     * Shared by every test of a class; tests change its state and routes directly, so a change
     * lasts into later tests of that class unless it is put back.
     */
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; port() is read after start to build the
        // address.
        server = new StandInServer(0);
        server.start();
        BeeQuery.setServerAddress("http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** LoginUtils keeps its preferences across tests: every test starts logged out, past the guide. */
    @Before
    public void startLoggedOut() throws InterruptedException {
        // Settles first so nothing still in flight from the previous test is handled after the
        // reset.
        settle();
        LoginUtils.exitLogin();
        // A non-empty guide flag skips the first-run guide; StartTest clears it to see the guide.
        LoginUtils.setYindao("1");
    }

    /** Logs in through the login screen, as a user does. */
    public static void login(String mobile, String password) throws InterruptedException {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.ed_tel)).setText(mobile);
        ((EditText) activity.findViewById(R.id.ed_mima)).setText(password);
        // btn_one submits the form; settle waits for the login reply so the caller starts logged
        // in.
        activity.findViewById(R.id.btn_one).performClick();
        settle();
    }

    /** Runs the main looper until no request is waiting for its reply. */
    public static void settle() throws InterruptedException {
        // Replies get 20 seconds in total; each round drains queued main-thread work, which may
        // start new requests, and then checks the count.
        long deadline = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (BeeQuery.inFlight() == 0) {
                return;
            }
            // The short sleep gives pending replies time to arrive before the next drain.
            Thread.sleep(5);
        } while (System.currentTimeMillis() < deadline);
        // Reached only when a request was still counted after 20 seconds.
        throw new AssertionError("a request got no reply");
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A load that the user starts. */
    public interface Load {
        void run() throws Exception;
    }

    /** Runs the load while the network is down, then makes the stand-in reachable again. */
    public static void offline(Load load) throws Exception {
        // Port 1 on the loopback address is not the server's port, so requests started by the load
        // fail; the real address is restored only when the load returns normally, not when it
        // throws.
        BeeQuery.setServerAddress("http://127.0.0.1:1/");
        load.run();
        BeeQuery.setServerAddress("http://127.0.0.1:" + server.port() + "/");
    }

    /** Taps the retry of the page's failure page, which must be showing, and waits for the reply. */
    public static void retry(Fragment page) throws InterruptedException {
        tapRetry(page);
        settle();
    }

    public static void tapRetry(Fragment page) {
        ViewGroup pager = page.getView().findViewById(R.id.loadingPager);
        // The failure page is the last child of loadingPager and its retry is that page's second
        // child; tapRetry does not settle, so callers can check the loading state before the
        // reply.
        View retry = ((ViewGroup) pager.getChildAt(pager.getChildCount() - 1)).getChildAt(1);
        assertTrue(retry.isShown());
        retry.performClick();
    }

    /** A delegate that writes down what reached it. */
    public static class Recorder implements BaseDelegate {
        /**
         * Entries are kept in arrival order and tests compare the whole list, so an extra or
         * missing callback fails them.
         */
        public final List<String> events = new ArrayList<>();

        @Override
        public void onMessageResponseSuccess(String url, JSONObject rootData) {
            events.add("success " + url);
        }

        @Override
        public void onMessageResponseFail(String url, String message, int errorCode) {
            events.add("responseFail " + url + " " + message + " " + errorCode);
        }

        @Override
        public void onMessageFail(String url, String message, int errorCode, JSONObject rootData) {
            events.add("fail " + url + " " + message + " " + errorCode);
        }
    }
}
