/*
 * Tests adding and editing a car on CarAddActivity, with its plate typed on
 * CarNumberInputKeyboard. The key helpers find the keyboard page by how many keys its grid holds,
 * 35 provinces or 36 letters and digits, and click keys by their label. A plate comes back to the
 * car screen through receiveResult, and only then can submit be used. carScreen opens HomeActivity
 * first so that the car attributes are loaded before the screen that reads them is built.
 */
package com.drabevo.wcg_drivernew.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.drabevo.wcg_drivernew.AppTestBase;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.LoginBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.data.UrlConstant;
import com.drabevo.wcg_drivernew.main.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarAddActivityTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The car screen as the app reaches it from home, where the car attributes were loaded. */
    private static CarAddActivity carScreen() throws Exception {
        Robolectric.setupActivity(HomeActivity.class);
        waitFor(() -> DataConstant.Propresult != null);
        return Robolectric.setupActivity(CarAddActivity.class);
    }

    /** The keyboard's page with this many keys: 35 provinces, or 36 letters and digits. */
    private static View page(CarNumberInputKeyboard keyboard, int keys) {
        ViewPager pager = (ViewPager) keyboard.findViewById(R.id.car_number_input_vp);
        for (int i = 0; ; i++) {
            View page = pager.getChildAt(i);
            if (((GridView) page.findViewById(R.id.car_number_input_gv_keyboard)).getAdapter().getCount() == keys) {
                return page;
            }
        }
    }

    /**
     * Clicks the first key whose label equals text, or fails the test with an AssertionError
     * naming the key.
     */
    private static void key(CarNumberInputKeyboard keyboard, int keys, String text) {
        GridView grid = (GridView) page(keyboard, keys).findViewById(R.id.car_number_input_gv_keyboard);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView key = (TextView) grid.getChildAt(i).findViewById(R.id.keyboard_item_tv_key);
            if (key.getText().toString().equals(text)) {
                key.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + text);
    }

    /**
     * The sure button is on the 36-key page.
     */
    private static void sure(CarNumberInputKeyboard keyboard) {
        page(keyboard, 36).findViewById(R.id.car_number_input_btn_sure).performClick();
    }

    /**
     * Measuring at an exact width of 600 px makes the GridView work out its column count, which
     * getNumColumns reports only after a measure.
     */
    private static int columns(GridView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return grid.getNumColumns();
    }

    /**
     * Opens the picker for field, then clicks item position on the activity's gridview, passing
     * the position again as the item id.
     */
    private static void pick(CarAddActivity activity, int field, int position) {
        activity.findViewById(field).performClick();
        activity.gridview.performItemClick(null, position, position);
    }

    @Test
    public void aNewCarTakesItsPlateLengthAndTypeAndThenEditsInPlace() throws Exception {
        String phone = newPhone();
        LoginBean login = loggedIn(phone);
        CarAddActivity activity = Robolectric.setupActivity(CarAddActivity.class); // as after a first login: no attributes yet
        // With no home screen opened before, the car screen loads the attributes itself.
        waitFor(() -> DataConstant.Propresult != null);
        activity.findViewById(R.id.car_add_tv_num).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        CarNumberInputKeyboard keyboard = Robolectric.buildActivity(CarNumberInputKeyboard.class, request.intent).setup().get();
        key(keyboard, 35, "津");
        // 津 and these seven keys make eight presses, but the content keeps seven characters, so
        // the last 6 is dropped and the plate reads 津B12345.
        for (String k : new String[]{"B", "1", "2", "3", "4", "5", "6"}) {
            key(keyboard, 36, k);
        }
        assertEquals("津B12345", text(keyboard, R.id.car_number_input_tv_content));
        // Delete leaves 津B1234, six characters, which the format check refuses.
        keyboard.findViewById(R.id.car_number_input_tv_delete).performClick();
        sure(keyboard);
        waitFor(() -> "车牌号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // Only plate.substring(6), the last digit of the phone, is typed, giving 津B1234 plus that
        // digit, so the plate differs with the phone; the text is then read back from the
        // keyboard.
        String plate = "津B1" + phone.substring(7);
        key(keyboard, 36, plate.substring(6));
        plate = text(keyboard, R.id.car_number_input_tv_content);
        sure(keyboard);
        assertTrue(keyboard.isFinishing());
        // The keyboard's result is passed to the car screen by hand, because Robolectric does not
        // deliver results from one activity to another.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(keyboard).getResultIntent());
        assertEquals(plate, text(activity, R.id.car_add_tv_num));
        // The submit listener is set only after the plate passes the backend check; in the
        // taken-plate test it stays unset.
        waitFor(() -> activity.findViewById(R.id.car_add_tv_submit).hasOnClickListeners());

        activity.findViewById(R.id.car_add_tv_submit).performClick();
        waitFor(() -> "请选择车长!".equals(ShadowToast.getTextOfLatestToast()));
        // Position 0 of the length list is 4.2米, and the length grid lays out in 3 columns while
        // the type grid uses 2.
        pick(activity, R.id.car_add_tv_length, 0);
        assertEquals("请选择车长", activity.titletv.getText().toString());
        assertEquals(3, columns(activity.gridview));
        assertEquals("4.2米", text(activity, R.id.car_add_tv_length));
        activity.findViewById(R.id.car_add_tv_submit).performClick();
        waitFor(() -> "请选择车型!".equals(ShadowToast.getTextOfLatestToast()));
        pick(activity, R.id.car_add_tv_type, 1);
        assertEquals(2, columns(activity.gridview));
        assertEquals("高栏", text(activity, R.id.car_add_tv_type));
        // A failed create keeps the screen open with the network toast, and the same submit
        // succeeds once requests go through again.
        offline(UrlConstant.CreateCar);
        activity.findViewById(R.id.car_add_tv_submit).performClick();
        waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        online();
        activity.findViewById(R.id.car_add_tv_submit).performClick();
        waitFor(activity::isFinishing);
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        // When reopened, the car shows read-only with an edit button, and one click turns the
        // button into submit and enables the fields.
        CarAddActivity again = carScreen();
        waitFor(() -> "修改车辆".equals(text(again, R.id.car_add_tv_submit))); // the car, read back
        assertEquals(plate, text(again, R.id.car_add_tv_num));
        assertEquals("4.2米", text(again, R.id.car_add_tv_length));
        assertEquals("高栏", text(again, R.id.car_add_tv_type));
        assertFalse(again.findViewById(R.id.car_add_tv_length).isEnabled());
        again.findViewById(R.id.car_add_tv_submit).performClick();
        assertEquals("提交", text(again, R.id.car_add_tv_submit));
        assertTrue(again.findViewById(R.id.car_add_tv_length).isEnabled());
        // Length position 3 is sent, and the car reply then contains CarLength 4.
        pick(again, R.id.car_add_tv_length, 3);
        again.findViewById(R.id.car_add_tv_submit).performClick();
        waitFor(again::isFinishing);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String car = postAs(login, "/Car/CarInformation", "CustomerId", login.getSource().getUserId());
        assertTrue(car, car.contains("\"CarLength\":4"));
    }

    @Test
    public void aTakenPlateIsRefusedAndTheKeyboardsBackAndDeleteStepBack() throws Exception {
        String other = newPhone();
        // A car with this plate is created directly for another driver, so when the next driver
        // picks it, it is refused.
        postAs(loggedIn(other), "/Car/CreateCar", "CarId", "", "CustomerId", DataConstant.loginBean.getSource().getUserId(),
                "CarNumber", "沪C88888", "CarLength", "1", "CarModel", "11", "Company", "");
        loggedIn(newPhone());
        CarAddActivity activity = carScreen();
        activity.findViewById(R.id.car_add_tv_num).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The keyboard is skipped here: the plate comes back as the carNumber extra of the result.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("carNumber", "沪C88888"));
        waitFor(() -> "此车辆已存在，请重新选择！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.findViewById(R.id.car_add_tv_submit).hasOnClickListeners());

        CarNumberInputKeyboard keyboard = Robolectric.setupActivity(CarNumberInputKeyboard.class);
        ViewPager pager = (ViewPager) keyboard.findViewById(R.id.car_number_input_vp);
        // A province key moves the pager to page 1, the letters, and deleting the only character
        // empties the content and goes back to page 0.
        key(keyboard, 35, "京");
        assertEquals(1, pager.getCurrentItem());
        keyboard.findViewById(R.id.car_number_input_tv_delete).performClick();
        assertEquals("", text(keyboard, R.id.car_number_input_tv_content));
        assertEquals(0, pager.getCurrentItem());
        key(keyboard, 35, "京");
        // Back with one character typed goes to the provinces page without closing; with index
        // forced to 0, back finishes the keyboard.
        keyboard.findViewById(R.id.car_number_input_tv_back).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(keyboard.isFinishing());
        keyboard.index = 0;
        keyboard.findViewById(R.id.car_number_input_tv_back).performClick();
        assertTrue(keyboard.isFinishing());
    }

    @Test
    public void theCarLengthWindowHoldsItsLayout() {
        // The window is only constructed, and its grid field must have been found in its layout.
        assertNotNull(new CarLengthWindow(Robolectric.setupActivity(Activity.class)).optionSGV);
    }

    @Test
    public void aPlateIsAProvinceALetterAndFiveLettersOrDigits() {
        CarNumberInputKeyboard keyboard = new CarNumberInputKeyboard();
        // A province, a letter, then five letters or digits: 粤BD1234 passes with a letter after
        // the first, 京112345 has a digit in second place, 京A1234 is one character short and
        // AA12345 has no province.
        assertTrue(keyboard.verifyCarNum("京A12345"));
        assertTrue(keyboard.verifyCarNum("粤BD1234"));
        assertFalse(keyboard.verifyCarNum("京112345"));
        assertFalse(keyboard.verifyCarNum("京A1234"));
        assertFalse(keyboard.verifyCarNum("AA12345"));
    }
}
