/*
 * Keeps the banner's dot indicator and tap reporting inside the pager. A page change listener
 * added in the constructor recolours the dots whenever a page is selected. setImages gives each
 * image a click listener that reports that image's list index. setDots and
 * setOnImageItemClickListener store what those listeners read later, so both must be set before
 * the first page change or tap.
 */
package cc.caltetia.yungou.shopping.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cc.caltetia.yungou.R;

import java.util.List;

/**
 * Banner pager. Its pages run past the image count, so page p shows image p % count: the dot of
 * that image is focused, and a tap on an image reports the image's index.
 */
public class MyViewPager extends ViewPager {

    private List<ImageView> dots;
    private OnImageItemClickListener onImageItemClickListener;

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the page to an image: with 4 dots, page 9 focuses dot 1.
                int current = position % dots.size();
                // Every dot is set on each change, so exactly one shows dot_focus.
                for (int i = 0; i < dots.size(); i++) {
                    dots.get(i).setImageResource(i == current ? R.drawable.dot_focus : R.drawable.dot_normal);
                }
            }
        });
    }

    public void setImages(List<ImageView> images) {
        for (int i = 0; i < images.size(); i++) {
            // Copying i into a final local gives each click listener its own fixed index.
            final int position = i;
            images.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageItemClickListener.onItemClick(position);
                }
            });
        }
    }

    public void setDots(List<ImageView> dots) {
        this.dots = dots;
    }

    public void setOnImageItemClickListener(OnImageItemClickListener onImageItemClickListener) {
        this.onImageItemClickListener = onImageItemClickListener;
    }

    public interface OnImageItemClickListener {

        void onItemClick(int position);
    }
}
