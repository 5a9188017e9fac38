/*
 * Runs the real screens against a fresh server copy to check that subscriber-only audios are
 * blocked under the "comum" permission and play under "assinante". The permission lives in
 * Constant.UsuarioPermissao and in the user row that permissaoNoBanco reads.
 * IabHelper.recordSubscription and clearSubscriptions set what the store reports, and
 * PlayStore.Conecta turns that into the permission. The private helpers move through Home's tabs,
 * a category and its list by position.
 */
package com.selmelix.aplicativo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.selmelix.android.playstore.IabHelper;
import com.selmelix.aplicativo.activity.fragment.AssinaturaActivity;
import com.selmelix.aplicativo.activity.fragment.AudioPlayerActivity;
import com.selmelix.aplicativo.activity.fragment.HomeActivity;
import com.selmelix.aplicativo.activity.fragment.PageSlidingTabStripFragment;
import com.selmelix.aplicativo.activity.fragment.SubCategoriaActivity;
import com.selmelix.aplicativo.controler.DbAdapter;
import com.selmelix.aplicativo.util.Constant;
import com.selmelix.aplicativo.util.PlayStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Subscriber-only audios and the monthly subscription. */
@RunWith(RobolectricTestRunner.class)
public class AssinaturaTest {

	/**
	 * The exact text the app shows; any change to its wording fails these assertions.
	 */
	private static final String OUVIR = "Você precisa ser Assinante para ouvir este áudio";
	/**
	 * getChildAt counts only the rows laid out on screen, so this index works while the row is
	 * visible.
	 */
	private static final int MISSA_DO_GALO = 2; // subscriber-only, row 2 of Contos Brasileiros

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Context app;

	@Before
	public void antes() throws Exception {
		Ambiente.limpa();
		app = RuntimeEnvironment.getApplication();
		// Registers a 60000 ms duration for this audio's URL so ShadowMediaPlayer can prepare and
		// play it. The URL is built from the same url_servidor the app uses.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.getString(R.string.url_servidor)
				+ "Books/contos-brasileiros/missa-do-galo.m4a"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Ambiente.iniciaServidor(tmp.getRoot());
	}

	@After
	public void depois() {
		Ambiente.paraServidor();
	}

	@Test
	public void comumNaoOuveNemBaixaAudioDeAssinanteDaCategoria() {
		SubCategoriaActivity lista = abreContos(Ambiente.abreHome());
		// null means no screen was started: the tap only showed the warning.
		assertNull(clica(lista, MISSA_DO_GALO));
		assertEquals(OUVIR, mensagem());

		((ListView) lista.findViewById(R.id.list_view)).getChildAt(MISSA_DO_GALO).findViewById(R.id.thumbnail_imagem_sub_categoria).performClick();
		assertEquals("Você precisa ser Assinante para baixar este áudio", mensagem());
	}

	@Test
	public void comumNaoOuveOFavoritoDeAssinanteQuandoAAssinaturaAcaba() {
		ActivityController<HomeActivity> home = Ambiente.abreHome();
		// Recording the subscription and then calling Conecta makes the user a subscriber before
		// the favourite is saved.
		IabHelper.recordSubscription("mensal");
		new PlayStore().Conecta(app);
		AudioPlayerActivity player = toca(abreContos(home), MISSA_DO_GALO);
		// The favourite is stored while subscribed, so it later shows in Home's favourites tab.
		player.findViewById(R.id.btnFavorito).performClick();

		// Once the subscription is cleared and Conecta runs again, the permission drops to comum,
		// but the stored favourite stays.
		IabHelper.clearSubscriptions();
		new PlayStore().Conecta(app);
		assertEquals("comum", Constant.UsuarioPermissao);
		home.resume();
		// Tab 3 is the favourites list; row 0 is the audio saved above.
		aba(home, 3);
		assertNull(clica(home.get(), 0));
		assertEquals(OUVIR, mensagem());
	}

