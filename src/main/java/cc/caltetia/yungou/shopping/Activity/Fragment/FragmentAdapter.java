/*
 * Pages a ViewPager over the caller's array: page i is fragments[i], and the count is the array
 * length.
 */
package cc.caltetia.yungou.shopping.Activity.Fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of a ViewPager, one per given fragment, in order.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;

    public FragmentAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance each time; the pager asks only for pages it has not yet added.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
