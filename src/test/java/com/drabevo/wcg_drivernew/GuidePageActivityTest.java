package com.drabevo.wcg_drivernew;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {

    @Test
    public void launcherShowsThreeGuidePages() {
        GuidePageActivity activity = Robolectric.setupActivity(GuidePageActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_page_view_vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.guide_page_view_ll_dots)).getChildCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.guide_page_view_btn_jump).getVisibility());
    }
}