	@Test
	public void pagamentoRecusadoDeixaOUsuarioComumEAvisa() {
		ActivityController<HomeActivity> home = Ambiente.abreHome();
		ListView menu = (ListView) home.get().findViewById(R.id.left_drawer);
		// Drawer row 5 opens the subscription screen; the position is also used as the row id.
		menu.performItemClick(menu.getChildAt(5), 5, 5); // Assine
		Activity assinatura = Robolectric.buildActivity(AssinaturaActivity.class,
				shadowOf(home.get()).getNextStartedActivity()).setup().get();

		assinatura.findViewById(R.id.btnPagar).performClick();
		// The payment must end refused, and both the in-memory and the stored permission must stay
		// comum.
		assertEquals("Não foi possível concluir a assinatura.", mensagem());
		assertEquals("comum", Constant.UsuarioPermissao);
		assertEquals("comum", permissaoNoBanco());
	}

	@Test
	public void assinaturaDaLojaValeNaProximaAberturaEOAudioToca() {
		ActivityController<HomeActivity> home = Ambiente.abreHome();
		IabHelper.recordSubscription("mensal");
		new PlayStore().Conecta(app);
		assertEquals("assinante", Constant.UsuarioPermissao);
		assertEquals("assinante", permissaoNoBanco());

		home.pause().stop().destroy();
		// Reset by hand because Robolectric keeps statics between activities. The new HomeActivity
		// must read assinante back from the database.
		Constant.UsuarioPermissao = "comum"; // a new process starts from the default
		home = Robolectric.buildActivity(HomeActivity.class).setup();
		Ambiente.idle();
		assertEquals("assinante", Constant.UsuarioPermissao);

		toca(abreContos(home), MISSA_DO_GALO);
		// Opening the audio in the player sets the name used for sharing.
		assertEquals("Missa do Galo", Constant.COMPARTILHAR_NOME_AUDIO);
		assertTrue(AudioPlayerActivity.mediaPlayer.isPlaying());
	}

	@Test
	public void semUsuarioNoBancoAPermissaoFicaSoNaMemoriaEAHomeLeComum() {
		// No splash: nothing in the database yet.
		IabHelper.recordSubscription("mensal");
		new PlayStore().Conecta(app);
		assertEquals("assinante", Constant.UsuarioPermissao);

		// Building Home puts the in-memory permission back to comum, because no user row holds the
		// subscription.
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals("comum", Constant.UsuarioPermissao);
	}

	/** Pauses Home and opens Contos Brasileiros, the first category of the Books tab. */
	private static SubCategoriaActivity abreContos(ActivityController<HomeActivity> home) {
		// aba selects the tab first, so the Books page fragment exists before its grid is read.
		GridView grade = (GridView) aba(home, 0).findViewById(R.id.grid_view);
		grade.performItemClick(grade.getChildAt(0), 0, 0);
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		// Home is paused, as it would be when the next screen covers it.
		home.pause();
		return Robolectric.buildActivity(SubCategoriaActivity.class, intent).setup().get();
	}

	private static View aba(ActivityController<HomeActivity> home, int pos) {
		// The ViewPager is a static on PagerSlidingTabStrip, so it belongs to whichever Home
		// instance set it last.
		ViewPager pager = PagerSlidingTabStrip.pager;
		pager.setCurrentItem(pos);
		Ambiente.idle();
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
		// finds the fragment created for that tab.
		return home.get().getSupportFragmentManager().findFragmentByTag(PageSlidingTabStripFragment.TAG)
				.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pos).getView();
	}

	/** Taps row pos of the screen's list (a category or, on Home, the favourites); the next screen. */
	private static Intent clica(Activity tela, int pos) {
		ListView lv = (ListView) tela.findViewById(R.id.list_view);
		lv.performItemClick(lv.getChildAt(pos), pos, pos);
		// getNextStartedActivity consumes the intent, so each call sees only what started since
		// the last call.
		return shadowOf(tela).getNextStartedActivity();
	}

	private static AudioPlayerActivity toca(Activity lista, int pos) {
		return Robolectric.buildActivity(AudioPlayerActivity.class, clica(lista, pos)).setup().get();
	}

	private static String mensagem() {
		// Reads the most recent dialog; if no dialog has been shown this throws instead of
		// returning a message.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private String permissaoNoBanco() {
		// Opens and closes its own connection, so the check leaves no database handle open.
		DbAdapter db = new DbAdapter(app).open();
		String permissao = db.selecionaUsuario().getPermissao();
		db.close();
		return permissao;
	}
}
