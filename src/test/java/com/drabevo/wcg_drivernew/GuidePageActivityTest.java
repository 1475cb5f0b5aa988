/*
 * Checks the guide screen: a pager of three pages with one dot each, and a jump button shown only
 * on the last page. The dot backgrounds follow the current page. A click on jump stores "guided"
 * as true in the "setting" preferences, starts HomeActivity and finishes the guide.
 */
package com.drabevo.wcg_drivernew;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.drabevo.wcg_drivernew.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {

    @Test
    public void guideShowsThreePagesAndJumpsHomeFromTheLast() {
        GuidePageActivity activity = Robolectric.setupActivity(GuidePageActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_page_view_vp);
        LinearLayout dots = (LinearLayout) activity.findViewById(R.id.guide_page_view_ll_dots);
        View jump = activity.findViewById(R.id.guide_page_view_btn_jump);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // On the first page the jump button is hidden, not gone.
        assertEquals(View.INVISIBLE, jump.getVisibility());

        pager.setCurrentItem(1);
        assertEquals(View.INVISIBLE, jump.getVisibility());
        // The current page's dot uses cy and the others use y.
        assertEquals(shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId(), R.drawable.cy);
        assertEquals(shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId(), R.drawable.y);
        pager.setCurrentItem(2);
        // Only the last page, index 2, shows the button.
        assertEquals(View.VISIBLE, jump.getVisibility());

        jump.performClick();
        assertTrue(activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("guided", false));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
