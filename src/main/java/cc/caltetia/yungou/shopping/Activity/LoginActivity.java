/*
 * Lets a user log in with a phone number and password, or open the password-reset and registration
 * screens. Login needs a non-empty password. It then fetches an RSA key from common/getRSAKey when
 * EasyWorkerApp.modulus is empty, or calls rsa() directly. rsa() builds a public key from the hex
 * modulus and a fixed exponent, encrypts the password with PKCS#1 padding, Base64-encodes it and
 * posts it with the phone to user/loginCheck. On success the user is stored through LoginUtils,
 * other screens are told by broadcast and EventBus, the main activity opens and this one closes.
 * The static helpers encrypt with a key the caller passes in.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.broadcastEvent.EventOrderRefresh;
import cc.caltetia.yungou.shopping.EasyWorkerApp;
import cc.caltetia.yungou.shopping.Gson.CityGson;
import cc.caltetia.yungou.shopping.Gson.RASGson;
import cc.caltetia.yungou.shopping.Gson.UserGson;
import cc.caltetia.yungou.shopping.Utils.Base64Coder;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.madel.MainMader.AccountModel;
import cc.caltetia.yungou.shopping.madel.MainMader.Login.LoginMDelegate;
import cc.caltetia.yungou.shopping.madel.MainMader.Login.LoginModel;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;
import cc.caltetia.yungou.shopping.view.loadingView.mima.PsdLoadingView;

import com.google.gson.Gson;
import com.mykar.framework.KLog.KLog;

import de.greenrobot.event.EventBus;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginMDelegate, NavigationBar.NavigationBarListener {
    private Button btn_one, bn_register;
    private TextView tv_wangjimima;
    private PsdLoadingView ed_mima;
    private EditText ed_tel;
    private Intent intent;
    private RSAPublicKey publicKey;
    private RSAPublicKeySpec spec;
    private KeyFactory factory;
    private byte[] afterencrypt;
    private String string, password, phone, mimas, encryptedPassword;
    private EasyWorkerApp easyWorkerApp;
    protected Gson mGson;
    private NavigationBar navigationBar;
    private LoginModel loginModel;
    private AccountModel accountModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        iniview();
        Mode();
    }

    private void Mode() {
        loginModel = new LoginModel();
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);

        bn_register = (Button) findViewById(R.id.bn_register);
        btn_one = (Button) findViewById(R.id.btn_one);
        ed_tel = (EditText) findViewById(R.id.ed_tel);
        tv_wangjimima = (TextView) findViewById(R.id.tv_wangjimima);
        ed_mima = (PsdLoadingView) findViewById(R.id.ed_mima);

        btn_one.setOnClickListener(this);
        tv_wangjimima.setOnClickListener(this);
        bn_register.setOnClickListener(this);
        // Fills the phone field with the mobile number stored by LoginUtils, and skips this when
        // that value is null or empty.
        if (!TextUtils.isEmpty(LoginUtils.getMoblie()))
            ed_tel.setText(LoginUtils.getMoblie());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_one:
                phone = ed_tel.getText().toString();
                password = ed_mima.getText().toString();
                // Only the password is checked for emptiness; the phone is sent as typed.
                if (password.equals("")) {
                    showToast("请输入密码");
                } else {
                    // The loading state started here ends when the getRSAKey reply arrives or in
                    // onMessageFail.
                    ed_mima.startLoading();
                    easyWorkerApp = new EasyWorkerApp();
                    // rsa() reads modulus through the instance held in this field, while the
                    // getRSAKey handler writes to another new instance, so the key reaches rsa()
                    // only if EasyWorkerApp shares modulus across instances.
                    if (easyWorkerApp.modulus.equals("")) {
                        ModeUtils modeUtils = new ModeUtils();
                        JSONObject parameters = new JSONObject();
                        // The parameter object is empty; the reply is handled in
                        // onMessageResponseSuccess, which then calls rsa().
                        modeUtils.ajxaCallBack("common/getRSAKey", parameters, LoginActivity.this);
                    } else {
                        rsa(); //登录回调
                    }
                }
                break;
            case R.id.tv_wangjimima:
                intent = new Intent(this, password_Activity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.bn_register:
                intent = new Intent(this, Registers_Activity.class);
                startActivity(intent);
                break;
        }
    }

    private void rsa() {
        // The public exponent is a hex string, parsed in base 16 below like the modulus; the
        // pExponent value the server returns is not read here.
        String pe = "10001";
        try {

            //生成公钥和私钥
            KeyPairGenerator keyPairGen = null;
            keyPairGen = KeyPairGenerator.getInstance("RSA");
            //初始化密钥对生成器
            keyPairGen.initialize(1024, new SecureRandom());
            //生成一个密钥对
            KeyPair keyPair = keyPairGen.generateKeyPair();
            RSAPublicKey rp = (RSAPublicKey) keyPair.getPublic();
            RSAPrivateKey rr = (RSAPrivateKey) keyPair.getPrivate();
            rp.getModulus();
            rp.getPublicExponent();
            EasyWorkerApp easyWorkerApp = this.easyWorkerApp;
            String modulus1 = easyWorkerApp.modulus;
            // The modulus must be a hex string; for example "ff" parses to 255. An empty or
            // non-hex value throws NumberFormatException, which the final catch takes, and the
            // password is then left unencrypted.
            BigInteger modulus = new BigInteger(modulus1, 16);

            BigInteger publicExponent = new BigInteger(pe, 16);

            RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(

                    modulus, publicExponent);


            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            RSAPublicKey rsaPublicKey = (RSAPublicKey) keyFactory.generatePublic
                    (rsaPublicKeySpec);
            // PKCS#1 v1.5 padding limits the plaintext to the key length in bytes minus 11. With a
            // 1024-bit modulus (128 bytes), at most 117 password bytes fit; longer input throws
            // IllegalBlockSizeException, which is caught below.
            Cipher cipher1 = Cipher.getInstance("RSA/ECB/PKCS1PADDING");



            cipher1.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            //加密原文
            String plainText = password;
            //加密
            byte[] afterencrypts = cipher1.doFinal(plainText.getBytes());
            String s = null;
            s = new String(Base64Coder.encode(afterencrypts));
            // Kept in a field so the request built after the try block can read it.
            encryptedPassword = s;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (Exception e) {
            KLog.e("TAs", e);
            e.printStackTrace();
        }

        // This runs even if encryption threw: the exception is only logged, and encryptedPassword
        // keeps its previous value.
        ModeUtils modeUtils = new ModeUtils();
        JSONObject parameters = new JSONObject();
        try {
            // The phone number is sent under the key email.
            parameters.put("email", phone);
            parameters.put("password", encryptedPassword);
            parameters.put("type", "android");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("user/loginCheck", parameters, LoginActivity.this);
        showProgress(null);
    }


    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {
            case "common/getRSAKey":
                // The field's loading state ends once the key arrives; rsa() then calls
                // showProgress.
                ed_mima.stopLoading();
                RASGson rasGson = mGson.fromJson(data.toString(), RASGson.class);
                EasyWorkerApp easyWorkerApp = new EasyWorkerApp();
                // Both key parts are written to a new EasyWorkerApp; rsa() uses its own fixed
                // exponent and reads modulus through the easyWorkerApp field set in onClick.
                easyWorkerApp.pExponent = rasGson.getResult().getPExponent();
                easyWorkerApp.modulus = rasGson.getResult().getModulus();
                rsa();
                break;
            case "user/loginCheck":
                intent = new Intent();
                // The broadcast carries the action com.gasFragment and a gasName extra, for any
                // receiver registered for that action.
                intent.setAction("com.gasFragment");
                intent.putExtra("gasName", "核反应能量加油站");
                sendBroadcast(intent);

                // Posts EventOrderRefresh on the default EventBus for its subscribers.
                EventBus.getDefault().post(new EventOrderRefresh());
                UserGson userGson = mGson.fromJson(data.toString(), UserGson.class);
                KLog.e("TAG", userGson.getResult().getUid());
                // Saves the parsed user, then its uid and the logged-in flag; the main activity
                // starts only after these are stored.
                LoginUtils.addLoginer(userGson);
                LoginUtils.setUID(userGson.getResult().getUid());//设置uid
                LoginUtils.setTemporary(1);//设置登录状态
                intent = new Intent(this, EcmobileMainActivity.class);
                startActivity(intent);
                // Finishing takes the login screen off the back stack, so Back from the main
                // activity does not return here.
                finish();
                break;
        }
    }

    @Override
    public void onMessageFail(String url, String msg, int code, JSONObject data) {
        super.onMessageFail(url, msg, code, data);
        switch (url) {
            // A failed key fetch or a refused login stops the password field's loading state.
            case "common/getRSAKey":
            case "user/loginCheck":
                ed_mima.stopLoading();
                break;
        }
    }

    /**
     * RSA公钥加密
     */
    public static String encryptByPublicKey(byte[] data, String publicKey) {
        // Stays null when any step throws; the exception is only logged.
        String string = null;
        try {
            //base64编码的公钥
            byte[] decoded = Base64.decode(publicKey, Base64.DEFAULT);
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(decoded);
            // Asks for the provider named BC; if it is absent, getInstance throws and null is
            // returned.
            KeyFactory kf = KeyFactory.getInstance("RSA", "BC");
            Key pubKey = kf.generatePublic(pubKeySpec);
            //RSA加密
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            byte[] encodedData = cipher.doFinal(data);
            string = new String(Base64Coder.encode(encodedData));
        } catch (Exception e) {
            KLog.e("TAG", e);
        }
        return string;
    }

    public static String encryptDataByPublicKey(byte[] srcData,
                                                PublicKey publicKey) {
        // processData returns null when the cipher fails, and that null is passed as it is to
        // Base64.encodeToString.
        byte[] resultBytes = processData(srcData, publicKey, Cipher.ENCRYPT_MODE);
        return Base64.encodeToString(resultBytes, Base64.DEFAULT);
    }

    /**
     * The mode selects Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE; any cipher exception is printed
     * and null is returned.
     */
    private static byte[] processData(byte[] srcData, Key key, int mode) {
        byte[] resultBytes = null;

        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(mode, key);
            resultBytes = cipher.doFinal(srcData);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        return resultBytes;
    }

    @Override
    public void net4city(CityGson cityGson) {

    }

    @Override
    public void net4Login() {
        Intent intent = new Intent(this, EcmobileMainActivity.class);
        startActivity(intent);
    }

    @Override
    public void net4loginSuccess() {

    }

    @Override
    public void net4edSuccess() {
        rsa();
    }

    @Override
    public void net4telSuccess() {

    }

    @Override
    public void net4fail() {

    }

    @Override
    public void net4outlogin() {

    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

    }
}
