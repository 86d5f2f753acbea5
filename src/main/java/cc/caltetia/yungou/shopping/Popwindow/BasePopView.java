/*
 * Base for full-screen popups: the constructor asks the subclass for its content view through
 * initPopView and wraps it in a focusable, outside-touchable PopupWindow with a translucent
 * background. showPopView and dismiss then toggle that window, anchored to the activity's decor
 * view.
 */
package cc.caltetia.yungou.shopping.Popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopView implements View.OnClickListener{
	public View popView;
	protected LayoutInflater inflater;
	protected Activity activity;
	public PopupWindow pop;
	
	public BasePopView(Activity activity){
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		// initPopView runs inside the superclass constructor, before any subclass field
		// initializers, so an override must not rely on its own class's initialized fields.
		popView = initPopView(inflater);
		pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		pop.setBackgroundDrawable(dw);
	}
	protected abstract View initPopView(LayoutInflater inflater);
	public void showPopView(){
		// Guarded by isShowing, so a second call while the popup is visible does nothing.
		if(!pop.isShowing()){
			pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		}
	}
	public void dismiss(){
		if(null != pop && pop.isShowing()){
			pop.dismiss();
		}
	}
	
}
