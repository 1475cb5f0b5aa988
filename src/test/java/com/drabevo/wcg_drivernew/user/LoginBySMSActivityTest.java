/*
 * Exercises the SMS login screen: sending a code, the 60-second countdown on its button and the
 * voice-code link, logging in with the code, and refusals that leave the countdown stopped. After
 * a login it finishes itself and any password login screen, then starts the screen named by the
 * temp extra. The main looper's fake clock is advanced by hand so the countdown can be checked
 * without real waiting.
 */
package com.drabevo.wcg_drivernew.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabevo.wcg_drivernew.AppTestBase;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.mine.AuthActivity;
import com.drabevo.wcg_drivernew.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginBySMSActivityTest extends AppTestBase {

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Builds the screen with a temp extra; a null temp is used where the follow-up screen isn't
     * checked.
     */
    private static LoginBySMSActivity smsLogin(String temp) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginBySMSActivity.class).putExtra("temp", temp);
        return Robolectric.buildActivity(LoginBySMSActivity.class, intent).setup().get();
    }

    @Test
    public void anSmsCodeLogsInOpensTheWantedScreenAndClosesBothLoginScreens() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        // A password screen is made first so the test can see the SMS login close it too.
        LoginByPasswordActivity password = Robolectric.setupActivity(LoginByPasswordActivity.class);
        LoginBySMSActivity activity = smsLogin("com.drabevo.wcg_drivernew.mine.AuthActivity");
        ((EditText) activity.findViewById(R.id.bymobile_phone_number)).setText(phone);
        activity.findViewById(R.id.bymobile_getcode).performClick();
        // Runs the posted UI work so the button shows its sent state.
        shadowOf(getMainLooper()).idle();
        assertEquals("已发送", text(activity.findViewById(R.id.bymobile_getcode)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bymobile_VoiceVerifyCode).getVisibility());
        // The 1 lines up with the scene under which the back end checks SMS-login codes.
        String code = code(phone, 1);
        ((EditText) activity.findViewById(R.id.bymobile_verificationcode)).setText(code);
        activity.findViewById(R.id.bymobile_btn).performClick();

        waitFor(activity::isFinishing);
        assertTrue(password.isFinishing());
        assertEquals(phone, DataConstant.loginBean.getSource().getMobile());
        assertTrue(PreferencesUtils.isContains(activity, "login"));
        // The temp class name decides which screen opens after login.
        assertEquals(AuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anSmsLoginClosesWhenNoPasswordScreenWasMadeInThisProcess() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        LoginByPasswordActivity.loginByPass = null; // as after the process was restored
        LoginBySMSActivity activity = smsLogin(null);
        ((EditText) activity.findViewById(R.id.bymobile_phone_number)).setText(phone);
        activity.findViewById(R.id.bymobile_getcode).performClick();
        ((EditText) activity.findViewById(R.id.bymobile_verificationcode)).setText(code(phone, 1));
        activity.findViewById(R.id.bymobile_btn).performClick();
        // Even with no password screen to close, the SMS screen must still finish.
        waitFor(activity::isFinishing);
    }

    @Test
    public void theCodeButtonCountsDownSixtySecondsAndTheVoiceLinkCalls() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        LoginBySMSActivity activity = smsLogin(null);
        ((EditText) activity.findViewById(R.id.bymobile_phone_number)).setText(phone);
        activity.findViewById(R.id.bymobile_getcode).performClick();
        // After 1.5 fake seconds the countdown reads 59s or 58s, depending on how the ticks fall,
        // so both are accepted.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(text(activity.findViewById(R.id.bymobile_countdown)).matches("5[89]s"));
        activity.findViewById(R.id.bymobile_VoiceVerifyCode).performClick();
        waitFor(() -> "等待接听！".equals(ShadowToast.getTextOfLatestToast()));
        // The back end logs a voice-code line for this phone; it reuses a code already sent for
        // the same phone and scene rather than making a new one.
        assertTrue(awaitMatch("voice code for " + phone) != null);

        // Another 60 seconds runs the countdown out, which restores the button and hides the
        // count.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(activity.findViewById(R.id.bymobile_getcode)));
        assertEquals(View.GONE, activity.findViewById(R.id.bymobile_countdown).getVisibility());
    }

    @Test
    public void aBadPhoneSendsNothingAndARefusalStopsTheCountdown() throws Exception {
        LoginBySMSActivity activity = smsLogin(null);
        ((EditText) activity.findViewById(R.id.bymobile_phone_number)).setText("12345");
        activity.findViewById(R.id.bymobile_getcode).performClick();
        assertEquals("您输入的手机号有误！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.bymobile_countdown).getVisibility());

        ((EditText) activity.findViewById(R.id.bymobile_phone_number)).setText(newPhone()); // never registered
        // The back end refuses a login code for an unregistered phone; the refusal stops the
        // countdown and resets the button's label.
        activity.findViewById(R.id.bymobile_getcode).performClick();
        waitFor(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", text(activity.findViewById(R.id.bymobile_getcode)));
        assertEquals(View.GONE, activity.findViewById(R.id.bymobile_countdown).getVisibility());
        assertNull(DataConstant.loginBean);
    }
}
