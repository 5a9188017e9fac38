/*
 * Builds a share message and lets the user post it to Facebook through the SDK's ShareButton.
 * onCreate initialises the SDK before inflating the layout, picks the text from Constant values
 * set by the calling screen, shows it, and wires the share and back buttons. Tapping share calls
 * postContent, which builds a ShareLinkContent with a fixed title, link and the chosen text and
 * attaches it to the button. Activity results go to the CallbackManager, and the token tracker
 * created in onCreate is stopped in onDestroy.
 */
package com.selmelix.aplicativo.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.facebook.share.widget.ShareDialog;
import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.util.Constant;

public class FacebookActivity extends Activity {
    private ProgressDialog mProgress;
    private TextView txtfacebook;
    private Context mContext;
    private TextView nomeUsuario;
    private static Activity mFacebookActivity;
    private CheckBox mFacebookBtn;
    //ID do APP
    private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
    private static final String[] PERMISSIONS =
            {"publish_actions", "public_profile", "user_friends"};
    private String nomeCategoria, nomeAudio, compartilharTexto;
    CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    ShareDialog shareDialog;
    private ImageButton btnBackActivity;
    private LoginButton btnLogin;
    ShareButton shareButton;

    public FacebookActivity() {
    }

    //Funcao principal de criacao da activity, inicializa objetos e escolhe comportamentos da activity
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before setContentView because the layout contains SDK widgets
        // that need it when they are inflated.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_facebook);
        mContext = this;
        mFacebookActivity = this;
        // Receives SDK login and share results, which arrive through onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        txtfacebook = (TextView) findViewById(R.id.txt_facebook);
        shareButton = (ShareButton) findViewById(R.id.fb_share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postContent();
            }
        });
        nomeCategoria = Constant.COMPARTILHAR_NOME_CATEGORIA;
        nomeAudio = Constant.COMPARTILHAR_NOME_AUDIO;
        // "Menu" is the value CompartilharActivity sets. Any other value makes the text start with
        // the stored category and audio names; for example, category "A" and audio "B" give "A -
        // B, estudando ..." followed by the app text.
        if (Constant.AMBIENTE_COMPARTILHAR == "Menu") {
            compartilharTexto = "Estudando pelo Aplicativo de áudios do @professorexemplo https://play.google.com/store/apps/details?id=com.example.aplicativo.";
        } else {
            compartilharTexto = nomeCategoria + " - " + nomeAudio + ", estudando pelo Aplicativo de áudios do @professorexemplo https://play.google.com/store/apps/details?id=com.example.aplicativo.";
        }
        txtfacebook.setText(compartilharTexto);

        //Procedimento para voltar a activity anterior
        btnBackActivity = (ImageButton) findViewById(R.id.btnBackActivity);
        btnBackActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFacebookActivity.onBackPressed();
            }
        });

        // Tracking starts when the tracker is constructed and runs until onDestroy stops it; a
        // token change only writes a log line.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken) {
                Log.i("facebook ", " linha 82");
            }
        };
    }

    //Procedimento de construcao do conteudo que sera compartilhado no feed do facebook
    public void postContent() {
        // postContent is called from the button's own click listener, so the content is built from
        // the compartilharTexto current at the moment of the tap.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle("Professor Exemplo - Audioteca Jurídica")
                .setContentUrl(Uri.parse("http://professor-exemplo.example/"))
                .setContentDescription(compartilharTexto).build();
        shareButton.setShareContent(content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the SDK finish a login or share flow that returned to this
        // activity.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the token-change tracking once the activity is gone.
        accessTokenTracker.stopTracking();
    }
}
