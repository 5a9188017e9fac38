/*
 * Robolectric tests of audio playback, its notification, Home's mini player, downloads and
 * favourites, against a local server whose files sit in a temporary folder. Before each test every
 * file under the server's audios folder is registered with ShadowMediaPlayer as a 60-second media
 * at the server URL plus its relative path; Home is then opened and kept as a controller.
 * abreCategoria taps a Books tile and builds SubCategoriaActivity from the recorded intent, and
 * toca taps a row and builds AudioPlayerActivity the same way. Home is paused while another screen
 * is in front and resumed before its mini player or favourites are checked.
 */
package com.selmelix.aplicativo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmelix.aplicativo.activity.fragment.AudioPlayerActivity;
import com.selmelix.aplicativo.activity.fragment.HomeActivity;
import com.selmelix.aplicativo.activity.fragment.PageSlidingTabStripFragment;
import com.selmelix.aplicativo.activity.fragment.SubCategoriaActivity;
import com.selmelix.aplicativo.util.ForegroundService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.stream.Stream;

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

/** Player, notification, mini player, downloads and favourites. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/**
	 * Expected thumbnail backgrounds for the two Books categories, kept in their grid order.
	 */
	private static final String CONTOS = "#084b40"; // grid position 0 of the Books tab
	private static final String ROMANCES = "#1d5e2b"; // grid position 1

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Context app;
	private File dados;
	private ActivityController<HomeActivity> home;

	@Before
	public void antes() throws Exception {
		Ambiente.limpa();
		app = RuntimeEnvironment.getApplication();
		// iniciaServidor returns the folder of served files; its audios subfolder mirrors the
		// paths the server answers.
		dados = Ambiente.iniciaServidor(tmp.newFolder());
		Path audios = new File(dados, "audios").toPath();
		try (Stream<Path> s = Files.walk(audios)) {
			// Each data source is the app's url_servidor string plus the path relative to audios,
			// for example Books/contos-brasileiros/a-cartomante.m4a; MediaInfo(60000, 0) gives a
			// 60 s duration and no preparation delay.
			s.filter(Files::isRegularFile).forEach(p -> ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
					app.getString(R.string.url_servidor) + audios.relativize(p)), new ShadowMediaPlayer.MediaInfo(60000, 0)));
		}
		home = Ambiente.abreHome();
	}

	@After
	public void depois() {
		Ambiente.paraServidor();
	}

	@Test
	public void tocarUmAudioDaCategoriaAbreOPlayerENotifica() {
		// The service may end before any notification was made.
		Robolectric.buildService(ForegroundService.class).create().destroy();
		// Row 1 of Contos Brasileiros is O Alienista.
		AudioPlayerActivity player = toca(abreCategoria(0), 1);

		assertEquals("Contos Brasileiros", texto(player, R.id.txtCategoriaAudio));
		assertEquals("O Alienista", texto(player, R.id.txtTituloAudio));
		assertTrue(AudioPlayerActivity.mediaPlayer.isPlaying());
		// notificacao joins the title and the text of the single notification.
		assertEquals("Contos Brasileiros / O Alienista", notificacao());
	}

	@Test
	public void pausaTocaAnteriorEProximo() {
		AudioPlayerActivity player = toca(abreCategoria(0), 0);

		// The same button toggles pause and play.
		player.findViewById(R.id.btnPlayPause).performClick();
		assertFalse(AudioPlayerActivity.mediaPlayer.isPlaying());
		player.findViewById(R.id.btnPlayPause).performClick();
		assertTrue(AudioPlayerActivity.mediaPlayer.isPlaying());

		// Next moves from row 0 to row 1, keeps playing and updates the notification to the new
		// title.
		player.findViewById(R.id.btnProximo).performClick();
		assertEquals("O Alienista", texto(player, R.id.txtTituloAudio));
		assertTrue(AudioPlayerActivity.mediaPlayer.isPlaying());
		assertEquals("Contos Brasileiros / O Alienista", notificacao());

		// Previous returns to row 0, A Cartomante.
		player.findViewById(R.id.btnAnterior).performClick();
		assertEquals("A Cartomante", texto(player, R.id.txtTituloAudio));
		assertEquals("Contos Brasileiros / A Cartomante", notificacao());
	}

	@Test
	public void miniPlayerDaHomeControlaEReabreOMesmoAudio() {
		AudioPlayerActivity player = toca(abreCategoria(0), 0);
		MediaPlayer tocando = AudioPlayerActivity.mediaPlayer;
		// Leaving the player keeps the static mediaPlayer playing; Home is resumed to show the
		// mini player.
		player.onBackPressed();
		home.resume();

		View mini = home.get().findViewById(R.id.bottom_ads_view);
		assertEquals(View.VISIBLE, mini.getVisibility());
		assertEquals("Contos Brasileiros", texto(home.get(), R.id.title_textview));
		assertEquals("A Cartomante", texto(home.get(), R.id.subtitle_textview));
		ImageView tipo = (ImageView) mini.findViewById(R.id.thumbnail_imageview);
		// The type icon is the books mini player image on the category's colour.
		assertEquals(R.drawable.image_miniplayer_books, shadowOf(tipo.getDrawable()).getCreatedFromResId());
		assertEquals(Color.parseColor(CONTOS), ((ColorDrawable) tipo.getBackground()).getColor());

		mini.findViewById(R.id.btnPlay).performClick();
		assertFalse(tocando.isPlaying());
		mini.findViewById(R.id.btnPlay).performClick();
		assertTrue(tocando.isPlaying());

		// Five seconds of main-looper time let playback advance before the player is reopened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		mini.findViewById(R.id.text_contents_parent_view).performClick();
		Intent volta = shadowOf(home.get()).getNextStartedActivity();
		AudioPlayerActivity reaberto = Robolectric.buildActivity(AudioPlayerActivity.class, volta).setup().get();
		assertEquals("A Cartomante", texto(reaberto, R.id.txtTituloAudio));
		// Reopening keeps the same MediaPlayer object playing, and its position has not gone back
		// below 5000 ms.
		assertSame(tocando, AudioPlayerActivity.mediaPlayer);
		assertTrue(tocando.isPlaying());
		assertTrue(tocando.getCurrentPosition() >= 5000);
	}

	@Test
	public void baixaOAudioComWifiETocaOArquivoBaixado() throws Exception {
		// Server path of row 0; the download is saved under the same relative path in the app's
		// files directory.
		String caminho = "Books/contos-brasileiros/a-cartomante.m4a";
		SubCategoriaActivity lista = abreCategoria(0);
		// With Wi-Fi on, a tap on the thumbnail asks before it downloads.
		miniatura(lista).performClick();
		assertEquals("Deseja salvar o áudio A Cartomante na memória interna do celular?", mensagem());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The test waits until verificaFileAudio finds the file before comparing bytes.
		Ambiente.espera(() -> AudioPlayerActivity.verificaFileAudio(caminho, app));
		// The saved file must equal the served one byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(dados, "audios/" + caminho).toPath()),
				Files.readAllBytes(new File(app.getFilesDir(), caminho).toPath()));

		// A new list screen now shows the downloaded state: another thumbnail image, and an update
		// prompt in place of the save prompt.
		lista = Robolectric.buildActivity(SubCategoriaActivity.class).setup().get();
		ImageView miniatura = miniatura(lista);
		assertEquals(R.drawable.image_subcategoria_books, shadowOf(miniatura.getDrawable()).getCreatedFromResId());
		miniatura.performClick();
		assertEquals("Você já baixou o áudio A Cartomante, deseja atualizar?", mensagem());

		// The downloaded file comes before the server: only it has this duration.
		String local = new File(app.getFilesDir(), caminho).getAbsolutePath();
		// A duration of 1234 against the server's 60000 is what tells the two sources apart in the
		// assertion below.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(1234, 0));
		toca(lista, 0);
		assertTrue(AudioPlayerActivity.mediaPlayer.isPlaying());
		assertEquals(1234, AudioPlayerActivity.mediaPlayer.getDuration());
	}

	@Test
	public void semWifiTocarNaMiniaturaNaoFazNada() {
		SubCategoriaActivity lista = abreCategoria(0);
		// Wi-Fi is switched off after the list opens, so the tap itself has to check the
		// connection.
		Ambiente.wifi(false);
		// The latest dialog before the tap, possibly null; assertSame then shows the tap made no
		// new dialog.
		AlertDialog antes = ShadowAlertDialog.getLatestAlertDialog();
		miniatura(lista).performClick();
		assertSame(antes, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void favoritosMaisNovosPrimeiroNasSuasCoresERemovidos() throws Exception {
		View favoritos = aba(3);
		// With no favourites, tab 3 hides its list and shows the subscription image.
		assertEquals(View.GONE, favoritos.findViewById(R.id.list_view).getVisibility());
		assertEquals(View.VISIBLE, favoritos.findViewById(R.id.imagemSelmelixAssinatura2).getVisibility());

		AudioPlayerActivity player = toca(abreCategoria(0), 0);
		// The button's label flips to the opposite action.
		player.findViewById(R.id.btnFavorito).performClick();
		assertEquals("Desfavoritar", texto(player, R.id.btnFavorito));
		home.resume();
		Thread.sleep(1100); // data_favorito counts seconds
		// Row 0 of Romances Clássicos becomes the second favourite.
		player = toca(abreCategoria(1), 0);
		player.findViewById(R.id.btnFavorito).performClick();
		home.resume();

		ListView lv = (ListView) aba(3).findViewById(R.id.list_view);
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(2, lv.getChildCount());
		// Newest first: the Romances chapter, then A Cartomante, each on its category's colour.
		assertLinha(lv, 0, "O Cortiço - Capítulo 1", ROMANCES);
		assertLinha(lv, 1, "A Cartomante", CONTOS);

		// Home is paused while the player, in front, changes favourites.
		home.pause();
		// Unfavouriting the Romances chapter now playing leaves A Cartomante as the only row.
		player.findViewById(R.id.btnFavorito).performClick();
		assertEquals("Favoritar", texto(player, R.id.btnFavorito));
		home.resume();
		lv = (ListView) aba(3).findViewById(R.id.list_view);
		assertEquals(1, lv.getChildCount());
		assertLinha(lv, 0, "A Cartomante", CONTOS);

		home.pause();
		// Playing from Home's favourites list opens the player with the row's category colour.
		player = toca(home.get(), 0);
		assertEquals("A Cartomante", texto(player, R.id.txtTituloAudio));
		assertTrue(AudioPlayerActivity.mediaPlayer.isPlaying());
		assertEquals(Color.parseColor(CONTOS), ((ColorDrawable) player.findViewById(R.id.imgTipoAudio).getBackground()).getColor());
	}

	@Test
	public void pontasDaListaFimDoAudioEFalhaAoAbrir() {
		AudioPlayerActivity player = toca(abreCategoria(0), 0);
		player.findViewById(R.id.btnAnterior).performClick(); // first: stays
		assertEquals("A Cartomante", texto(player, R.id.txtTituloAudio));
		// Two steps forward: the first reaches O Alienista, and the second reaches Missa do Galo,
		// which is refused with a dialog while O Alienista keeps playing.
		player.findViewById(R.id.btnProximo).performClick();
		player.findViewById(R.id.btnProximo).performClick(); // Missa do Galo is subscriber-only
		assertEquals("Você precisa ser Assinante para ouvir este áudio", mensagem());
		assertEquals("O Alienista", texto(player, R.id.txtTituloAudio));
		assertTrue(AudioPlayerActivity.mediaPlayer.isPlaying());

		// The end of the audio takes the notification away and hides the mini player.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// 61 s runs past the 60 s registered duration, so the end of the audio has been handled.
		assertFalse(AudioPlayerActivity.sActive);
		assertNull(notificacao());
		home.resume();
		assertEquals(View.GONE, home.get().findViewById(R.id.bottom_ads_view).getVisibility());
		home.pause();
		// Play plays it again.
		player.findViewById(R.id.btnPlayPause).performClick();
		// After the end, Play restarts the same audio and the notification comes back.
		assertTrue(AudioPlayerActivity.mediaPlayer.isPlaying());
		assertEquals("Contos Brasileiros / O Alienista", notificacao());

		// An audio that cannot be opened leaves nothing playing.
		ShadowMediaPlayer.addException(DataSource.toDataSource(app.getString(R.string.url_servidor)
				+ "Books/contos-brasileiros/a-cartomante.m4a"), new IOException("offline"));
		// addException makes opening A Cartomante's server URL throw, so stepping back to it
		// fails.
		player.findViewById(R.id.btnAnterior).performClick();
		// The failure leaves no playback, sActive false and no notification.
		assertFalse(AudioPlayerActivity.mediaPlayer.isPlaying());
		assertFalse(AudioPlayerActivity.sActive);
		assertNull(notificacao());
		home.resume();
		assertEquals(View.GONE, home.get().findViewById(R.id.bottom_ads_view).getVisibility());
	}

	/** Pauses Home and opens the Books tab's category at grid position pos. */
	private SubCategoriaActivity abreCategoria(int pos) {
		GridView grade = (GridView) aba(0).findViewById(R.id.grid_view);
		grade.performItemClick(grade.getChildAt(pos), pos, pos);
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		// Home is paused after its intent is read, as it would be once the category screen covers
		// it.
		home.pause();
		return Robolectric.buildActivity(SubCategoriaActivity.class, intent).setup().get();
	}

	private View aba(int pos) {
		ViewPager pager = PagerSlidingTabStrip.pager;
		pager.setCurrentItem(pos);
		// setCurrentItem followed by idle makes the pager build that page, so its fragment can be
		// found by tag.
		Ambiente.idle();
		return home.get().getSupportFragmentManager().findFragmentByTag(PageSlidingTabStripFragment.TAG)
				.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pos).getView();
	}

	private static ImageView miniatura(Activity lista) {
		// The thumbnail of the first row on screen.
		return (ImageView) ((ListView) lista.findViewById(R.id.list_view)).getChildAt(0)
				.findViewById(R.id.thumbnail_imagem_sub_categoria);
	}

	/** Taps row pos of the screen's list (a category or, on Home, the favourites). */
	private static AudioPlayerActivity toca(Activity tela, int pos) {
		ListView lv = (ListView) tela.findViewById(R.id.list_view);
		// getChildAt reads laid-out rows, so pos has to be visible on screen.
		lv.performItemClick(lv.getChildAt(pos), pos, pos);
		Intent intent = shadowOf(tela).getNextStartedActivity();
		// The tap has to start an activity for the player to be built.
		assertNotNull(intent);
		return Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup().get();
	}

	private static void assertLinha(ListView lv, int pos, String titulo, String cor) {
		View linha = lv.getChildAt(pos);
		assertEquals(titulo, ((TextView) linha.findViewById(R.id.title)).getText().toString());
		// Colours are compared as ints after Color.parseColor.
		assertEquals(Color.parseColor(cor), ((ColorDrawable) linha.findViewById(R.id.thumbnail_imagem_sub_categoria)
				.getBackground()).getColor());
	}

	private static String mensagem() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String texto(Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}

	/** "title / text" of the app's only notification, or null when there is none. */
	private String notificacao() {
		List<Notification> todas = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		if (todas.isEmpty()) {
			return null;
		}
		// More than one notification fails the test, so the app keeps a single notification.
		assertEquals(1, todas.size());
		return todas.get(0).extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
				+ todas.get(0).extras.getCharSequence(Notification.EXTRA_TEXT);
	}
}
