/*
 * Application entry point. On creation it registers itself with the framework holder, pins the
 * font scale to the default, and builds an AccountModel that it hands itself to as a
 * MainMDelegate. When the model calls net4mainuccess, the app calls setRSA on the same model and
 * passes itself. Its other delegate callbacks do nothing.
 */
package cc.caltetia.yungou.shopping;

import android.content.res.Configuration;
import android.content.res.Resources;

import cc.caltetia.yungou.BeeFramework.BeeFrameworkApp;
import cc.caltetia.yungou.shopping.Gson.CityGson;
import cc.caltetia.yungou.shopping.madel.MainMader.AccountModel;
import cc.caltetia.yungou.shopping.madel.MainMader.MainMDelegate;

import com.mykar.framework.ApplicationHolder;

import java.util.ArrayList;

import org.json.JSONObject;

public class EasyWorkerApp extends BeeFrameworkApp implements MainMDelegate {

    /**
     * The shared session and key strings start empty, and this class never assigns them.
     */
    public static String SESSION = "";
    public static String KEY = "";
    public static String pExponent ="";
    public static String modulus ="";
    public static String versionName;

    private AccountModel accountModel;
    /**
     * Returns the object in the inherited instance field, creating one with the constructor only
     * while that field is null. The cast narrows the field to this class.
     */
    public static EasyWorkerApp getInstance() {
        if(instance == null) {
            instance = new EasyWorkerApp();
        }
        return (EasyWorkerApp) instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化应用程序，必要的 , 不可移除。
        ApplicationHolder.setmApplication(this);

        //屏蔽系统字体大小更改
        unSppuortSystemFont();

        // Runs after the holder is set. net4mainuccess later calls into the model this step
        // creates, so it relies on this having run.
        inimode();

    }

    private void inimode() {
        accountModel = new AccountModel();
        accountModel.delSupervisor(this);

    }

    //屏蔽系统字体大小更改
    public void unSppuortSystemFont() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // setToDefaults gives a font scale of 1.0. Replacing the resource configuration with it
        // drops any larger or smaller text size chosen in system settings.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    @Override
    public void net4mainuccess() {
        accountModel.setRSA(this);

    }

    @Override
    public void net4city(ArrayList<CityGson.ResultBean.DataBean> data, ArrayList<CityGson.ResultBean.DataBean.ChildBeanX> area, ArrayList<CityGson.ResultBean.DataBean.ChildBeanX.ChildBean> city) {

    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject rootData) {

    }

    @Override
    public void onMessageResponseFail(String url, String message, int errorCode) {

    }

    @Override
    public void onMessageFail(String url, String message, int errorCode, JSONObject rootData) {

    }
}
