/*
 * Bottom sheet for entering a six-digit payment password. The content view comes from initPopView
 * and feeds a GridPasswordView. When six characters are present, the sheet closes and the listener
 * gets the text. showPopView replaces the inherited window with a content-height one and forces
 * the soft keyboard up before showing it. The cancel icon closes the sheet and clears the digits,
 * and the forget link opens Pay_pwdActivity.
 */
package cc.caltetia.yungou.shopping.Popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.Pay_pwdActivity;
import cc.caltetia.yungou.shopping.view.loadingView.pwd.GridPasswordView;

import com.mykar.framework.ApplicationHolder;

public class PopView_EditPayPwd extends BasePopView {

	/**
	 * 密码输入框
	 */
	private GridPasswordView gpv_pay_pwd;
	private TextView bt_forget_pwd;
	
	private ImageView img_cancel;
	
	/**
	 * Must be set before the user can type six digits, because onTextChanged calls it
	 * unconditionally.
	 */
	OnPopEditPayListener listener;
	public PopView_EditPayPwd(Activity activity) {
		super(activity);
	}
	
	public void setOnPopEditPayListener(OnPopEditPayListener listener){
		this.listener = listener;
	}
	
	public interface OnPopEditPayListener{
		void editFinish(String psw);
	}
	

	@Override
	protected View initPopView(LayoutInflater inflater) {
		View popView = inflater.inflate(R.layout.popview_edit_pay_pwd, null);
		img_cancel = (ImageView) popView.findViewById(R.id.img_cancel);
		gpv_pay_pwd = (GridPasswordView) popView.findViewById(R.id.gpv_pay_pwd);
		bt_forget_pwd = (TextView) popView.findViewById(R.id.bt_forget_pwd);
		gpv_pay_pwd.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			public void onTextChanged(String psw) {
				// Completion is detected here by length, since onInputFinish is left empty. Typing
				// the sixth digit gives length 6 and fires once. The popup is dismissed before
				// editFinish runs, so the listener sees it already closed.
				if(6 == psw.length()){
					dismiss();
					listener.editFinish(psw);
				}
			}
			public void onInputFinish(String psw) {
			}
		});
		img_cancel.setOnClickListener(this);
		bt_forget_pwd.setOnClickListener(this);
		return popView;
	}
	
	public void clear(){
		gpv_pay_pwd.clearPassword();
	}
	
	@Override
	public void showPopView() {
		//宽度铺满，高度自适应
		pop = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		pop.setBackgroundDrawable(dw);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);

		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); //必须要设置这个,不能全部按照系统默认的设置,告诉我们要显示键盘的了 
        // The keyboard is toggled and the input modes are set before showAtLocation. PopupWindow
        // applies soft-input and input-method modes when it is next shown, so this order matters.
        showKeyBoard(); // 弹出键盘  
        
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
	}
	//弹出键盘  
    private void showKeyBoard() {  
        InputMethodManager imm = (InputMethodManager) ApplicationHolder.getmApplication().getSystemService(Context.INPUT_METHOD_SERVICE);  
        // toggleSoftInput flips the keyboard's current state. The SOFT_INPUT_STATE_VISIBLE flag
        // set below asks the popup window to show the keyboard as well.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,  
                0);  
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); //避免键盘不被弹出的问题 
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);//这个也很关键 
    }  
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_forget_pwd:
			// The popup is not dismissed here, so it stays open behind the started activity.
			Intent intent=new Intent(activity, Pay_pwdActivity.class);
			intent.putExtra("daan","");
			activity.startActivity(intent);
			break;
		case R.id.img_cancel:
			dismiss();
			// Clearing after dismiss makes the next showPopView start with empty boxes; clear()
			// offers the same reset to callers.
			gpv_pay_pwd.clearPassword();
			break;
		default:
			break;
		}
	}
}
