/*
 * Builds each of the app's custom views on a Robolectric activity and checks them through their
 * public setters and what ends up in their child views, the window or the drawn pixels. Click
 * listeners append to the clicks list, so the order of callbacks can be compared as one string.
 * JUnit creates the fields anew for each test, so the tests share nothing.
 */
package com.drabevo.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.utils.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<String> clicks = new ArrayList<>();

    @Test
    public void guidePageViewCanHideItsDotsAndShowItsJumpButton() {
        GuidePageView view = new GuidePageView(activity);
        view.setDotsVisibility(false);
        view.setDotsResId(R.drawable.cy, R.drawable.y);
        view.setImageViewList(R.drawable.guid1, R.drawable.guid2);
        // With dots hidden, setImageViewList adds no dots to the dots container.
        assertEquals(0, ((FrameLayout) view).<android.widget.LinearLayout>findViewById(R.id.guide_page_view_ll_dots).getChildCount());
        view.setJumpButtonVisibility(true);
        assertEquals(View.VISIBLE, view.findViewById(R.id.guide_page_view_btn_jump).getVisibility());

        // Dots are built only by a list set while dots are visible; hiding them afterwards does
        // not remove the ones already built.
        view.setDotsVisibility(true);
        view.setImageViewList(R.drawable.guid1, R.drawable.guid2);
        view.setDotsVisibility(false);
        view.setImageViewList(R.drawable.guid1, R.drawable.guid2, R.drawable.guid3); // the two dots stay
        // Selecting the last of three pages, index 2, leaves the jump button visible.
        view.onPageSelected(2);
        assertEquals(View.VISIBLE, view.findViewById(R.id.guide_page_view_btn_jump).getVisibility());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void titleAndCodeBoxTextIsSizedOnceForTheScreen() {
        // Under xhdpi the dimension in pixels is fixed, and the text size must equal it exactly,
        // so each view applies it as pixels once and does not scale it again.
        float title = activity.getResources().getDimension(R.dimen.titleSize);
        assertEquals(title, ((TextView) new TitleView(activity).findViewById(R.id.title_view_tv_title)).getTextSize(), 0.01);
        float box = activity.getResources().getDimension(R.dimen.midle_two);
        assertEquals(box, ((TextView) new InputBoxView(activity).getChildAt(0)).getTextSize(), 0.01);
    }

    @Test
    public void titleViewShowsItsAreasPassesClicksAndClampsItsAlpha() {
        TitleView title = new TitleView(activity);
        // The left area starts gone until it is given content.
        assertEquals(View.GONE, title.findViewById(R.id.title_view_rl_left).getVisibility());
        title.setLeftText("返回");
        title.setRightImage(R.drawable.logo);
        title.setOnLeftClickListener(v -> clicks.add("left"));
        title.setOnRightClickListener(v -> clicks.add("right"));
        // Setting the left text makes the left area visible.
        assertEquals(View.VISIBLE, title.findViewById(R.id.title_view_rl_left).getVisibility());
        assertEquals("返回", ((TextView) title.findViewById(R.id.title_view_tv_left)).getText().toString());
        assertNotNull(((ImageView) title.findViewById(R.id.title_view_iv_right)).getDrawable());
        title.findViewById(R.id.title_view_rl_left).performClick();
        title.findViewById(R.id.title_view_rl_right).performClick();
        assertEquals("[left, right]", clicks.toString());

        // Alpha is clamped to 0..255: 300 becomes 255 and -5 becomes 0.
        title.setBackgroundAlpha(300);
        assertEquals(255, title.findViewById(R.id.title_view_bg).getBackground().getAlpha());
        title.setBackgroundAlpha(-5);
        assertEquals(0, title.findViewById(R.id.title_view_bg).getBackground().getAlpha());
    }

    @Test
    public void myDialogPassesYesAndNoAndCanDropItsNoButton() {
        MyDialog dialog = new MyDialog(activity);
        dialog.setOnFontButtoClickListener(new MyDialog.OnFontButtoClickListener() {
            public void onYesFontButtoClick(MyDialog dlg) {
                clicks.add("yes");
            }

            public void onNoFontButtoClick(MyDialog dlg) {
                clicks.add("no");
            }
        });
        dialog.show();
        dialog.findViewById(R.id.btn_yes_layout_mydialog).performClick();
        dialog.findViewById(R.id.btn_no_layout_mydialog).performClick();
        assertEquals("[yes, no]", clicks.toString());
        // setNoCancel hides both the no button and the divider next to it.
        dialog.setNoCancel();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_no_layout_mydialog).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.view_partition_layout).getVisibility());
    }

    @Test
    public void myPopupWindowDimsTheWindowWhileShownAndShowDownToggles() {
        View anchor = activity.getWindow().getDecorView();
        MyPopupWindow popup = new MyPopupWindow(activity, R.layout.gridview, 200, 200);
        popup.showInWindow(anchor, Gravity.BOTTOM, 0, 0);
        assertTrue(popup.isShowing());
        // While the popup shows, the activity window is dimmed to alpha 0.3, and dismiss puts it
        // back to 1.
        assertEquals(0.3f, activity.getWindow().getAttributes().alpha, 1e-6);
        popup.dismiss();
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 1e-6);

        popup.showDown(anchor, 0, 0);
        assertTrue(popup.isShowing());
        // A second showDown on a popup that is already showing closes it.
        popup.showDown(anchor, 0, 0);
        assertFalse(popup.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pieChartDrawsItsProgressRingAndInnerDisc() {
        PieChartTextView pie = new PieChartTextView(activity);
        // The first color paints the progress part of the ring and the second the inner disc; the
        // rest of the ring is expected white.
        pie.setColor(Color.RED, Color.GREEN);
        pie.setProgress(0.25f); // a quarter, counter-clockwise from the top: the top-left quadrant
        // At 140 by 140 the points (24,24) and (116,24) mirror each other across the middle, and
        // (70,70) is the centre.
        pie.measure(View.MeasureSpec.makeMeasureSpec(140, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(140, View.MeasureSpec.EXACTLY));
        pie.layout(0, 0, 140, 140);
        Bitmap picture = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);
        pie.draw(new Canvas(picture));
        assertEquals(Color.RED, picture.getPixel(24, 24));    // the ring, top left
        assertEquals(Color.WHITE, picture.getPixel(116, 24)); // the ring, top right: no progress there
        assertEquals(Color.GREEN, picture.getPixel(70, 70));  // the inner disc
    }

    @Test
    public void toastUtilShowsOneToastForEveryCall() {
        // ToastUtil reuses one Toast: the second call changes its text and duration instead of
        // making a new toast.
        ToastUtil.showShort(activity, "一");
        Toast first = ShadowToast.getLatestToast();
        ToastUtil.showLong(activity, "二");
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals("二", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, first.getDuration());
    }
}
