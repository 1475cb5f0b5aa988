/*
 * Guide screen: a ViewPager of pages, a row of dot indicators and a jump button, all inflated into
 * this FrameLayout. Callers supply pages through setViewList or setImageViewList and dot drawables
 * through setDotsResId. Each page change stores the position in index, highlights the matching
 * dot, and shows the jump button only on the last page. Dots are built only when there are pages,
 * the dot row is visible and both drawable ids are nonzero, so setDotsResId may be called before
 * or after the pages are set. Clicking jump stores a flag in the "setting" preferences, which
 * getGuided reads back, and then notifies the listener.
 */
package com.drabevo.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabevo.wcg_drivernew.R;

import java.util.ArrayList;
import java.util.List;

public class GuidePageView extends FrameLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * The adapter reads this field directly, so each time the list is replaced a new adapter is
     * set on the pager as well.
     */
    private List<View> viewList;

    private final static String GUIDED = "guided";
    private LinearLayout dotsLL;
    private Button jumpBTN;
    /**
     * One dot per page, in page order. It stays null until initDots has built the dots.
     */
    private ImageView[] dots;
    /**
     * Position of the current page. It is shared by the dot highlighting and the jump-button rule.
     */
    private int index;
    /**
     * Drawable ids for the dot states. 0 means not yet set.
     */
    private int unCheckDot;
    private int checkDot;
    private Context context;

    public GuidePageView(Context context) {
        super(context);
        initView(context);
    }

    public GuidePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public GuidePageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private ViewPager viewPager;

    private GuidePageAdapter adapter;

    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as the root attaches the layout's children directly, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.guide_page_view, this);
        viewPager = (ViewPager) findViewById(R.id.guide_page_view_vp);
        dotsLL = (LinearLayout) findViewById(R.id.guide_page_view_ll_dots);
        jumpBTN = (Button) findViewById(R.id.guide_page_view_btn_jump);
        jumpBTN.setOnClickListener(this);
        // The button starts hidden; onPageSelected shows it once the last page is reached.
        jumpBTN.setVisibility(View.INVISIBLE);
        viewPager.addOnPageChangeListener(this);
    }

    public void setViewList(List<View> viewList) {
        this.viewList = viewList;
        initDots();
        adapter = new GuidePageAdapter();
        viewPager.setAdapter(adapter);
        onPageSelected(viewPager.getCurrentItem());// the pager reports no selection of its first page
    }

    public void setImageViewList(int... ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        int length = ids.length;

        LinearLayout.LayoutParams params;
        // One LayoutParams object is shared by every page image.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        viewList = new ArrayList<View>();
        for (int i = 0; i < length; i++) {
            ImageView image = new ImageView(context);
            // The image is set as the background so it stretches to fill the whole page.
            image.setBackgroundResource(ids[i]);
            image.setLayoutParams(params);
            viewList.add(image);
        }
        initDots();
        adapter = new GuidePageAdapter();
        viewPager.setAdapter(adapter);
        onPageSelected(viewPager.getCurrentItem());// the pager reports no selection of its first page
    }

    /**
     * 设置点的显示
     */
    public void setDotsVisibility(boolean visibility) {
        if (visibility) {
            dotsLL.setVisibility(VISIBLE);
        } else {
            dotsLL.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 跳过按钮
     */
    public void setJumpButtonVisibility(boolean visibility) {
        if (visibility) {
            jumpBTN.setVisibility(VISIBLE);
        } else {
            jumpBTN.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化点
     */
    private void initDots() {
        if (viewList == null || viewList.size() == 0) {
            return;
        }
        // If the dot row is hidden when pages are set, no dots are built. Calling
        // setDotsVisibility(true) later does not build them; they appear only when initDots runs
        // again through setDotsResId or a new list.
        if (dotsLL.getVisibility() != VISIBLE) {
            return;
        }
        if (!hasDotsRes()) {
            return;
        }
        dotsLL.removeAllViews();
        int length = viewList.size();
        dots = new ImageView[length];
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 gives each dot an equal share of the row's spare space. The 15 px margins are
        // raw pixels.
        params.weight = 1;
        params.setMargins(15, 15, 15, 15);
        for (int i = 0; i < length; i++) {
            dots[i] = new ImageView(context);
            dots[i].setLayoutParams(params);
            dots[i].setBackgroundResource(unCheckDot);
            dotsLL.addView(dots[i]);
        }
        // index can be past the end of a new, shorter list if the pager was on a later page, so it
        // is checked before use.
        if (index < length) {
            dots[index].setBackgroundResource(checkDot);
        }
    }

    /**
     * 设置点的index
     */
    private void setDotsIndex() {
        // dots stays null until initDots has built them, so page changes before that skip the
        // indicator. Dots kept from an earlier, shorter list mark only the pages they have.
        if (dots == null || dots.length <= 0) {
            return;
        }
        for (int i = 0; i < dots.length; i++) {
            dots[i].setBackgroundResource(unCheckDot);
        }
        if (index < dots.length) {
            dots[index].setBackgroundResource(checkDot);
        }
    }

    public void setDotsResId(int checkDot, int unCheckDot) {
        this.checkDot = checkDot;
        this.unCheckDot = unCheckDot;
        initDots();
    }

    /**
     * 是否有点的图片
     */
    private boolean hasDotsRes() {
        // The product is 0 when either id is 0, which is the default before setDotsResId is
        // called.
        if (checkDot * unCheckDot == 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // The jump button is the only view that registers this listener.
        switch (v.getId()) {
            case R.id.guide_page_view_btn_jump:
                // The flag is saved before the listener runs, so the listener can rely on
                // getGuided returning true.
                setGuided();
                if (onJumpClickListener != null) {
                    onJumpClickListener.onJumpClick();
                }
                break;
        }
    }

    private class GuidePageAdapter extends PagerAdapter {

        public GuidePageAdapter() {

        }

        @Override
        public int getCount() {
            if (viewList != null) {
                return viewList.size();
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is itself the key returned by instantiateItem, so a plain identity
            // check is enough.
            return view == object;
        }

        /**
         * Removes the page view held for this position from the pager.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position));
        }

        /**
         * Adds the page view to the pager and returns that same view as the page key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewList.get(position), 0);
            return viewList.get(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        index = position;
        if (viewList != null) {
            // With 4 pages, the button shows only at position 3. With an empty list, size - 1 is
            // -1, so the button stays hidden.
            if (index != (viewList.size() - 1)) {
                jumpBTN.setVisibility(View.INVISIBLE);
            } else {
                jumpBTN.setVisibility(View.VISIBLE);
            }
        }
        setDotsIndex();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setGuided() {
        // commit writes to storage synchronously on the calling thread.
        SharedPreferences sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(GUIDED, true);
        editor.commit();
    }

    public static boolean getGuided(Context context) {
        boolean guided;

        // Uses the same preferences file and key as setGuided, and returns false until the jump
        // button has been clicked.
        SharedPreferences sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);

        guided = sharedPreferences.getBoolean(GUIDED, false);
        return guided;
    }

    /**
     * Optional. When it is null, a jump click only saves the flag.
     */
    OnJumpClickListener onJumpClickListener;

    public void setOnJumpClickListener(OnJumpClickListener onJumpClickListener) {
        this.onJumpClickListener = onJumpClickListener;
    }

    public interface OnJumpClickListener {
        void onJumpClick();
    }
}
