/*
 * Covers the registration screen: a new phone gets a code, registers, is logged in and goes to the
 * auth screen over home while the login screen closes; the local checks fire in a fixed order; an
 * unticked agreement blocks submitting; and the agreement and back-to-login links work.
 */
package com.drabevo.wcg_drivernew.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drabevo.wcg_drivernew.AppTestBase;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.main.HomeActivity;
import com.drabevo.wcg_drivernew.mine.AuthActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTestBase {

    /**
     * Unlike the forgotten-password helper, the order here is phone, password, code; it fills all
     * three and submits.
     */
    private static void fill(Activity activity, String phone, String password, String code) {
        ((EditText) activity.findViewById(R.id.register_phone_number)).setText(phone);
        ((EditText) activity.findViewById(R.id.register_password)).setText(password);
        ((EditText) activity.findViewById(R.id.register_verificationcode)).setText(code);
        activity.findViewById(R.id.register_btn).performClick();
    }

    @Test
    public void aNewDriverRegistersIsLoggedInAndGoesOnToAuth() throws Exception {
        // Made first so the test can check that registering closes it as well.
        LoginByPasswordActivity login = Robolectric.setupActivity(LoginByPasswordActivity.class);
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        String phone = newPhone();
        ((EditText) activity.findViewById(R.id.register_phone_number)).setText(phone);
        activity.findViewById(R.id.register_getcode).performClick();
        waitFor(() -> activity.findViewById(R.id.register_VoiceVerifyCode).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.register_VoiceVerifyCode).performClick();
        waitFor(() -> "等待接听！".equals(ShadowToast.getTextOfLatestToast()));

        // The 2 lines up with the scene under which the back end checks codes at registration.
        fill(activity, phone, "secret1", code(phone, 2));
        waitFor(activity::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(phone, DataConstant.loginBean.getSource().getMobile());
        Intent auth = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals(1, auth.getIntExtra("tag", 0));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theChecksRunInOrderAndAnUntickedAgreementSendsNothing() throws Exception {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        // Each call fixes the previous failure to reach the next check: a three-digit phone, then
        // no password, a five-character one, then no code.
        fill(activity, "139", "", "");
        assertEquals("请重新输入手机号！", ShadowToast.getTextOfLatestToast());
        fill(activity, "13912345678", "", "");
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        fill(activity, "13912345678", "12345", "");
        assertEquals("密码至少为6位！", ShadowToast.getTextOfLatestToast());
        fill(activity, "13912345678", "123456", "");
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        // With every local check passed the request reaches the back end, whose code check refuses
        // it.
        fill(activity, "13912345678", "123456", "000000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Cleared so the assertion below catches any toast at all, not one left from earlier.
        ShadowToast.reset();
        ((CheckBox) activity.findViewById(R.id.resgister_isagree)).setChecked(false);
        // With the agreement unticked even a bad phone yields no toast, so submit does nothing.
        fill(activity, "139", "", "");
        assertNull(ShadowToast.getLatestToast());

        activity.findViewById(R.id.register_agreement).performClick();
        assertEquals(LoadWebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.register_existingtologin).performClick();
        // Going back to login finishes the screen with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
