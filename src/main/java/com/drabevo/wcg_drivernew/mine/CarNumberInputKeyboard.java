/*
 * Bottom-docked activity that builds a seven-character plate number from two pages of on-screen
 * keys and returns it to its caller. A ViewPager holds a province page and a letters-and-digits
 * page, both grid views filled by KeyBoardAdapter. Key taps append to carNumber and echo it in
 * textTV. The shared index field, refreshed on pager scroll-state changes, decides which keys are
 * accepted and what the back label does. The confirm button checks the text with verifyCarNum and,
 * on a match, sends it back under the extra "carNumber" with RESULT_OK.
 */
package com.drabevo.wcg_drivernew.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevo.base.BaseAppCompatActivity;
import com.drabevo.utils.DensityUtil;
import com.drabevo.utils.MeasureViewUtil;
import com.drabevo.utils.StringUtil;
import com.drabevo.view.ScrollGridView;
import com.drabevo.wcg_drivernew.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CarNumberInputKeyboard extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * 31 province keys plus four empty strings make 35 cells, which is seven full rows at the five
     * columns set in initViews.
     */
    private String[] province = {"京", "津", "沪", "渝", "蒙", "新", "藏", "宁", "桂", "黑", "吉", "辽", "冀", "青", "鲁", "豫",
            "苏", "浙", "皖", "闽", "云", "湘", "赣", "鄂", "甘", "晋", "陕", "贵", "粤", "川", "琼", "", "", "", "",};
    /**
     * Digits, then A to Z: 36 keys, which is six rows at the six columns set for the second page.
     */
    private String[] letter = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z",};
    ViewPager mainVP;
    TextView backTV;
    TextView textTV;
    TextView deleteTV;
    Button sureBTN;
    ScrollGridView provinceKey;
    ScrollGridView letterKey;
    /**
     * Pager pages in order: position 0 is the province grid and position 1 the letter grid. The
     * list is filled in initViews before the adapter is attached.
     */
    ArrayList<View> viewList = new ArrayList<View>();
    /**
     * Text typed so far. The key handler keeps it between zero and seven characters, with the
     * province first.
     */
    private String carNumber = "";
    /**
     * Page the pager was on at its last scroll-state change. It is read by the key handler and by
     * the back label.
     */
    int index = 0;

    /**
     * Serves the views in viewList directly, so each page object is its own view, which is what
     * isViewFromObject compares.
     */
    PagerAdapter adapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return viewList != null ? viewList.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    };

    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {


        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Takes the pager's current page whenever its scroll state changes. onPageSelected is
            // left empty, so index is refreshed only here.
            index = mainVP.getCurrentItem();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_number_input_keyboard);
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void init() {
        // Hides the base class's statusBar view on this bottom-docked screen.
        statusBar.setVisibility(View.GONE);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_number_input_tv_back:
                // From the letter page, back returns to the province page instead of closing. From
                // the province page it closes with no result set.
                if (index == 1) {
                    mainVP.setCurrentItem(0);
                } else {
                    finish();
                }
                break;
            case R.id.car_number_input_tv_delete:
                // Drops the last character, so "京A1" becomes "京A". Once nothing is left, the pager
                // returns to page 0, the only page whose keys accept input on an empty number.
                if (carNumber.length() > 0) {
                    carNumber = StringUtil.sub(carNumber, 0, carNumber.length() - 1);
                    textTV.setText(carNumber);
                    if (carNumber.length() == 0) {
                        mainVP.setCurrentItem(0);
                    }
                }
                break;
            case R.id.car_number_input_btn_sure:
                // An invalid number shows a toast and keeps the screen open.
                if (!verifyCarNum(carNumber)) {
                    Toast.makeText(getApplicationContext(),"车牌号码格式不正确",Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent data = new Intent();
                data.putExtra("carNumber",carNumber);
                setResult(RESULT_OK,data);
                finish();
                break;
        }
    }

    /**
     * 判断是否是正确的车牌
     */
    public boolean verifyCarNum(String carNum) {
        // Needs exactly seven characters: one character in U+4E00 to U+9FA5, one uppercase letter,
        // then five of A to Z, digit or underscore. For example "京A12345" matches, "京112345" fails
        // on the second character, and "京A1234" fails on length, because matches() tests the whole
        // string.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}");
        Matcher matcher = pattern.matcher(carNum);
        return matcher.matches();
    }

    protected void initViews() {
        mainVP = (ViewPager) findViewById(R.id.car_number_input_vp);
        backTV = (TextView) findViewById(R.id.car_number_input_tv_back);
        textTV = (TextView) findViewById(R.id.car_number_input_tv_content);
        deleteTV = (TextView) findViewById(R.id.car_number_input_tv_delete);

        backTV.setOnClickListener(this);
        deleteTV.setOnClickListener(this);

        // Both pages inflate the same grid layout. Only the letter page makes its confirm button
        // visible.
        View provinceView = LayoutInflater.from(this).inflate(R.layout.car_number_input_gridview, null);
        View letterView = LayoutInflater.from(this).inflate(R.layout.car_number_input_gridview, null);
        viewList.add(provinceView);
        viewList.add(letterView);

        provinceKey = (ScrollGridView) provinceView.findViewById(R.id.car_number_input_gv_keyboard);
        provinceKey.setNumColumns(5);
        KeyBoardAdapter keyboardAdapter = new KeyBoardAdapter(province);
        provinceKey.setAdapter(keyboardAdapter);

        letterKey = (ScrollGridView) letterView.findViewById(R.id.car_number_input_gv_keyboard);
        letterKey.setNumColumns(6);
        KeyBoardAdapter letterAdapter = new KeyBoardAdapter(letter);
        letterKey.setAdapter(letterAdapter);
        sureBTN = (Button) letterView.findViewById(R.id.car_number_input_btn_sure);
        sureBTN.setVisibility(View.VISIBLE);
        sureBTN.setOnClickListener(this);

        mainVP.setAdapter(adapter);
        mainVP.addOnPageChangeListener(changeListener);

        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mainVP.getLayoutParams();
        // Sizes the pager from the first value MeasureViewUtil.MeasureView returns for the letter
        // page, plus 25 pixels.
        p.height = MeasureViewUtil.MeasureView(letterView)[0] + 25;
        mainVP.setLayoutParams(p);

        // Full width, content height and bottom gravity, so this activity's window sits at the
        // bottom of the screen like a soft keyboard.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void finish() {
        // Detaches the pager listener before closing. This runs on every exit path, including back
        // and confirm.
        mainVP.removeOnPageChangeListener(changeListener);
        super.finish();
    }

    /**
     * Grid adapter over a string array. Each cell is a key that appends its text to carNumber
     * under the page rules in its click handler.
     */
    private class KeyBoardAdapter extends BaseAdapter {

        private String[] data;

        public KeyBoardAdapter(String[] data) {
            super();
            this.data = data;
        }

        @Override
        public int getCount() {
            return data != null ? data.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String key = data[position];
            ViewHolder holder;
            if (key != null) {
                convertView = LayoutInflater.from(CarNumberInputKeyboard.this).inflate(R.layout.keyboard_item, null);
                holder = new ViewHolder();
                holder.keyTV = (TextView) convertView.findViewById(R.id.keyboard_item_tv_key);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.keyTV.setText(key);

            // Sets 10 dp of padding on each side, converted by DensityUtil for the current screen.
            final int padding = DensityUtil.dip2px(CarNumberInputKeyboard.this, 10);

            holder.keyTV.setPadding(padding, padding, padding, padding);
            holder.keyTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Province keys count only on page 0 while the number is empty, and a tap then
                    // flips the pager to page 1. Letter keys count only on page 1 once a province
                    // is in and while the length is under seven. For example, from "京A1234" (six
                    // characters) one more tap gives "京A12345", and later taps are ignored until
                    // delete.
                    if (index == 0 && carNumber.length() == 0) {
                        carNumber = StringUtil.appand(carNumber, key);
                        mainVP.setCurrentItem(1);
                    } else if (index == 1 && carNumber.length() > 0 && carNumber.length() < 7) {
                        carNumber = StringUtil.appand(carNumber, key);
                    }
                    textTV.setText(carNumber);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView keyTV;
        }
    }

}
