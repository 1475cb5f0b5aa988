package com.drabevo.wcg_drivernew.main;

import android.location.Location;
import android.location.LocationManager;

import com.drabevo.wcg_drivernew.AppTestBase;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.LoginBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.user.LoginByPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void homeRestoresTheLoginLoadsAttributesAndSendsEachFix() throws Exception {
        String phone = newPhone();
        LoginBean login = loggedIn(phone);
        DataConstant.loginBean = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        assertEquals(login.getSource().getAccessToken(), DataConstant.loginBean.getSource().getAccessToken());
        waitFor(() -> DataConstant.Propresult != null);
        assertEquals(2, DataConstant.Propresult.getSource().size());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.1);
        fix.setLongitude(117.2);
        fix.setTime(System.currentTimeMillis());
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        waitFor(() -> DataConstant.carLatlng != null);
        assertEquals(39.1, DataConstant.carLatlng.latitude, 1e-9);
        waitFor(() -> lastMatch("delaygeolocation .* -> 4000") != null);
    }

    @Test
    public void withNoSavedLoginHomeOpensPasswordLogin() {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        assertEquals(LoginByPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
