/*
 * Launch screen that asks the server for the number of goods in the cart and then picks either the
 * first-run guide or the main screen. If LoginUtils has no guide flag yet (null or empty),
 * ExampleGuideActivity starts at once and the flag is set to "1", so later launches skip the
 * guide. Otherwise the splash view fades in over three seconds and then opens EcmobileMainActivity
 * and finishes. The cart reply arrives separately in onMessageResponseSuccess and stores a cart
 * flag based on whether the count is non-zero.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.TYGson;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;

import com.google.gson.Gson;
import com.mykar.framework.KLog.KLog;

import org.json.JSONObject;

public class StartActivity extends BaseActivity {

    private Context context;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private Intent intent;
    protected Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view=View.inflate(this,R.layout.splash,null);
        setContentView(view);
        KLog.e("TAG","33333333333333333333333");
        modeUtils=new ModeUtils();
        parameters=new JSONObject();
        // The request is sent before the branch, so the cart flag is refreshed on both the
        // first-run path and the normal path. The reply may arrive after navigation has already
        // begun.
        modeUtils.ajxaCallBack("shoppingCart/countGoodsInCart",parameters,this);
        KLog.e("TAG", LoginUtils.getYindao());
        // Unlike the fade branch, this branch does not call finish on the splash screen.
        if (LoginUtils.getYindao()==null||LoginUtils.getYindao().equals(""))
        {
            intent=new Intent(this,ExampleGuideActivity.class);
            startActivity(intent);
            LoginUtils.setYindao("1");
        }else {
            //生成一个渐显的动画
            AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
            aa.setDuration(3000);    //设置动画时间为3秒
            view.setAnimation(aa);    //给view设置动画
            //启动的界面停留3秒才执行
            aa.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Navigation happens only when the fade ends, which ties the time spent on the
                    // splash to the 3000 ms animation.
                    redirectto();
                }
            });
        }


    }

    @Override
    public void onMessageResponseSuccess(String method, JSONObject json) {
        super.onMessageResponseSuccess(method, json);
        mGson=new Gson();
        switch (method)
        {
            case "shoppingCart/countGoodsInCart":
                TYGson tyGson = mGson.fromJson(json.toString(), TYGson.class);
                KLog.e("TAG",tyGson.getResult().getCount());
                // Only presence matters: counts of 1 and 3 both store "1", and 0 stores an empty
                // string.
                if (tyGson.getResult().getCount()!=0)
                {
                    LoginUtils.setGwcsize("1");
                }else{
                    LoginUtils.setGwcsize("");
                }
                break;
            }
    }

    /**
     * redirect to EcmobileMainActivity
     */
    private void redirectto(){

        Intent intent = new Intent(this, EcmobileMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onMessageResponseFail(String url, String msg, int code) {
        dimessProgress();
        relogin(code);
    }
}
