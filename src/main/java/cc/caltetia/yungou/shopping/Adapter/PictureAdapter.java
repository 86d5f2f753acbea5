/*
 * Feeds a ViewPager banner from a fixed list of ImageViews and cycles through them by taking the
 * page position modulo the list size. instantiateItem moves the shared view onto the page that
 * asks for it, and destroyItem leaves it attached.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Banner pages that run on without end: page p shows image p % count. Each image is one view,
 * so it is moved to the page that asks for it.
 */
public class PictureAdapter extends PagerAdapter {

    private List<ImageView> images;

    public PictureAdapter(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages make the banner seem endless. The list must not be empty,
        // because instantiateItem divides by its size.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 images, page 7 shows image 7 % 3 = 1.
        ImageView image = images.get(position % images.size());
        // A view can have only one parent, so addView would throw if the image were still attached
        // to an earlier page.
        if (image.getParent() != null) {
            ((ViewGroup) image.getParent()).removeView(image);
        }
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Nothing to do: the image may already show on another page, and instantiateItem moves it.
    }
}
