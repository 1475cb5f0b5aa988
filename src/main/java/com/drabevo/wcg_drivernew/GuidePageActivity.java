/*
 * Shows a swipeable guide of three images with page dots. The jump action opens HomeActivity and
 * then finishes this activity, so pressing back from the home screen does not return to the guide.
 */
package com.drabevo.wcg_drivernew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drabevo.view.GuidePageView;
import com.drabevo.wcg_drivernew.main.HomeActivity;

public class GuidePageActivity extends Activity {

    GuidePageView guidePageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_page_activity);

        // findView must run before init, because init calls setters on guidePageView and needs it
        // already found.
        findView();
        init();

    }


    protected void findView() {
        guidePageView = (GuidePageView)findViewById(R.id.guide_page_ac_gpv);
    }


    protected void init() {
        guidePageView.setDotsResId(R.drawable.cy,R.drawable.y);

        guidePageView.setImageViewList(R.drawable.guid1,R.drawable.guid2,R.drawable.guid3);

        guidePageView.setOnJumpClickListener(new GuidePageView.OnJumpClickListener() {
            @Override
            public void onJumpClick() {
                startActivity(new Intent(GuidePageActivity.this,HomeActivity.class));
                finish();
            }
        });
    }

}
