/*
 * Confirmation popup built on BasePopView that inflates a dialog layout with a message and two
 * buttons; the no button closes it, and the yes button calls the registered listener before
 * closing.
 */
package cc.caltetia.yungou.shopping.view.loadingView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.caltetia.yungou.R;

public class PopView_banben extends BasePopView
{
    public TextView msg;
    public PopView_banbens lister;
    public TextView queding, quxiao;

    public PopView_banben(Activity activity)
    {
        super(activity);
    }

    /**
     * This is a void method named like the class, not a constructor: call it after construction to
     * register the listener that the yes button invokes.
     */
    public void PopView_banben(PopView_banbens listener)
    {
        this.lister = listener;
    }

    @Override
    protected View initPopView(LayoutInflater inflater)
    {
        View popView = inflater.inflate(R.layout.bee_dialog_layout, null);
        queding = (TextView) popView.findViewById(R.id.yes);
        quxiao = (TextView) popView.findViewById(R.id.no);
        msg = (TextView) popView.findViewById(R.id.dialog_message);
        queding.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        return popView;
    }

    @Override
    public void onClick(View v)
    {
        // Any exception, including one from the listener, is printed and swallowed; if
        // choose4Ablums throws, dismiss is skipped and the popup stays open.
        try
        {
            switch (v.getId())
            {
                case R.id.no:
                    dismiss();
                    break;
                case R.id.yes:
                    lister.choose4Ablums();
                    dismiss();
                    break;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public interface PopView_banbens
    {
        void choose4Ablums();
    }
}
