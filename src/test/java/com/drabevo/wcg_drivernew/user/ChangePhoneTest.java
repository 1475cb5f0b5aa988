/*
 * Walks the change of login phone across its three screens. CheckPhoneActivity checks a new
 * number: the current number, a malformed one or a registered one each keep the screen, and a free
 * one starts ConfirmPhoneActivity with that number. ConfirmPhoneActivity needs the SMS code before
 * it goes on to UpdatePhoneSuccessActivity, whose button leads to the password login and closes
 * the flow. The backend is then asked to log in with each number to show which one the account now
 * uses.
 */
package com.drabevo.wcg_drivernew.user;

import android.content.Intent;
import android.widget.EditText;

import com.drabevo.wcg_drivernew.AppTestBase;
import com.drabevo.wcg_drivernew.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.drabevo.wcg_drivernew.user.LoginBySMSActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangePhoneTest extends AppTestBase {

    /**
     * Types phone into the check field and presses next.
     */
    private static void next(CheckPhoneActivity activity, String phone) {
        ((EditText) activity.findViewById(R.id.update_phone_check_et_phone)).setText(phone);
        activity.findViewById(R.id.update_phone_check_btn).performClick();
    }

    @Test
    public void aFreeNumberConfirmedByItsCodeBecomesTheLoginPhone() throws Exception {
        String phone = newPhone(), taken = newPhone(), newPhone = newPhone();
        register(taken, "secret1");
        loggedIn(phone);
        CheckPhoneActivity check = Robolectric.setupActivity(CheckPhoneActivity.class);
        assertEquals("当前手机号：" + phone, text(check.findViewById(R.id.update_phone_check_current)));
        // The current number again: after half a second of main looper time, still no toast has
        // appeared.
        next(check, phone);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(ShadowToast.getLatestToast());
        // Four digits fail the local format check, and the toast is already there without any
        // wait.
        next(check, "1391");
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        next(check, taken);
        waitFor(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        next(check, newPhone);
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // take it on the next line.
        waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        Intent confirmIntent = shadowOf(check).getNextStartedActivity();

        ConfirmPhoneActivity confirm = Robolectric.buildActivity(ConfirmPhoneActivity.class, confirmIntent).setup().get();
        assertEquals(newPhone, text(confirm.findViewById(R.id.update_phone_et_phone)));
        confirm.findViewById(R.id.update_phone_btn_ok).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.update_phone_tv_captcha).performClick();
        // The captcha button starts a countdown, and 1.5 s after the click its label reads 59s or
        // 58s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(text(confirm.findViewById(R.id.update_phone_tv_captcha)).matches("5[89]s"));
        ((EditText) confirm.findViewById(R.id.update_phone_et_captcha)).setText(code(newPhone, 7));
        confirm.findViewById(R.id.update_phone_btn_ok).performClick();
        waitFor(confirm::isFinishing);
        assertEquals(UpdatePhoneSuccessActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

        UpdatePhoneSuccessActivity success = Robolectric.setupActivity(UpdatePhoneSuccessActivity.class);
        // The success button opens the password login and finishes both this screen and the
        // earlier check screen.
        success.findViewById(R.id.update_phone_success_btn_ok).performClick();
        assertEquals(LoginByPasswordActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        assertTrue(check.isFinishing());
        assertTrue(success.isFinishing());
        // The new phone logs in with the old password and the old phone no longer can; as
        // elsewhere in these tests, a 4000 in the reply marks success.
        assertTrue(post("/Account/LoginByPassword", "UserName", newPhone, "Password", "secret1").contains("4000"));
        assertFalse(post("/Account/LoginByPassword", "UserName", phone, "Password", "secret1").contains("4000"));
    }
}
