/*
 * Exercises the password login screen: its local checks and the back end's refusal, a successful
 * login that stores the session and starts the follow-up screens, and the show-password box and
 * links. Which screens start after login follows the name and car flags in the back end's login
 * reply, so tests set a real name or a car through postAs before logging in. Started intents are
 * popped newest first, so the screen opened last is asserted first.
 */
package com.drabevo.wcg_drivernew.user;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.AppTestBase;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.main.HomeActivity;
import com.drabevo.wcg_drivernew.mine.AuthActivity;
import com.drabevo.wcg_drivernew.mine.CarAddActivity;
import com.drabevo.wcg_drivernew.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginByPasswordActivityTest extends AppTestBase {

    @Test
    public void passwordLoginSavesSessionAndOpensHomeWithAuthOnTop() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        LoginByPasswordActivity activity = Robolectric.setupActivity(LoginByPasswordActivity.class);
        ((EditText) activity.findViewById(R.id.login_phone_number)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_password)).setText("secret1");
        activity.findViewById(R.id.login_btn).performClick();

        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> activity.getFileStreamPath("cash_CarExtendProp").exists()); // the attributes, fetched and cached
        assertTrue(PreferencesUtils.getString(activity, "login").contains(phone));
        assertEquals(phone, DataConstant.loginBean.getSource().getMobile());
        Intent auth = shadow.getNextStartedActivity(); // the newest first: auth on top of home
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals(1, auth.getIntExtra("tag", 0));
        assertEquals(HomeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // After two intents have been popped nothing is left, so login started exactly those two
        // screens.
        assertNull("no second login screen", shadow.getNextStartedActivity());
        // The attribute lists fetched after login are also held in memory, not only in the cached
        // file.
        assertNotNull(DataConstant.Propresult.getSource());
    }

    /**
     * Opens a new screen per call and submits; it returns at once, before any reply, so callers
     * wait on toasts or started intents.
     */
    private static LoginByPasswordActivity loginWith(String phone, String password) {
        LoginByPasswordActivity activity = Robolectric.setupActivity(LoginByPasswordActivity.class);
        ((EditText) activity.findViewById(R.id.login_phone_number)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void loginChecksThePhoneThenThePasswordThenAsksTheBackEnd() throws Exception {
        // Ten digits fail the phone check before the empty password is reached; the eleven digits
        // at the next call pass it, so the password check speaks.
        loginWith("1380000000", "");
        assertEquals("请重新输入手机号！", ShadowToast.getTextOfLatestToast());
        loginWith("13800000001", "");
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        String phone = newPhone();
        register(phone, "secret1");
        LoginByPasswordActivity activity = loginWith(phone, "wrong12");
        // The toast carries the back end's refusal text for a wrong password.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refused login leaves no session behind.
        assertNull(DataConstant.loginBean);
    }

    @Test
    public void aDriverWithANameButNoCarGetsTheCarScreenAndWithBothHomeAlone() throws Exception {
        String phone = newPhone();
        // Sets a real name through the back end, so the next login reports base info but no car.
        postAs(loggedIn(phone), "/Customer/CustomerAuthInfor", "RealName", "张三");
        LoginByPasswordActivity activity = loginWith(phone, "secret1");
        // Peeking waits without taking the intent, so the get below still sees it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent car = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarAddActivity.class.getName(), car.getComponent().getClassName());
        assertEquals(1, car.getIntExtra("tag", 0));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The plate ends with digits from the phone to keep it apart from other drivers' plates:
        // for 13800000001, substring(6) gives 00001 and the plate 京A00001. CarLength 1 and
        // CarModel 11 must be attribute ids the back end knows, or it refuses the car.
        postAs(DataConstant.loginBean, "/Car/CreateCar", "CarId", "", "CustomerId", DataConstant.loginBean.getSource().getUserId(),
                "CarNumber", "京A" + phone.substring(6), "CarLength", "1", "CarModel", "11", "Company", "");
        // With both name and car reported, login starts only the home screen.
        LoginByPasswordActivity again = loginWith(phone, "secret1");
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theBoxShowsThePasswordAndTheLinksOpenTheOtherScreens() {
        // The temp extra names a class; the test only checks that it is passed on to the SMS and
        // register screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginByPasswordActivity.class)
                .putExtra("temp", "com.drabevo.wcg_drivernew.mine.CarAddActivity");
        LoginByPasswordActivity activity = Robolectric.buildActivity(LoginByPasswordActivity.class, intent).setup().get();
        EditText password = (EditText) activity.findViewById(R.id.login_password);
        ((CheckBox) activity.findViewById(R.id.login_isvisble)).setChecked(true);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        ((CheckBox) activity.findViewById(R.id.login_isvisble)).setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        activity.findViewById(R.id.login_loginbymobilenum).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginBySMSActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("com.drabevo.wcg_drivernew.mine.CarAddActivity", sms.getStringExtra("temp"));
        activity.findViewById(R.id.login_freeregister).performClick();
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("com.drabevo.wcg_drivernew.mine.CarAddActivity", register.getStringExtra("temp"));
        activity.findViewById(R.id.login_forgetpassword).performClick();
        assertEquals(ForgetPassWordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
