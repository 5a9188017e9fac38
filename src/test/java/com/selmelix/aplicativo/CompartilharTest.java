/*
 * Checks the Facebook and Twitter share screens and CompartilharActivity, the menu that opens
 * them. Their text comes from statics in Constant. With AMBIENTE_COMPARTILHAR set to "Player" and
 * the category and audio names filled in, a screen built directly starts its text with "category -
 * audio". Opening the screens through the menu must give the general text instead. limpa resets
 * the statics before each test, and no server is started.
 */
package com.selmelix.aplicativo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.selmelix.aplicativo.activity.fragment.CompartilharActivity;
import com.selmelix.aplicativo.activity.fragment.FacebookActivity;
import com.selmelix.aplicativo.activity.fragment.TwitterActivity;
import com.selmelix.aplicativo.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing on Facebook and Twitter, from the drawer's menu and from the player. */
@RunWith(RobolectricTestRunner.class)
public class CompartilharTest {

	/**
	 * The general share text; the app must produce it character for character when no player
	 * context applies.
	 */
	private static final String TEXTO_GERAL = "Estudando pelo Aplicativo de áudios do @professorexemplo "
			+ "https://play.google.com/store/apps/details?id=com.example.aplicativo.";

	@Before
	public void setUp() throws Exception {
		Ambiente.limpa();
	}

	@Test
	public void facebookDoMenuMostraOTextoGeralEOLevaNoBotaoAoClicar() {
		FacebookActivity facebook = abreDoMenu(R.id.btnFacebook, FacebookActivity.class);
		assertEquals(TEXTO_GERAL, texto(facebook, R.id.txt_facebook));

		ShareButton botao = (ShareButton) facebook.findViewById(R.id.fb_share_button);
		// No content exists before the click; clicking the button builds it.
		assertNull(botao.getShareContent());
		botao.performClick();
		ShareLinkContent conteudo = botao.getShareContent();
		assertEquals(TEXTO_GERAL, conteudo.getContentDescription());
		// Only the scheme of the link is checked.
		assertTrue(conteudo.getContentUrl().toString().startsWith("http"));
	}

	@Test
	public void twitterDoMenuMostraOTextoGeralEAbreOTweetComEle() {
		TwitterActivity twitter = abreDoMenu(R.id.btnTwitter, TwitterActivity.class);
		assertEquals(TEXTO_GERAL, texto(twitter, R.id.txt_twitter));

		twitter.findViewById(R.id.btnTwitterShare).performClick();
		// The tweet is an ACTION_VIEW intent on the web tweet address.
		Intent tweet = shadowOf(twitter).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		Uri uri = tweet.getData();
		assertEquals("twitter.com", uri.getHost());
		assertEquals("/intent/tweet", uri.getPath());
		// getQueryParameter decodes the parameter, so it is compared with the plain text.
		assertEquals(TEXTO_GERAL, uri.getQueryParameter("text"));
	}

	@Test
	public void vindoDoPlayerAsDuasTelasCitamCategoriaEAudio() {
		// What the player leaves behind when its share buttons are used.
		Constant.AMBIENTE_COMPARTILHAR = "Player";
		Constant.COMPARTILHAR_NOME_CATEGORIA = "Contos Brasileiros";
		Constant.TWITTER_NOME_CATEGORIA = "Contos Brasileiros";
		Constant.COMPARTILHAR_NOME_AUDIO = "A Cartomante";
		Constant.TWITTER_NOME_AUDIO = "A Cartomante";
		// Format: category, " - ", audio, then the general text starting in lower case.
		String esperado = "Contos Brasileiros - A Cartomante, estudando pelo Aplicativo de áudios do "
				+ "@professorexemplo https://play.google.com/store/apps/details?id=com.example.aplicativo.";

		// Built with no intent, so only the statics set above can supply the names.
		FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class).setup().get();
		assertEquals(esperado, texto(facebook, R.id.txt_facebook));
		ShareButton botao = (ShareButton) facebook.findViewById(R.id.fb_share_button);
		botao.performClick();
		assertEquals(esperado, botao.getShareContent().getContentDescription());

		TwitterActivity twitter = Robolectric.buildActivity(TwitterActivity.class).setup().get();
		assertEquals(esperado, texto(twitter, R.id.txt_twitter));
		twitter.findViewById(R.id.btnTwitterShare).performClick();
		assertEquals(esperado, shadowOf(twitter).getNextStartedActivity().getData().getQueryParameter("text"));
	}

	@Test
	public void menuAbertoDepoisDoPlayerVoltaAoTextoGeral() {
		// The player set its names first; the drawer's Compartilhar must still share the general text.
		Constant.AMBIENTE_COMPARTILHAR = "Player";
		Constant.COMPARTILHAR_NOME_CATEGORIA = Constant.TWITTER_NOME_CATEGORIA = "Contos Brasileiros";
		Constant.COMPARTILHAR_NOME_AUDIO = Constant.TWITTER_NOME_AUDIO = "A Cartomante";
		// Going through the menu must override the Player setting left in the statics.
		assertEquals(TEXTO_GERAL, texto(abreDoMenu(R.id.btnFacebook, FacebookActivity.class), R.id.txt_facebook));
		assertEquals(TEXTO_GERAL, texto(abreDoMenu(R.id.btnTwitter, TwitterActivity.class), R.id.txt_twitter));
	}

	@Test
	public void botaoVoltarFechaCadaTela() {
		for (Class<? extends Activity> tela : new Class[] { CompartilharActivity.class, FacebookActivity.class,
				TwitterActivity.class }) {
			// Each screen is built with no intent, since the back button only needs the screen
			// shown.
			Activity activity = Robolectric.buildActivity(tela).setup().get();
			activity.findViewById(R.id.btnBackActivity).performClick();
			// Lets any finish the click posted run before isFinishing is checked.
			Ambiente.idle();
			assertTrue(tela.getSimpleName(), activity.isFinishing());
		}
	}

	/** Opens the drawer's share menu and follows one of its buttons to the screen it starts. */
	private static <T extends Activity> T abreDoMenu(int botao, Class<T> tela) {
		CompartilharActivity menu = Robolectric.buildActivity(CompartilharActivity.class).setup().get();
		menu.findViewById(botao).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// Fails at once if the button opens a different screen than the one asked for.
		assertEquals(tela.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(tela, intent).setup().get();
	}

	private static String texto(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
