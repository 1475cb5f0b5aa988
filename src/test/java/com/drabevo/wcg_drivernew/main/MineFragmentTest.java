/*
 * Checks the mine tab of HomeActivity, which mineTab opens by clicking the tab button and flushing
 * the fragment transaction so the tab's views can be found at once. One test sets a real name on
 * the backend, logs in again, and checks the profile fields, the badges and the screen each row
 * opens. The other logs out and checks that the session ends in memory, in preferences and on the
 * backend, and that each row then leads to the password login instead.
 */
package com.drabevo.wcg_drivernew.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drabevo.wcg_drivernew.AppTestBase;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.LoginBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.mine.AuthActivity;
import com.drabevo.wcg_drivernew.mine.CarAddActivity;
import com.drabevo.wcg_drivernew.user.CheckPhoneActivity;
import com.drabevo.wcg_drivernew.user.LoginByPasswordActivity;
import com.drabevo.wcg_drivernew.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTestBase {

    private static HomeActivity mineTab() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.home_rbtn_mine).performClick();
        // executePendingTransactions makes the tab switch happen now; without it findViewById
        // could miss the fragment's views.
        home.getSupportFragmentManager().executePendingTransactions();
        return home;
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * This removes the intent it returns, so each call sees only the activity started by the click
     * just before it.
     */
    private static Intent next(HomeActivity home) {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theProfileShowsTheDriverAndItsRowsOpenAuthCarAndPhone() throws Exception {
        String phone = newPhone();
        // The name is posted for the logged-in driver before the second login, so the profile read
        // afterwards carries it.
        postAs(loggedIn(phone), "/Customer/CustomerAuthInfor", "RealName", "李四");
        logIn(phone); // the badges follow the login, as a new login gives them
        HomeActivity home = mineTab();
        waitFor(() -> "李四".equals(text(home, R.id.mine_fm_tv_name)));
        assertEquals(phone, text(home, R.id.mine_fm_tv_phone));
        // This driver has a real name but no car, and the info badge and the car badge differ
        // accordingly.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_info_renzheng).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_car_renzheng).getVisibility());
        assertTrue(home.findViewById(R.id.mine_fm_btn_logout).isEnabled());

        home.findViewById(R.id.mine_fm_rl_auth).performClick();
        assertEquals(AuthActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.mine_fm_rl_car).performClick();
        assertEquals(CarAddActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.mine_fm_phone_layout).performClick();
        assertEquals(CheckPhoneActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionAndTheRowsThenAskForLogin() throws Exception {
        LoginBean login = loggedIn(newPhone());
        HomeActivity home = mineTab();
        // A new driver has no name yet, so the name field shows the placeholder.
        waitFor(() -> "未设置姓名".equals(text(home, R.id.mine_fm_tv_name)));
        repliesHandled(); // the profile loads twice, at init and resume
        home.findViewById(R.id.mine_fm_btn_logout).performClick();
        waitFor(() -> "您还没有登录".equals(text(home, R.id.mine_fm_tv_name)));
        assertEquals("注册/登录", text(home, R.id.mine_fm_tv_phone));
        assertFalse(home.findViewById(R.id.mine_fm_btn_logout).isEnabled());
        // Logout clears the static login and the stored login preference, and the backend also
        // rejects the old LoginBean, whose profile request now answers that the login has expired.
        assertNull(DataConstant.loginBean);
        assertFalse(PreferencesUtils.isContains(home, "login"));
        assertTrue(postAs(login, "/Customer/AchieveCustomerInformation", "CustomId", login.getSource().getUserId()).contains("登录已失效"));

        home.findViewById(R.id.mine_fm_rl_auth).performClick();
        Intent auth = next(home);
        assertEquals(LoginByPasswordActivity.class.getName(), auth.getComponent().getClassName());
        // The temp extra holds the full class name of the screen that the row would have opened.
        assertEquals("com.drabevo.wcg_drivernew.mine.AuthActivity", auth.getStringExtra("temp"));
        home.findViewById(R.id.mine_fm_rl_car).performClick();
        assertEquals("com.drabevo.wcg_drivernew.mine.CarAddActivity", next(home).getStringExtra("temp"));
        home.findViewById(R.id.mine_fm_phone_layout).performClick();
        assertEquals(LoginByPasswordActivity.class.getName(), next(home).getComponent().getClassName());
        // The profile header starts the login for a result, so it is read from
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        home.findViewById(R.id.mine_fm_ll_mine).performClick();
        assertEquals(LoginByPasswordActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
