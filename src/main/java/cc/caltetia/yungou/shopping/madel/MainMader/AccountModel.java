/*
 * Sends three requests whose replies pass through the base model's shared callback before any
 * parsing. Each request is signed with the MD5 of its parameters text, a '#', and a second string:
 * the formatted time for common/getKey, and the EasyWorkerApp KEY for the others. delSupervisor
 * fetches that key and stores it in the static key field and on EasyWorkerApp, so it needs to
 * succeed before the other requests can sign with the fetched key. setRSA copies the returned RSA
 * exponent and modulus to EasyWorkerApp.
 */
package cc.caltetia.yungou.shopping.madel.MainMader;

import android.database.sqlite.SQLiteDatabase;

import cc.caltetia.yungou.shopping.EasyWorkerApp;
import cc.caltetia.yungou.shopping.Gson.GetkeyGson;
import cc.caltetia.yungou.shopping.Gson.RASGson;
import cc.caltetia.yungou.shopping.SQ.DBManager;
import cc.caltetia.yungou.shopping.Utils.Md5;

import com.mykar.framework.commonlogic.model.BaseSingleModel;
import com.mykar.framework.commonlogic.model.BeeCallback;
import com.mykar.framework.network.androidquery.callback.AjaxStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountModel extends BaseSingleModel {

    private SQLiteDatabase db;
    private DBManager dbm;

    /**
     * Holds the last key parsed from a successful common/getKey reply, and stays empty until then.
     */
    public static String key = "";

    /**
     * Parses a decimal count of seconds since the epoch and formats it as yyyyMMddHHmmss in the
     * default time zone; non-numeric input makes Long.valueOf throw NumberFormatException.
     */
    public static String getStrTime(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        long lcc_time = Long.valueOf(cc_time);
        // Seconds are turned back into milliseconds for Date, so sub-second precision is already
        // lost: 1234567 ms passed as 1234 formats the instant 1234000 ms.
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;

    }

    public void delSupervisor(final MainMDelegate delegate) {
        String url = "common/getKey";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                AccountModel.this.callback(url, jo, delegate);
                // responStatus is read only after the base callback above has run on this reply.
                if (responStatus.code == 0) {
                    GetkeyGson getkeyGson = mGson.fromJson(jo.toString(), GetkeyGson.class);
                    key = getkeyGson.getResult().getKey();

                    EasyWorkerApp e = new EasyWorkerApp();
                    e.KEY = key;

                    delegate.net4mainuccess();
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        String parameters = "";
        String strTime = "";
        //字符拼接的顺序要注意
        Long time = System.currentTimeMillis();
        // This is hand-built text rather than JSONObject output, and the sign hashes exactly this
        // string, so the two must match. A time of 1234567 gives {timestamp:1234567}.
        parameters = "{timestamp:" + time + "}";
        // No key exists before this call, so the second half of the sign is the same instant cut
        // to whole seconds and formatted by getStrTime.
        strTime = getStrTime("" + time / 1000);
        params.put("parameters", parameters);
        params.put("sign", Md5.md5(parameters + "#" + strTime));
        cb.url(url).type(JSONObject.class).params(params).method(1);
        aq.ajax(cb);
    }

    public void setRSA(final MainMDelegate delegate) {
        String url = "common/getRSAKey";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                AccountModel.this.callback(url, jo, delegate);
                if (responStatus.code == 0) {
                    RASGson rASGson = mGson.fromJson(jo.toString(), RASGson.class);
                    EasyWorkerApp e = new EasyWorkerApp();
                    e.pExponent = rASGson.getResult().getPExponent();
                    e.modulus = rASGson.getResult().getModulus();
            }
        }
    };

    HashMap<String, Object> params = new HashMap<> ();
    //字符拼接的顺序要注意
    Long time = System.currentTimeMillis ();
    JSONObject parameters = new JSONObject ();

    try {
        parameters.put ("timestamp", time);
        } catch (JSONException e) {
                e.printStackTrace ();
                }
    params.put ("parameters", parameters);
    EasyWorkerApp e = new EasyWorkerApp ();
    // The concatenation uses JSONObject.toString, the compact form such as {"timestamp":1234567};
    // that exact text plus '#' and KEY is what gets hashed.
    params.put ("sign", Md5.md5 (parameters + "#" + e.KEY));
    cb.url (url).type (JSONObject.class).params (params).method (1);
    aq.ajax (cb);
    }


    public void setxh(String goodsUid,String xh,final MainMDelegate delegate) {
        String url = "order/placeOrderCheck";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                AccountModel.this.callback(url, jo, delegate);
                if (responStatus.code == 0) {

                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        //字符拼接的顺序要注意
        Long time = System.currentTimeMillis();
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("timestamp", time);
            parameters.put("goodsuid", goodsUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The chosen numbers go under a key built from the goods id, so goodsUid 42 gives
        // selectNumbers42. Because they sit outside parameters, the sign does not cover them.
        params.put("selectNumbers" + goodsUid, xh);
        params.put("parameters", parameters);
        EasyWorkerApp e = new EasyWorkerApp();
        params.put("sign", Md5.md5(parameters + "#" + e.KEY));
        cb.url(url).type(JSONObject.class).params(params).method(1);
        aq.ajax(cb);
    }
}
