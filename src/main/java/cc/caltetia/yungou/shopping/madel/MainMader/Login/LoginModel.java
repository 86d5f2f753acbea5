/*
 * Sends the login-check and area-data requests, each signed as the MD5 of the parameters JSON
 * text, a '#', and EasyWorkerApp's KEY. Replies go through the base model's callback first, and
 * only a zero responStatus code leads to parsing and a delegate call. A successful login is
 * recorded through LoginUtils before net4Login fires, so the delegate can rely on that state. A
 * successful area request hands the whole parsed CityGson to net4city.
 */
package cc.caltetia.yungou.shopping.madel.MainMader.Login;

import cc.caltetia.yungou.shopping.EasyWorkerApp;
import cc.caltetia.yungou.shopping.Gson.CityGson;
import cc.caltetia.yungou.shopping.Gson.UserGson;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.Md5;

import com.mykar.framework.KLog.KLog;
import com.mykar.framework.commonlogic.model.BaseSingleModel;
import com.mykar.framework.commonlogic.model.BeeCallback;
import com.mykar.framework.network.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel extends BaseSingleModel {

    ArrayList<CityGson.ResultBean.DataBean> datas = new ArrayList<CityGson.ResultBean.DataBean> ();
    ArrayList<CityGson.ResultBean.DataBean.ChildBeanX> areas = new ArrayList<CityGson.ResultBean.DataBean.ChildBeanX> ();
    ArrayList<CityGson.ResultBean.DataBean.ChildBeanX.ChildBean> cityss = new ArrayList<CityGson.ResultBean.DataBean.ChildBeanX.ChildBean> ();

    /**
     * 登录判定接口
     *
     * @param tel
     * @param mima
     * @param delegate
     */
    public void getLogin(String tel, String mima, final LoginMDelegate delegate) {
        String url = "user/loginCheck";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject> () {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                LoginModel.this.callback (url, jo, delegate);
                if (responStatus.code == 0) {
                    UserGson u = mGson.fromJson (jo.toString (), UserGson.class);
                    KLog.e ("TAG", u.getResult ().getUid ());
                    // Stores the parsed user, its uid and a temporary flag of 1 before notifying
                    // the delegate, so net4Login runs with the login state already saved.
                    LoginUtils.addLoginer (u);
                    LoginUtils.setUID (u.getResult ().getUid ());
                    LoginUtils.setTemporary (1);
                    delegate.net4Login ();
                }
            }
        };
        HashMap<String, Object> params = new HashMap<> ();
        //字符拼接的顺序要注意
        Long time = System.currentTimeMillis ();

        JSONObject parameters = new JSONObject ();

        try {
            // The tel argument is sent under the email field.
            parameters.put ("email", tel);
            parameters.put ("password", mima);
            parameters.put ("type", "android");
            parameters.put ("timestamp", time);
        } catch (JSONException e) {
            // A failed put is only printed; the request still goes out with whatever fields were
            // added.
            e.printStackTrace ();
        }
        params.put ("parameters", parameters);
        EasyWorkerApp e = new EasyWorkerApp ();
        // The signed text is the JSONObject's toString with all four fields, and the same object
        // is sent as parameters.
        params.put ("sign", Md5.md5 (parameters + "#" + e.KEY));

        cb.url (url).type (JSONObject.class).params (params).method (1);
        aq.ajax (cb);
    }

    /**
     * 获取城市接口
     *
     * @param delegate
     */
    public void getcity(final LoginMDelegate delegate) {
        String url = "common/getAreaDataByJson";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject> () {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                LoginModel.this.callback (url, jo, delegate);
                if (responStatus.code == 0) {
                    CityGson cityGson = mGson.fromJson (jo.toString (), CityGson.class);
                    // Nothing is filtered or flattened here; the delegate receives the whole area
                    // tree as parsed.
                    delegate.net4city (cityGson);
                }
            }
        };
        HashMap<String, Object> params = new HashMap<> ();
        //字符拼接的顺序要注意
        Long time = System.currentTimeMillis ();
        JSONObject parameters = new JSONObject ();
        try {
            parameters.put ("type", "list");
            parameters.put ("timestamp", time);
        } catch (JSONException e) {
            e.printStackTrace ();
        }
        params.put ("parameters", parameters);
        EasyWorkerApp e = new EasyWorkerApp ();
        params.put ("sign", Md5.md5 (parameters + "#" + e.KEY));
        cb.url (url).type (JSONObject.class).params (params).method (1);
        aq.ajax (cb);
    }

}
