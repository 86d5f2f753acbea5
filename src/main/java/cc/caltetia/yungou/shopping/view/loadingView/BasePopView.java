/*
 * Base for full-screen popups. The constructor asks the subclass to inflate its content through
 * initPopView, wraps that content in a focusable PopupWindow that closes on outside touches, and
 * gives it a translucent dark background. Because initPopView runs inside the superclass
 * constructor, subclass field initializers have not run yet, and any explicit initializer would
 * overwrite what initPopView assigned.
 */
package cc.caltetia.yungou.shopping.view.loadingView;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopView implements View.OnClickListener{

    public View popView;
    public PopupWindow pop;
    protected Activity activity;
    protected LayoutInflater inflater;

    public BasePopView(Activity activity){
        this.activity = activity;
        inflater = LayoutInflater.from (activity);
        popView = initPopView(inflater);//初始化自定义pop显示布局
        pop = new PopupWindow(popView, FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);//实例化pop窗口对象
        pop.setFocusable(true);//设置pop的焦点
        pop.setOutsideTouchable(true);//允许外界消灭
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        pop.setBackgroundDrawable(dw);
    }

    public void showPopView(){
        // Guarded so that a second call while the popup is visible does nothing.
        if(!pop.isShowing()){
            pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM|Gravity.RIGHT, 0, 0);
        }
    }

    public void dismiss(){
        if(pop != null && pop.isShowing()){
            pop.dismiss();
        }
    }


    protected abstract View initPopView(LayoutInflater inflater);//完成控件对象的实例化


}
