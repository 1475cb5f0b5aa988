/*
 * Exercises the identity screen AuthActivity, its image picker ImageSelectADialog, and the ID
 * number check VerifyIDUtils. auth builds AuthActivity with a tag extra, and icon reads which
 * drawable resource a view's background came from, which is how the screen's state icons are
 * compared. The tests submit a name and ID and reopen the screen to find them locked, upload a
 * picked picture and see it served as the avatar on the next load, drive each button of the
 * selector, and check ID numbers for their date and check character.
 */
package com.drabevo.wcg_drivernew.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.drabevo.utils.VerifyIDUtils;
import com.drabevo.view.ImageSelectADialog;
import com.drabevo.wcg_drivernew.AppTestBase;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.LoginBean;
import com.drabevo.wcg_drivernew.main.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthActivityTest extends AppTestBase {

    /**
     * With tag 1, a successful submit goes on to CarAddActivity carrying tag 1, as the first test
     * checks.
     */
    private static AuthActivity auth(int tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class).putExtra("tag", tag);
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    /**
     * Uses Robolectric's shadow of the background drawable to get the resource id it was created
     * from.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void aNameAndAValidIdAreSentAndThenTheFieldsAreLocked() throws Exception {
        loggedIn(newPhone());
        Robolectric.setupActivity(HomeActivity.class); // as the app runs: the image loader is set up
        AuthActivity activity = auth(1);
        // The icon is set only once the profile reply arrives, so the wait is on the background
        // existing, not on a fixed delay.
        waitFor(() -> activity.findViewById(R.id.auth_ac_iv_name).getBackground() != null);
        assertEquals(R.drawable.ico_dentify_name_passing, icon(activity, R.id.auth_ac_iv_name));
        assertTrue(activity.findViewById(R.id.auth_ac_et_name).isEnabled());

        activity.findViewById(R.id.auth_ac_btn_submit).performClick();
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.auth_ac_et_name)).setText("王五");
        ((EditText) activity.findViewById(R.id.auth_ac_et_id)).setText("11010519491231002Y");
        // The ID ends in Y, which is neither a digit nor X, so the format check refuses it before
        // any request.
        activity.findViewById(R.id.auth_ac_btn_submit).performClick();
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.auth_ac_et_id)).setText("11010519491231002X");
        // With X as the check character the ID passes; the activity finishes, a success toast
        // shows and the car screen follows.
        activity.findViewById(R.id.auth_ac_btn_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Intent car = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarAddActivity.class.getName(), car.getComponent().getClassName());
        assertEquals(1, car.getIntExtra("tag", 0));

        // A second screen reads the saved identity back: the fields are filled and disabled,
        // submit is off and the ID icon shows passed.
        AuthActivity again = auth(0);
        waitFor(() -> !again.findViewById(R.id.auth_ac_et_name).isEnabled());
        assertEquals("王五", ((EditText) again.findViewById(R.id.auth_ac_et_name)).getText().toString());
        assertEquals("11010519491231002X", ((EditText) again.findViewById(R.id.auth_ac_et_id)).getText().toString());
        assertFalse(again.findViewById(R.id.auth_ac_btn_submit).isEnabled());
        assertEquals(R.drawable.ico_dentify_id_passed, icon(again, R.id.auth_ac_iv_id));
    }

    @Test
    public void aPickedPictureIsUploadedAndIsTheAvatarOnTheNextLoad() throws Exception {
        LoginBean login = loggedIn(newPhone());
        Robolectric.setupActivity(HomeActivity.class);
        AuthActivity activity = auth(0);
        repliesHandled(); // its profile, with no picture yet
        activity.findViewById(R.id.auth_ac_iv_header).performClick();
        ShadowActivity.IntentForResult select = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageSelectADialog.class.getName(), select.intent.getComponent().getClassName());

        // A real 400 by 400 PNG in the cache dir is handed back as the path extra, in the form the
        // selector returns it.
        File picture = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(select.intent, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));
        // The upload must have been recorded with a 4000 result, and the profile reply must then
        // hold a HeadImage under /images/ on the local host.
        assertNotNull(awaitMatch("customer/uploadimage .* -> 4000"));
        String info = postAs(login, "/Customer/AchieveCustomerInformation", "CustomId", login.getSource().getUserId());
        assertTrue(info, info.matches(".*\"HeadImage\":\"http://127.0.0.1:\\d+/images/head-\\d+-\\d+\\.png\".*"));

        // A new screen loads the profile again and must fetch that head image, which shows up as a
        // served line for the file.
        auth(0);
        waitFor(() -> lastMatch("image head-\\d+-\\d+\\.png served") != null);
    }

    @Test
    public void theSelectorTakesAPhotoPicksFromTheGalleryOrCancels() {
        // With storage mounted, the camera intent carries EXTRA_OUTPUT ending in temp.jpg under a
        // directory named after the package.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageSelectADialog dialog = Robolectric.setupActivity(ImageSelectADialog.class);
        dialog.findViewById(R.id.image_selector_btn_take_photo).performClick();
        Intent camera = shadowOf(dialog).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().endsWith("/" + dialog.getPackageName() + "/temp.jpg"));
        dialog.findViewById(R.id.image_selector_btn_gallery).performClick();
        assertEquals("image/*", shadowOf(dialog).getNextStartedActivityForResult().intent.getType());

        // With storage removed, the photo button shows a toast instead of starting the camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        dialog.findViewById(R.id.image_selector_btn_take_photo).performClick();
        assertEquals("请确认已经插入SD卡", ShadowToast.getTextOfLatestToast());

        File picture = new File(dialog.getCacheDir(), "from-gallery.jpg");
        Intent picked = new Intent().setData(android.net.Uri.fromFile(picture));
        // A result to an ACTION_OPEN_DOCUMENT request with a file Uri becomes RESULT_PATH holding
        // that file's path; the file itself is never written.
        shadowOf(dialog).receiveResult(new Intent().setAction(Intent.ACTION_OPEN_DOCUMENT).setType("image/*"), Activity.RESULT_OK, picked);
        assertEquals(picture.getPath(), shadowOf(dialog).getResultIntent().getStringExtra(ImageSelectADialog.RESULT_PATH));

        // Cancel on a new dialog just finishes it.
        ImageSelectADialog other = Robolectric.setupActivity(ImageSelectADialog.class);
        other.findViewById(R.id.image_selector_btn_cancel).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void theIdNumberNeedsARealBirthDateAndItsCheckCharacter() {
        // 18 characters: a 6-digit area, the birth date 19491231, a 3-digit sequence and a check
        // character, which is accepted as X or x.
        assertTrue(VerifyIDUtils.IDCardVerify("11010519491231002X"));
        assertTrue(VerifyIDUtils.IDCardVerify("11010519491231002x"));
        assertFalse(VerifyIDUtils.IDCardVerify("110105194912310021")); // wrong check character
        // 19490230 is no real date, so a number of the right length can still fail.
        assertFalse(VerifyIDUtils.IDCardVerify("110105194902300020")); // 30 February
        assertFalse(VerifyIDUtils.IDCardVerify("11010519491231002"));  // 17 characters
    }
}
