/*
 * Main screen that shows the main layout and implements the two account delegate callbacks, both
 * of which do nothing.
 */
package cc.caltetia.yungou.shopping;

import android.os.Bundle;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.CityGson;
import cc.caltetia.yungou.shopping.madel.MainMader.AccountModel;
import cc.caltetia.yungou.shopping.madel.MainMader.MainMDelegate;

import com.mykar.framework.KLog.KLog;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements MainMDelegate {

    private AccountModel accountModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Only the application class hands itself to its model through delSupervisor; this model
        // gets no delegate here.
        accountModel = new AccountModel();
        // Logs an error when no application context is available, and onCreate carries on either
        // way.
        if(getApplicationContext()==null){
            KLog.e("TAG","888888888888888");
        }

    }

    @Override
    public void net4mainuccess() {

    }

    @Override
    public void net4city(ArrayList<CityGson.ResultBean.DataBean> data, ArrayList<CityGson.ResultBean.DataBean.ChildBeanX> area, ArrayList<CityGson.ResultBean.DataBean.ChildBeanX.ChildBean> city) {

    }
}
