/*
 * Builds the share text once in onCreate from AMBIENTE_COMPARTILHAR and the TWITTER_ names, shows
 * it, and on the share button opens Twitter's tweet page with that text as the text parameter. The
 * text is fixed for the screen's life, so later changes to Constant do not reach it.
 */
package com.selmelix.aplicativo.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.util.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Mostra o texto a compartilhar e o abre na página de tweet do Twitter. Vindo do menu
 * (AMBIENTE_COMPARTILHAR "Menu") o texto é o geral; vindo do player ele cita a categoria e o
 * áudio, como na FacebookActivity.
 */
public class TwitterActivity extends Activity {
	private TextView txtTwitter;
	private Button btnTwitterShare;
	private ImageButton btnBackActivity;
	/**
	 * Static reference to the latest instance, used by the back button's listener.
	 */
	private static Activity mTwitterActivity;
	private String compartilharTexto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twitter);
		mTwitterActivity = this;

		// Any value other than "Menu", null included, selects the text that names the category and
		// audio.
		if ("Menu".equals(Constant.AMBIENTE_COMPARTILHAR)) {
			compartilharTexto = "Estudando pelo Aplicativo de áudios do @professorexemplo https://play.google.com/store/apps/details?id=com.example.aplicativo.";
		} else {
			compartilharTexto = Constant.TWITTER_NOME_CATEGORIA + " - " + Constant.TWITTER_NOME_AUDIO + ", estudando pelo Aplicativo de áudios do @professorexemplo https://play.google.com/store/apps/details?id=com.example.aplicativo.";
		}

		txtTwitter = (TextView) findViewById(R.id.txt_twitter);
		txtTwitter.setText(compartilharTexto);

		btnTwitterShare = (Button) findViewById(R.id.btnTwitterShare);
		btnTwitterShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// URLEncoder uses form encoding, so spaces become + and accented letters
					// become UTF-8 percent escapes; "a b" is sent as a+b.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + URLEncoder.encode(compartilharTexto, "UTF-8")));
					startActivity(i);
				} catch (UnsupportedEncodingException e) {
					// UTF-8 existe em toda JVM
				}
			}
		});

		//Procedimento para voltar a activity anterior
		btnBackActivity = (ImageButton) findViewById(R.id.btnBackActivity);
		btnBackActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mTwitterActivity.onBackPressed();
			}
		});
	}
}
