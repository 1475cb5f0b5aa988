/*
 * Row of masked boxes for entering a code, one box per character. index points at the next empty
 * box, which gets the blue outline. input fills boxes in order and appends to password, backSpace
 * removes the last one, and clear empties every box. The default is six boxes.
 */
package com.drabevo.view;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevo.utils.DensityUtil;
import com.drabevo.utils.StringUtil;
import com.drabevo.wcg_drivernew.R;

public class InputBoxView extends LinearLayout {
    TextView[] boxes;
    Context context;

    public InputBoxView(Context context) {
        super(context);
        initView(context);
    }

    public InputBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Six boxes with no padding or margin. getDimension returns pixels, which setBoxes applies
        // as a pixel text size.
        setBoxes(6, 0, 0, getResources().getColor(R.color.MainGray), getResources().getDimension(R.dimen.midle_two));
    }

    public void setBoxes(int numberCount, int padding, int maigin, int textColor, float textSize) {
        // lenght limits how many characters input accepts and how many boxes setBoxesStyle
        // restyles.
        lenght = numberCount;
        removeAllViews();
        boxes = new TextView[numberCount];
        // Every box is 50 dp square, converted to pixels, and all boxes share these params.
        LayoutParams params = new LayoutParams(DensityUtil.dip2px(context, 50.0F), DensityUtil.dip2px(context, 50.0F));
        params.setMargins(maigin, maigin, maigin, maigin);
        for (int i = 0; i < numberCount; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setPadding(padding,padding,padding,padding);
            boxes[i].setTextColor(textColor);
            boxes[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            boxes[i].setLayoutParams(params);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setBackground(getResources().getDrawable(R.drawable.shape_gray_white));
            // The password transformation shows each entered character as a dot.
            boxes[i].setTransformationMethod(PasswordTransformationMethod.getInstance());
            addView(boxes[i]);
        }
        // Highlights the box at the current index, which is box 0 on the first build.
        boxes[index].setBackground(getResources().getDrawable(R.drawable.shape_blue_white));
    }

    int lenght = 0;
    int index = 0;
    String password = "";

    public void input(String string) {
        if (index < lenght) {
            // backSpace trims only one character, so each call should pass exactly one character
            // to keep password and the boxes in step.
            password = StringUtil.appand(password, string);
            boxes[index].setText(string);
            index++;
            setBoxesStyle();
        }
    }

    public void clear() {
        password = "";
        // Only the filled boxes, 0 to index - 1, need clearing.
        for (int i = index - 1; i > -1; i--) {
            boxes[i].setText("");
        }
        index = 0;
        setBoxesStyle();
    }

    public String getPassword() {
        return password;
    }

    public void backSpace() {
        if (index > 0) {
            index--;
            boxes[index].setText("");
            // Removes the character that belonged to the box just emptied.
            password = password.substring(0, password.length() - 1);
            setBoxesStyle();
        }
    }

    private void setBoxesStyle() {
        for (int i = 0; i < lenght; i++) {
            boxes[i].setBackground(getResources().getDrawable(R.drawable.shape_gray_white));
        }
        // Once every box is filled, index equals lenght and no box is highlighted.
        if (index < lenght && index >= 0) {
            boxes[index].setBackground(getResources().getDrawable(R.drawable.shape_blue_white));
        }
    }


    public int getIndex() {
        return index;
    }
}
