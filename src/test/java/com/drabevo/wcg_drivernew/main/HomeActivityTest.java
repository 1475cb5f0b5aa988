/*
 * Drives HomeActivity against the back end. It checks that a saved login is restored, car
 * attributes are cached in cash_CarExtendProp and DataConstant.Propresult, and a location fix is
 * sent on. It also checks the redirect to password login when no login is saved, tab switching
 * with the status colour, the back key, the optional and mandatory update dialogs, recreation, and
 * when the attribute cache is reloaded. updateDialogForVersion keeps its activity in home, so the
 * update test can call showUpdate again.
 */
package com.drabevo.wcg_drivernew.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabevo.wcg_drivernew.AppTestBase;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.LoginBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.user.LoginByPasswordActivity;
import com.drabevo.wcg_drivernew.utils.CacheManager;
import com.drabevo.wcg_drivernew.utils.RemindUpdateDialog;
import com.drabevo.wcg_drivernew.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void homeRestoresTheLoginLoadsAttributesAndSendsEachFix() throws Exception {
        String phone = newPhone();
        LoginBean login = loggedIn(phone);
        // Clears the in-memory login, so HomeActivity must restore it from the "login" preference
        // that loggedIn saved.
        DataConstant.loginBean = null;
        // Grants fine location so the activity can receive the simulated fix below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        assertEquals(login.getSource().getAccessToken(), DataConstant.loginBean.getSource().getAccessToken());
        waitFor(() -> activity.getFileStreamPath("cash_CarExtendProp").exists());
        // The back end's attribute reply holds two entries.
        assertEquals(2, DataConstant.Propresult.getSource().size());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.1);
        fix.setLongitude(117.2);
        fix.setTime(System.currentTimeMillis());
        // The fix goes through the shadow LocationManager; the app stores it in carLatlng and
        // posts it on.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        waitFor(() -> DataConstant.carLatlng != null);
        assertEquals(39.1, DataConstant.carLatlng.latitude, 1e-9);
        // Waits until the back end's log shows delaygeolocation answered with 4000.
        waitFor(() -> lastMatch("delaygeolocation .* -> 4000") != null);
    }

    @Test
    public void withNoSavedLoginHomeOpensPasswordLogin() {
        // No login is saved in this test and noSession cleared memory, so Home redirects at once.
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        assertEquals(LoginByPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabsSwitchFragmentsAndStatusColourAndBackSendsTheTaskBack() throws Exception {
        loggedIn(newPhone());
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        android.support.v4.app.FragmentManager fragments = activity.getSupportFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.home_ac_fl_main) instanceof HomeFragment);
        activity.findViewById(R.id.home_rbtn_mine).performClick();
        fragments.executePendingTransactions();
        assertTrue(fragments.findFragmentById(R.id.home_ac_fl_main) instanceof MineFragment);
        // The Mine tab turns the status bar blue, and the waybill tab turns it back to
        // status_color.
        assertEquals(activity.getResources().getColor(R.color.status_color_blue), statusColour(activity));
        activity.findViewById(R.id.home_rbtn_waybill).performClick();
        fragments.executePendingTransactions();
        assertTrue(fragments.findFragmentById(R.id.home_ac_fl_main) instanceof WaybillFragment);
        assertEquals(activity.getResources().getColor(R.color.status_color), statusColour(activity));

        // The back key is consumed, and the activity does not finish.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anOlderAppGetsTheUpdateDialogMandatoryWhenASkippedVersionIs() throws Exception {
        loggedIn(newPhone());
        // Installed versionCode 1 gets the optional dialog, which has a "no" button that dismisses
        // it.
        RemindUpdateDialog optional = updateDialogForVersion(1);
        assertEquals("版本更新", ((TextView) optional.findViewById(R.id.update_dialog_title)).getText().toString());
        assertEquals("新增导航功能", ((TextView) optional.findViewById(R.id.update_dialog_content)).getText().toString().trim());
        assertEquals(View.VISIBLE, optional.findViewById(R.id.update_dialog_btn_no).getVisibility());
        optional.findViewById(R.id.update_dialog_btn_no).performClick();
        assertFalse(optional.isShowing());

        // Version 0 gets the mandatory form: another title, no "no" button, and it cannot be
        // cancelled.
        RemindUpdateDialog mandatory = updateDialogForVersion(0);
        assertEquals("版本更新，否则无法继续使用", ((TextView) mandatory.findViewById(R.id.update_dialog_title)).getText().toString());
        assertEquals(View.GONE, mandatory.findViewById(R.id.update_dialog_btn_no).getVisibility());
        assertFalse(shadowOf(mandatory).isCancelable());
        // With no description, showUpdate must still show a new dialog.
        home.appVersionBean.getSource().setDescription(null); // a version with no description
        home.showUpdate();
        assertTrue(ShadowDialog.getLatestDialog() != mandatory && ShadowDialog.getLatestDialog().isShowing());
        // "Yes" starts an ACTION_VIEW intent for an https download address.
        mandatory.findViewById(R.id.update_dialog_btn_yes).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https", download.getData().getScheme());
    }

    @Test
    public void theShownTabIsMadeAgainWhenHomeIsRecreated() throws Exception {
        loggedIn(newPhone());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().findViewById(R.id.home_rbtn_mine).performClick();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        // After recreation, the container holds a HomeFragment again, even though Mine was shown
        // before.
        controller.recreate();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.home_ac_fl_main) instanceof HomeFragment);
    }

    /** The colour of the status bar view that stands above the content. */
    private static int statusColour(HomeActivity activity) {
        // The content's first child is the root, and its first child is the status bar view.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((ColorDrawable) root.getChildAt(0).getBackground()).getColor();
    }

    /**
     * The activity from the latest updateDialogForVersion call, kept so showUpdate can be called
     * on it again.
     */
    private HomeActivity home;

    private RemindUpdateDialog updateDialogForVersion(int versionCode) throws Exception {
        // Changes the version that the app reads for its own package, before the activity starts
        // and checks for updates.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionCode = versionCode;
        home = Robolectric.setupActivity(HomeActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RemindUpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        return (RemindUpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void carAttributesComeFromAFreshCacheAndFromTheServerWhenStale() throws Exception {
        loggedIn(newPhone());
        Context context = Robolectric.setupActivity(HomeActivity.class);
        File cache = context.getFileStreamPath("cash_CarExtendProp");
        waitFor(cache::exists);

        // Writes a fresh cache holding an empty Source; getCarExtendProp reads it synchronously,
        // so the size is 0 at once.
        Utils.saveObject(context, "{\"Code\":4000,\"Source\":[]}", "cash_CarExtendProp");
        CacheManager.getCarExtendProp(context);
        assertEquals(0, DataConstant.Propresult.getSource().size());

        // Moves the file's time back 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, two days. The cache
        // then counts as stale, so the server's two attributes come back asynchronously.
        cache.setLastModified(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L);
        CacheManager.getCarExtendProp(context);
        waitFor(() -> DataConstant.Propresult.getSource().size() == 2);
    }
}
