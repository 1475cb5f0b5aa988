/*
 * Walks the forgotten-password screen through its input checks, a rejected code and an accepted
 * one, then logs in through the back end to show that only the new password still works. Each
 * check is read from the latest toast, and the screen finishing marks a completed reset.
 */
package com.drabevo.wcg_drivernew.user;

import android.widget.EditText;

import com.drabevo.wcg_drivernew.AppTestBase;
import com.drabevo.wcg_drivernew.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ForgetPassWordActivityTest extends AppTestBase {

    /**
     * Sets all three fields and clicks submit, so each call runs the screen's checks once; the
     * order here is phone, code, password.
     */
    private static void fill(ForgetPassWordActivity activity, String phone, String code, String password) {
        ((EditText) activity.findViewById(R.id.forget_phone_number)).setText(phone);
        ((EditText) activity.findViewById(R.id.forget_verificationcode)).setText(code);
        ((EditText) activity.findViewById(R.id.forget_password)).setText(password);
        activity.findViewById(R.id.forget_btn).performClick();
    }

    @Test
    public void aVerifiedCodeSetsTheNewPasswordInPlaceOfTheOld() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        ForgetPassWordActivity activity = Robolectric.setupActivity(ForgetPassWordActivity.class);
        // Too short for a phone number, so the phone check fails before the code is looked at.
        fill(activity, "1390", "", "");
        assertEquals("您输入的手机号有误！", ShadowToast.getTextOfLatestToast());
        fill(activity, phone, "", "");
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        fill(activity, phone, "123456", "12345");
        assertEquals("密码至少为6位！", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.forget_getcode).performClick();
        String code = code(phone, 4);
        // Picks a code that surely differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        fill(activity, phone, code.equals("000000") ? "111111" : "000000", "newpass1");
        repliesHandled(); // the wrong code's reply, before the right code is sent
        assertFalse(activity.isFinishing());
        fill(activity, phone, code, "newpass1");
        waitFor(activity::isFinishing);

        assertTrue(post("/Account/LoginByPassword", "UserName", phone, "Password", "newpass1").contains("4000"));
        assertFalse(post("/Account/LoginByPassword", "UserName", phone, "Password", "secret1").contains("4000"));
    }
}
