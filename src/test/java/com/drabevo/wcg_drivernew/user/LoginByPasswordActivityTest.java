package com.drabevo.wcg_drivernew.user;

import android.content.Intent;
import android.widget.EditText;

import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.AppTestBase;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.main.HomeActivity;
import com.drabevo.wcg_drivernew.mine.AuthActivity;
import com.drabevo.wcg_drivernew.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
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
        waitFor(() -> DataConstant.Propresult != null);
        assertTrue(PreferencesUtils.getString(activity, "login").contains(phone));
        assertEquals(phone, DataConstant.loginBean.getSource().getMobile());
        Intent auth = shadow.getNextStartedActivity(); // the newest first: auth on top of home
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals(1, auth.getIntExtra("tag", 0));
        assertEquals(HomeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull("no second login screen", shadow.getNextStartedActivity());
        assertNotNull(DataConstant.Propresult.getSource());
    }
}
