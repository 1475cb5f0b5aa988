/*
 * Activity styled as a full-width sheet at the bottom of the screen, offering camera, gallery or
 * cancel. The camera writes to temp.jpg in a folder named after the package on external storage;
 * the gallery uses the document picker on API 19 and later and the get-content picker before that.
 * When a sub-activity returns RESULT_OK, its outcome is turned into a file path, sent back to the
 * caller under RESULT_PATH, and this activity finishes; any other result leaves it open. init
 * attaches listeners to the buttons that findView looks up, so findView must have run first.
 */
package com.drabevo.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.drabevo.base.BaseAppCompatActivity;
import com.drabevo.utils.ImageUriUtils;
import com.drabevo.utils.SDCardWatcher;
import com.drabevo.utils.StringUtil;
import com.drabevo.wcg_drivernew.R;

import java.io.File;

public class ImageSelectADialog extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Constants for callers: RESULT_PATH is the extra key that holds the chosen path.
     */
    public static final int SELECT_IMAGE = 1000;
    public static final String RESULT_PATH = "path";
    /**
     * Private request codes that tell the gallery result apart from the camera result in
     * onActivityResult.
     */
    private final int GALLERY_SELECT = 1001;
    private final int TAKE_PHOTO = 1002;

    Button takePhotoBTN, galleryBTN, cancelBTN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_selector_dialog);
    }

    @Override
    protected void findView() {
        takePhotoBTN = (Button) findViewById(R.id.image_selector_btn_take_photo);
        galleryBTN = (Button) findViewById(R.id.image_selector_btn_gallery);
        cancelBTN = (Button) findViewById(R.id.image_selector_btn_cancel);
    }


    @Override
    protected void init() {
        // statusBar and screenWidth are inherited from the base activity.
        statusBar.setVisibility(View.GONE);
        setStyle();
        // Turns the storage root into "<root>/<package name>". The field initializer resets the
        // value for each new instance, so the suffix is added once per activity.
        TAKE_PHOTO_PATH = StringUtil.appand(TAKE_PHOTO_PATH, "/", getPackageName());
        System.out.println("TAKE_PHOTO_PATH = " + TAKE_PHOTO_PATH);
        takePhotoBTN.setOnClickListener(this);
        galleryBTN.setOnClickListener(this);
        cancelBTN.setOnClickListener(this);
    }

    /**
     * 设置拉伸方式
     */
    public void setStyle() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = screenWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Set at construction, before onCreate; init then extends it.
     */
    private String TAKE_PHOTO_PATH = Environment
            .getExternalStorageDirectory().toString();

    /**
     * 从相册中选取图片
     */
    public void getPictureFromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent().setType("image/*");
        // ACTION_OPEN_DOCUMENT is available from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "获取失败！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 通过相机获取图片
     */
    public void getPicktureFromCamera(Activity activity, int requestCode) {
        // onActivityResult rebuilds this same path by string concatenation, so the folder and file
        // name must change in both places together.
        Uri imgUri = Uri.fromFile(new File(TAKE_PHOTO_PATH, "temp.jpg"));
        System.out.println("TAKE_PHOTO_PATH " + TAKE_PHOTO_PATH);
        // The folder is created and the camera started only when SDCardWatcher reports external
        // storage present.
        if (SDCardWatcher.isHasSdcard()) {
            File path = new File(TAKE_PHOTO_PATH);
            if (!path.exists()) {
                path.mkdirs();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT, the camera writes the image to this file and the returned Intent
            // is not read, which is why the path is rebuilt afterwards.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "失败！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_selector_btn_take_photo:
                getPicktureFromCamera(this, TAKE_PHOTO);
                break;
            case R.id.image_selector_btn_gallery:
                getPictureFromGallery(this, GALLERY_SELECT);
                break;
            case R.id.image_selector_btn_cancel:
                this.finish();
                break;
        }
    }

    /**
     * This private overload takes a path and calls Activity's setResult(int, Intent), then
     * finishes so the caller receives the result.
     */
    private void setResult(String path) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_PATH, path);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, and the sheet stays open for another choice.
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_SELECT) {
                ImageUriUtils imageUriUtils = new ImageUriUtils();
                Uri uri = data.getData();
                // The picked content URI is turned into a path by ImageUriUtils, and that result
                // is passed straight back.
                String path = imageUriUtils.getPath(getApplicationContext(), uri);
                System.out.println("path = " + path);
                setResult(path);
            } else if (requestCode == TAKE_PHOTO) {
                String path = TAKE_PHOTO_PATH + "/temp.jpg";
                setResult(path);
            }
        }
    }
}
