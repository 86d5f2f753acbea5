/*
 * A CountDownTimer that writes the seconds left to the given TextView on each tick and restores it
 * when done; nothing happens until start() is called on it.
 */
package cc.caltetia.yungou.shopping.Utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on a "get code" label: while it runs the label is disabled and shows the seconds
 * left, e.g. "59s"; at the end it is enabled again and reads "重新获取".
 */
public class TimeCountDownUtils extends CountDownTimer {

    private TextView textView;

    public TimeCountDownUtils(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division floors, so 59600 ms left shows "59s".
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText("重新获取");
    }
}
