/*
 * Builds a ViewPager whose page count and background colours both come from PAGE_COLORS; each page
 * is a full-size ImageView with the same placeholder image. A page-change listener shows btn_start
 * only on the last page. Tapping the button starts EcmobileMainActivity in a cleared task.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;

/**
 * First-run guide opened by StartActivity: three pages to swipe through; the last shows
 * btn_start ("立即体验"), which opens the main screen and closes the guide.
 */
public class ExampleGuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The array length sets both the page count and which page is last, so adding a colour adds a
     * page.
     */
    private static final int[] PAGE_COLORS = {Color.parseColor("#FF7F24"), Color.parseColor("#4FA3E0"), Color.parseColor("#5CB85C")};

    private ViewPager vp_guide;
    private Button btn_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        btn_start = (Button) findViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);
        vp_guide.setAdapter(new GuideAdapter());
        vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This is not called for the first page at start-up, so the button's visibility
                // there comes from the layout. With three colours the button shows at position 2
                // and hides at 0 and 1.
                btn_start.setVisibility(position == PAGE_COLORS.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start) {
            Intent intent = new Intent(this, EcmobileMainActivity.class);
            // StartActivity stays under the guide on a first run; the main screen starts a fresh
            // task so Back does not return to that splash.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGE_COLORS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView page = new ImageView(ExampleGuideActivity.this);
            // position runs from 0 to getCount() - 1, so it always indexes PAGE_COLORS.
            page.setBackgroundColor(PAGE_COLORS[position]);
            page.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            page.setImageResource(R.mipmap.zhanwei);
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the ImageView added in instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }
    }
}
