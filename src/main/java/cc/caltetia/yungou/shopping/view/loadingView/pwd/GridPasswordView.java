/*
 * Wraps a single numeric password EditText, capped at six characters, and turns each text change
 * into listener calls. afterTextChanged passes the whole current text to onTextChanged, and also
 * to onInputFinish once the length reaches six. clearPassword and getPassWord act directly on that
 * same EditText. Because clearing goes through the watcher, it also reports an empty string.
 */
package cc.caltetia.yungou.shopping.view.loadingView.pwd;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Six-digit pay-password box. Child 0 is the EditText that takes the digits; every change is
 * passed to onTextChanged, and onInputFinish follows once all six are in.
 */
public class GridPasswordView extends FrameLayout {

    /**
     * Both the input cap and the completion check use this value, so changing it changes both
     * together.
     */
    private static final int LENGTH = 6;

    private EditText editText;
    private OnPasswordChangedListener onPasswordChangedListener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // LengthFilter also applies to pastes and setText, so the text never exceeds six
        // characters and onInputFinish always receives exactly six.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.setGravity(Gravity.CENTER);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pay_pwdActivity reads the password without setting a listener.
                if (onPasswordChangedListener == null) {
                    return;
                }
                String password = s.toString();
                onPasswordChangedListener.onTextChanged(password);
                // Fires on every change that leaves six characters, so deleting a digit and typing
                // another calls it again.
                if (password.length() == LENGTH) {
                    onPasswordChangedListener.onInputFinish(password);
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener onPasswordChangedListener) {
        this.onPasswordChangedListener = onPasswordChangedListener;
    }

    public void clearPassword() {
        // The watcher sees this change, so a listener gets onTextChanged with an empty string and
        // no onInputFinish.
        editText.setText("");
    }

    public String getPassWord() {
        return editText.getText().toString();
    }

    public interface OnPasswordChangedListener {

        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
