package cc.caltetia.yungou.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.EcmobileMainActivity;
import cc.caltetia.yungou.shopping.Activity.ExampleGuideActivity;
import cc.caltetia.yungou.shopping.Activity.StartActivity;
import cc.caltetia.yungou.shopping.Fragement.TabsFragment;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The start as a user meets it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestSupport {

    @Test
    public void firstLaunchShowsTheGuideWhichLeadsToTheMainScreen() throws Exception {
        LoginUtils.setYindao("");
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        settle();
        Intent guideIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(ExampleGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        ExampleGuideActivity guide = Robolectric.buildActivity(ExampleGuideActivity.class, guideIntent).setup().get();
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        guide.findViewById(R.id.btn_start).performClick();
        assertEquals(EcmobileMainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchFadesIntoTheMainScreenOnItsHomeTab() throws Exception {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent mainIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(EcmobileMainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertTrue(start.isFinishing());

        EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class, mainIntent).setup().get();
        settle();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_ONE);
        assertTrue(home.isVisible());
    }
}
