/*
 * Screen with two share targets: its Facebook and Twitter buttons open FacebookActivity and
 * TwitterActivity, and a back button closes it. onCreate sets the shared
 * Constant.AMBIENTE_COMPARTILHAR to "Menu" before either target can start. FacebookActivity reads
 * that value to choose a general message instead of one naming a category and audio. onResume
 * reads the saved theme index and passes it to setAppTheme.
 */
package com.selmelix.aplicativo.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.util.Constant;
import com.selmelix.aplicativo.util.SettingsPreferences;

public class CompartilharActivity extends Activity {
    private RelativeLayout mRootLayout;
    private RelativeLayout mTitleBarView;
    private ImageButton btnBackActivity;
    /**
     * These static fields hold the most recently created instance and its buttons; each onCreate
     * overwrites them.
     */
    private static Context mContext;
    private static Activity mCompartilharActivity;
    private static ImageButton imageButtonFacebook;
    private static ImageButton imageButtonTwitter;



    public CompartilharActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compartilhar);
        mContext=this;
        mCompartilharActivity = this;
        // This must be set before a share target starts, because FacebookActivity reads it in its
        // own onCreate to pick the general text.
        Constant.AMBIENTE_COMPARTILHAR = "Menu";
        imageButtonFacebook = (ImageButton) findViewById(R.id.btnFacebook);
        imageButtonTwitter = (ImageButton) findViewById(R.id.btnTwitter);
        imageButtonFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext,FacebookActivity.class)  ;
                startActivity(i);
            }
        });
        imageButtonTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext,TwitterActivity.class)  ;
                startActivity (i);

            }
        });
        btnBackActivity = (ImageButton) findViewById(R.id.btnBackActivity);
        btnBackActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls onBackPressed on the stored instance, which is this activity unless
                // another instance was created later.
                mCompartilharActivity.onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        int themeIndex = SettingsPreferences.getThemeIndex(mContext);
        setAppTheme(themeIndex);
    }

    /**
     * The views are found on the first call and reused on later resumes.
     */
    private void setAppTheme(int themeIndex) {
        if (null == mRootLayout) {
            mRootLayout = (RelativeLayout) findViewById(R.id.rootview);
        }
        if (null == mTitleBarView) {
            mTitleBarView = (RelativeLayout) findViewById(R.id.title_bar_view);
        }

    }
}
