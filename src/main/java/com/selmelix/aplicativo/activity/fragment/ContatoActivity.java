/*
 * Contact screen that shows its layout and closes itself through a back button. The button calls
 * onBackPressed on the instance held in a static field, which each onCreate sets to the newest
 * activity.
 */
package com.selmelix.aplicativo.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.selmelix.aplicativo.R;

public class ContatoActivity extends Activity {
    private RelativeLayout mRootLayout;
    private RelativeLayout mTitleBarView;
    private ImageButton btnBackActivity;
    private Context mContext;
    private static Activity mContatoActivity;



    public ContatoActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contato);
        mContext=this;
        mContatoActivity= this;
        btnBackActivity = (ImageButton) findViewById(R.id.btnBackActivity);
        btnBackActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts on the instance stored by the latest onCreate, not necessarily the one
                // whose button was tapped.
                mContatoActivity.onBackPressed();
            }
        });
    }
}
