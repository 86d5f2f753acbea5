/*
 * The constructor inflates dialog_normal and wires both buttons, and the listeners are read only
 * at click time, so setOnBtnClickL works before or after show. title and content return this for
 * chaining.
 */
package cc.caltetia.yungou.shopping.YYH;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cc.caltetia.yungou.R;

/**
 * A prompt with a title, a message and two buttons: the left one cancels ("取消"), the right one
 * confirms ("确定"). A button without a listener just closes the dialog.
 */
public class NormalDialog extends Dialog {

    private TextView tv_title;
    private TextView tv_content;
    private OnBtnClickL leftListener;
    private OnBtnClickL rightListener;

    public NormalDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_normal);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    // A set listener replaces the default close, so the dialog stays open unless
                    // the listener dismisses it.
                    leftListener.onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
        findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    public NormalDialog content(String content) {
        tv_content.setText(content);
        return this;
    }

    public NormalDialog title(String title) {
        tv_title.setText(title);
        return this;
    }

    /** left: the cancel button, right: the confirm button. */
    public void setOnBtnClickL(OnBtnClickL left, OnBtnClickL right) {
        // Either one may be null, which brings back plain dismissal for that button.
        leftListener = left;
        rightListener = right;
    }
}
