/*
 * Tests BuscaAudioActivity. Typing a prefix filters the catalogue titles, cutting the text hides
 * the list, tapping a result opens the player or warns about subscriber-only audio, and a
 * context-menu item removes one audio from the search. Each test opens Home on a fresh server
 * copy, taps drawer row 0 and builds the search screen from the intent Home started. The filter
 * answers on another thread, so every check of titles goes through esperaTitulos, which keeps
 * running the looper until the rows match.
 */
package com.selmelix.aplicativo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selmelix.aplicativo.activity.fragment.AudioPlayerActivity;
import com.selmelix.aplicativo.activity.fragment.BuscaAudioActivity;
import com.selmelix.aplicativo.activity.fragment.HomeActivity;

import java.util.ArrayList;
import java.util.List;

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

/** The search screen, reached from the Home drawer's "Busca". */
@RunWith(RobolectricTestRunner.class)
public class BuscaTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private BuscaAudioActivity busca;
	private EditText campo;
	private ListView resultados;

	@Before
	public void antes() throws Exception {
		Ambiente.limpa();
		Ambiente.iniciaServidor(tmp.getRoot());
		ActivityController<HomeActivity> home = Ambiente.abreHome();
		ListView menu = (ListView) home.get().findViewById(R.id.left_drawer);
		// Drawer row 0 opens the search. Home is paused afterwards, as it would be when covered.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		home.pause();
		busca = Robolectric.buildActivity(BuscaAudioActivity.class, intent).setup().get();
		campo = (EditText) busca.findViewById(R.id.editTxt);
		resultados = (ListView) busca.findViewById(R.id.listView1);
	}

	@After
	public void depois() {
		Ambiente.paraServidor();
	}

	@Test
	public void digitarMaMostraSoOsTitulosQueComecamComMa() {
		// Two separate appends fire the text watcher twice, as two keystrokes would.
		campo.append("m");
		campo.append("a");
		assertEquals(ListView.VISIBLE, resultados.getVisibility());
		esperaTitulos("Manhã de sol", "Mar aberto");

		// A prefix that matches no title shows no row, not the whole catalogue.
		campo.append("qwz");
		esperaTitulos();
		// Also checks the adapter, because zero visible children alone could mean the rows were
		// never laid out.
		assertEquals(0, resultados.getAdapter().getCount());
	}

	@Test
	public void apagarTextoEscondeOsResultados() {
		campo.append("ma");
		esperaTitulos("Manhã de sol", "Mar aberto");
		// Cuts "ma" to "m". The visibility check runs at once, without waiting on the filter.
		campo.getText().delete(1, 2);
		assertEquals(ListView.GONE, resultados.getVisibility());
	}

	@Test
	public void tocarNumResultadoAbreOPlayerNaCorDaCategoriaOuAvisaOComum() {
		String servidor = RuntimeEnvironment.getApplication().getString(R.string.url_servidor);
		// Only the free audio gets a registered duration; the subscriber-only one must never reach
		// the player.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(servidor
				+ "Musics/bossa-nova/manha-de-sol.m4a"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		campo.append("ma");
		esperaTitulos("Manhã de sol", "Mar aberto");

		// Row 1 is Mar aberto, following the order esperaTitulos just confirmed.
		resultados.performItemClick(resultados.getChildAt(1), 1, 1); // Mar aberto: subscriber-only
		assertEquals("Você precisa ser Assinante para ouvir este áudio",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// No screen may start for the blocked audio.
		assertNull(shadowOf(busca).getNextStartedActivity());

		resultados.performItemClick(resultados.getChildAt(0), 0, 0);
		Activity player = Robolectric.buildActivity(AudioPlayerActivity.class,
				shadowOf(busca).getNextStartedActivity()).setup().get();
		assertEquals("Manhã de sol", ((TextView) player.findViewById(R.id.txtTituloAudio)).getText().toString());
		assertEquals("Bossa Nova", ((TextView) player.findViewById(R.id.txtCategoriaAudio)).getText().toString());
		assertTrue(AudioPlayerActivity.mediaPlayer.isPlaying());
		// Bossa Nova's colour, first category of the Músicas tab.
		assertEquals(Color.parseColor("#26326f"),
				((ColorDrawable) player.findViewById(R.id.imgTipoAudio).getBackground()).getColor());
	}

	@Test
	public void removerPeloMenuDeContextoTiraSoAqueleAudio() {
		campo.append("ma");
		esperaTitulos("Manhã de sol", "Mar aberto");
		// The context menu is read back as the latest AlertDialog, and its item 0 is clicked.
		resultados.showContextMenuForChild(resultados.getChildAt(1));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(0); // "Remover"
		esperaTitulos("Manhã de sol");

		// Gone from the search itself, not only from this answer; the others stay.
		campo.getText().delete(1, 2);
		campo.append("i");
		esperaTitulos("Missa do Galo");
		campo.getText().delete(1, 2);
		// Back to "ma": only Manhã de sol comes back, so the removal holds for new searches too.
		campo.append("a");
		esperaTitulos("Manhã de sol");
	}

	/** Waits for the filter's answer on its own thread, then compares the shown titles. */
	private void esperaTitulos(String... esperados) {
		// The expected list is fixed once, so each poll compares against the same value.
		List<String> lista = List.of(esperados);
		try {
			Ambiente.espera(() -> lista.equals(titulos()));
		} catch (AssertionError e) {
			assertEquals(lista, titulos());
		}
	}

	private List<String> titulos() {
		List<String> t = new ArrayList<>();
		// Reads the laid-out child rows, which is what the user sees, not the adapter's data.
		for (int i = 0; i < resultados.getChildCount(); i++) {
			t.add(((TextView) resultados.getChildAt(i).findViewById(R.id.name)).getText().toString());
		}
		return t;
	}
}
