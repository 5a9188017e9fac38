/*
 * Subscription screen: onCreate inflates the layout, wires a back button and asks the shared
 * PlayStore helper to connect, then hands the pay button's click to PlayStore.Assinatura with this
 * activity. The activity registers itself in a static field so the anonymous listeners can reach
 * it. Alert helpers log a message and show a single-button dialog, and onDestroy disposes the
 * billing helper if one is set.
 */
package com.selmelix.aplicativo.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.selmelix.android.playstore.IabHelper;
import com.selmelix.android.playstore.Purchase;
import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.util.PlayStore;
import com.selmelix.aplicativo.util.SettingsPreferences;

public class AssinaturaActivity  extends Activity {
	
	/**
	 * Set in onCreate to the most recently created instance; both click listeners call through it
	 * rather than through the enclosing object.
	 */
	private static Activity mActivityAssinatura;
	private Context mContext;
	
	// Does the user have the premium upgrade?
    boolean mIsPremium = false;
    
    // The helper object
    IabHelper mHelper;
    
    private ImageButton btnBackActivity; 
    
    static final String SKU_MENSAL = "mensal";
    private Button clickButton;
	private Button btnPagar;

	private RelativeLayout mTitleBarView;
	private RelativeLayout mRootLayout;
	
	/**
	 * One PlayStore per activity instance; Conecta must run before the pay button can reach
	 * Assinatura on the same object.
	 */
	PlayStore playstore = new PlayStore();	

    // Starts the subscription purchase
    private View.OnClickListener btnListener = new View.OnClickListener() {	
    	
		@Override
		public void onClick(View arg0) {
			playstore.Assinatura(mActivityAssinatura);
			Log.e("assinatura", "linha86");
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assinatura);
        mContext = this;
    	mActivityAssinatura = this;
  
      	btnBackActivity = (ImageButton)findViewById(R.id.btnBackActivity);
	    btnBackActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
	        mActivityAssinatura.onBackPressed();
				}
    	});

     	// Connects before the pay button gets its listener, so a click can only reach Assinatura
     	// after Conecta has been called.
     	playstore.Conecta(mActivityAssinatura);

        clickButton = (Button) findViewById(R.id.btnPagar);
        clickButton.setOnClickListener(btnListener);
    }
    @Override
	protected void onStart() {
		super.onStart();
		Log.e("assinatura", "linha 77");
		}  

   /** Verifica dados do pagamento. */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        Log.d("PLAYSTORE ASSINATURA", "Purchase 236.");
        return true;
    }
    
    /**
     * Logs the message with an error tag and then shows it, prefixed, in a dialog built on the
     * given Context.
     */
    void complain(Context mContext, String message) {
        Log.e("PLAYSTORE", "**** TrivialDrive Error: " + message);
        alert(mContext, "ALERTA: " + message);
    }

    /**
     * The neutral OK button has no listener, so tapping it only dismisses the dialog.
     */
    void alert(Context mContext, String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(mContext);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("PLAYSTORE", "Showing alert dialog: " + message);
        bld.create().show();
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		setAppTheme(SettingsPreferences.getThemeIndex(mContext));
        Log.d("PLAYSTORE ASSINATURA", "Purchase 257.");
	}
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Disposes the helper only when one exists, then clears the field so a later call cannot
        // reuse it.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
        
    }
    
    
    /**
     * Looks up the root and title bar views on the first call and caches them in fields; later
     * calls reuse the cached references.
     */
    private void setAppTheme(int themeIndex) {
		if (mRootLayout == null) {
			mRootLayout = (RelativeLayout) findViewById(R.id.rootview);
		}
		if (mTitleBarView == null) {
			mTitleBarView = (RelativeLayout) findViewById(R.id.title_bar_view);
		}
	}
}
