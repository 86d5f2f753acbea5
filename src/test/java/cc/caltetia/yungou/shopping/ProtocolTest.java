/*
 * Checks the key exchange and the error routing that every ModeUtils call shares, with Recorder
 * logging which BaseDelegate callback each reply reaches. The key from startup must be non-empty
 * and the RSA fields must match the server's public key in hex. An expired key is refreshed and
 * the call resent without the caller seeing more than one success, and a refused call reaches
 * onMessageFail with the server's message and code.
 */
package cc.caltetia.yungou.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;

import cc.caltetia.yungou.shopping.Utils.ModeUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import stubserver.ApiError;

/** The signing protocol that every screen's request goes through. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest extends ServerTestSupport {

    @Test
    public void startStoresTheKeyThenTheRsaKey() throws Exception {
        // Startup runs the key exchange on its own; settle lets it finish before the fields are
        // read.
        settle();
        assertFalse(EasyWorkerApp.KEY.isEmpty());
        assertEquals(server.publicKey().getModulus().toString(16), EasyWorkerApp.modulus);
        assertEquals("10001", EasyWorkerApp.pExponent);
    }

    @Test
    public void staleKeyIsRefreshedAndTheCallSentAgain() throws Exception {
        settle();
        String oldKey = EasyWorkerApp.KEY;
        server.expireKeys();
        Recorder recorder = new Recorder();
        new ModeUtils().ajxaCallBack("shoppingCart/countGoodsInCart", new JSONObject(), recorder);
        settle();
        // A single success and nothing else proves the resend stays hidden from the delegate.
        assertEquals(Collections.singletonList("success shoppingCart/countGoodsInCart"), recorder.events);
        assertNotEquals(oldKey, EasyWorkerApp.KEY);
    }

    @Test
    public void refusalReachesOnMessageFailWithTheServersMessage() throws Exception {
        settle();
        server.on("test/refuse", call -> {
            throw ApiError.refuse("不可以");
        });
        server.on("test/private", call -> call.uid());
        Recorder refused = new Recorder();
        Recorder loggedOut = new Recorder();
        new ModeUtils().ajxaCallBack("test/refuse", new JSONObject(), refused);
        new ModeUtils().ajxaCallBack("test/private", new JSONObject(), loggedOut);
        settle();
        // A plain refusal reaches only onMessageFail, with code 1; a call that needs a user while
        // logged out reaches onMessageResponseFail first and then onMessageFail, both with code
        // 101.
        assertEquals(Collections.singletonList("fail test/refuse 不可以 1"), refused.events);
        assertEquals(Arrays.asList("responseFail test/private 请先登录 101", "fail test/private 请先登录 101"),
                loggedOut.events);
    }
}
