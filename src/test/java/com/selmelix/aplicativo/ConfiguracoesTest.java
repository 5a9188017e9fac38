/*
 * Robolectric tests for the settings screen's rows, the theme chooser, the contact screen and the
 * five template fragments hosted in HomeActivity. Every test starts from Ambiente.limpa() and a
 * freshly built SettingsActivity. The helper clica taps a row by id and then calls
 * Ambiente.idle(), so the dialogs, toasts and started intents the tap produces exist before the
 * assertions run. Theme tests reach the list only through listaDeTemas, which waits until the
 * names that load in the background are bound. Dialog checks read ShadowDialog's latest dialog, so
 * each check has to come right after the tap that opened it.
 */
package com.selmelix.aplicativo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selmelix.aplicativo.activity.fragment.CategoriesFragment;
import com.selmelix.aplicativo.activity.fragment.ContatoActivity;
import com.selmelix.aplicativo.activity.fragment.FavoriteFragment;
import com.selmelix.aplicativo.activity.fragment.HomeActivity;
import com.selmelix.aplicativo.activity.fragment.HomeFragment;
import com.selmelix.aplicativo.activity.fragment.SettingsActivity;
import com.selmelix.aplicativo.activity.fragment.ThemeActivity;
import com.selmelix.aplicativo.activity.fragment.TopPaidFragment;
import com.selmelix.aplicativo.activity.fragment.TopRatedFragment;
import com.selmelix.aplicativo.adapter.FavoriteViewAdapter;
import com.selmelix.aplicativo.adapter.ThemeListAdapter;
import com.selmelix.aplicativo.util.SettingsPreferences;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, the theme chooser, the contact screen and the template fragments. */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracoesTest {

	/**
	 * Rebuilt in setUp for every test; clica and the intent checks all act on this instance.
	 */
	private SettingsActivity settings;

	@Before
	public void setUp() throws Exception {
		// Runs before anything is built, so the activity below starts from the state
		// Ambiente.limpa() leaves and not from the previous test's.
		Ambiente.limpa();
		// The app's start reloads the theme names in the background (AsyncTask's serial executor),
		// clearing the list an earlier test's ThemeActivity read: let it finish first.
		CountDownLatch inicio = new CountDownLatch(1);
		// The serial executor runs its tasks one at a time in submission order, so this countDown
		// runs only after every AsyncTask queued before it has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(inicio::countDown);
		// await returns false on timeout, so setup fails here instead of hanging when the queued
		// work does not drain within 15 seconds.
		assertTrue(inicio.await(15, TimeUnit.SECONDS));
		// setup() takes the activity through create, start, resume and visible, so its row views
		// can be found and clicked at once.
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	@Test
	public void itemTemaAbreThemeActivity() {
		// The shadow records the intent instead of launching it, and getNextStartedActivity hands
		// it back for the class-name check.
		clica(R.id.theme_parent_view);
		assertEquals(ThemeActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void itensDeDialogoMostramUmDialogoPorVezEOsBotoesOFecham() {
		// The first round checks the sample dialog on its own: cancel is visible and OK closes it.
		clica(R.id.dialog_parent_view);
		Dialog exemplo = ShadowDialog.getLatestDialog();
		assertDialogo(exemplo, "Aviso", "Esta é uma mensagem de exemplo.");
		assertEquals(View.VISIBLE, exemplo.findViewById(R.id.cancel_button).getVisibility());
		exemplo.findViewById(R.id.ok_button).performClick();
		assertFalse(exemplo.isShowing());

		// The second round opens the sample dialog again and then the internet dialog without
		// closing the first, so the app must dismiss the earlier one to keep one dialog showing at
		// a time.
		clica(R.id.dialog_parent_view);
		Dialog primeiro = ShadowDialog.getLatestDialog();
		clica(R.id.show_internet_dialog_parent_view);
		Dialog internet = ShadowDialog.getLatestDialog();
		assertFalse("the earlier dialog is dismissed", primeiro.isShowing());
		assertDialogo(internet, "Erro", "Sem conexão com a internet.");
		// Cancel also closes the dialog, so either button ends it.
		internet.findViewById(R.id.cancel_button).performClick();
		assertFalse(internet.isShowing());
	}

	@Test
	public void sobreMostraNomeEVersionCodeDoManifesto() throws Exception {
		clica(R.id.about_parent_view);
		Dialog sobre = ShadowDialog.getLatestDialog();
		// The versionCode is pinned at 1 so that the expected prefix of the message is fixed.
		int versao = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionCode;
		assertEquals(1, versao);
		String mensagem = texto(sobre.findViewById(R.id.message_textview));
		assertEquals("Sobre", texto(sobre.findViewById(R.id.title_textview)));
		// Only the prefix is compared: the app name, a blank line, the version and another blank
		// line. With versao = 1 the prefix ends in "Versão 1" and two newlines, and any text after
		// it is not checked.
		assertTrue(mensagem, mensagem.startsWith("Aplicativo Selmelix\n\nVersão " + versao + "\n\n"));
		// The about dialog hides cancel entirely (GONE takes no space), unlike the sample dialog,
		// where it is VISIBLE.
		assertEquals(View.GONE, sobre.findViewById(R.id.cancel_button).getVisibility());
	}

	@Test
	public void compartilharAbreOSeletorComOLinkDoApp() {
		clica(R.id.shareapp_parent_view);
		// Sharing goes through a chooser that wraps the real ACTION_SEND intent, which is read
		// back from EXTRA_INTENT.
		Intent seletor = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, seletor.getAction());
		Intent envio = seletor.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("text/plain", envio.getType());
		assertEquals(TabsApplication.getAppUrl(), envio.getStringExtra(Intent.EXTRA_TEXT));
		// Ties the shared link to the package name, so renaming the package changes the link that
		// users share.
		assertTrue(TabsApplication.getAppUrl().endsWith("id=" + settings.getPackageName()));
	}

	@Test
	public void itemToastMostraOToast() {
		clica(R.id.toast_parent_view);
		// ShadowToast records toasts as they are shown, and only the text of the latest one is
		// checked.
		assertEquals("Custom Toast Message", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void temaListaDezNomesETocarUmaLinhaSoPrevisualiza() {
		ThemeActivity tema = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		ListView lista = listaDeTemas(tema);
		String[] nomes = tema.getResources().getStringArray(R.array.theme_name_list);
		// Exactly ten rows, matching the loop bound, so a theme_name_list with more or fewer names
		// fails here.
		assertEquals(10, lista.getAdapter().getCount());
		for (int i = 0; i < 10; i++) {
			// Each getView with a null convertView inflates a new row, so every title comes from
			// the adapter's binding for that position.
			assertEquals(nomes[i], texto(lista.getAdapter().getView(i, null, lista).findViewById(R.id.title)));
		}

		// performItemClick takes the row view, its position and its id; both are 3 here, the
		// fourth theme.
		lista.performItemClick(lista.getAdapter().getView(3, null, lista), 3, 3);
		ThemeListAdapter adapter = (ThemeListAdapter) lista.getAdapter();
		assertEquals(3, adapter.getSelectedPosition());
		RadioButton radio = (RadioButton) adapter.getView(3, null, lista).findViewById(R.id.bg_radiobutton);
		assertTrue(radio.isChecked());
		// Position 3 gets theme4_radio_selector, so the selector's number runs one above the
		// position.
		assertEquals(R.drawable.theme4_radio_selector, shadowOf(radio.getButtonDrawable()).getCreatedFromResId());
		assertFalse(((RadioButton) adapter.getView(0, null, lista).findViewById(R.id.bg_radiobutton)).isChecked());
		// Tapping a row only previews it: the stored index stays 0 and the activity stays open.
		assertEquals("a preview saves nothing", 0, SettingsPreferences.getThemeIndex(tema));
		assertFalse(tema.isFinishing());
	}

	@Test
	public void botaoDefinirSalvaOTemaEFecha() {
		ThemeActivity tema = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		ListView lista = listaDeTemas(tema);
		// Position 6 is chosen so that the saved value cannot be confused with the 0 a fresh start
		// reads.
		lista.performItemClick(lista.getAdapter().getView(6, null, lista), 6, 6);
		// Only the set button stores the index and calls finish(), which isFinishing then reports.
		tema.findViewById(R.id.set_theme_button).performClick();
		assertEquals(6, SettingsPreferences.getThemeIndex(tema));
		assertTrue(tema.isFinishing());

		// Opened again, the chooser starts on the saved theme.
		ThemeActivity outra = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		// A second, separate ThemeActivity reads the index back when it is created, so the choice
		// makes a round trip through SettingsPreferences.
		assertEquals(6, ((ThemeListAdapter) listaDeTemas(outra).getAdapter()).getSelectedPosition());
	}

	@Test
	public void contatoAbreEVoltarFecha() {
		ContatoActivity contato = Robolectric.buildActivity(ContatoActivity.class).setup().get();
		assertFalse(contato.isFinishing());
		// Back finishes the contact screen rather than starting another activity.
		contato.findViewById(R.id.btnBackActivity).performClick();
		assertTrue(contato.isFinishing());
	}

	@Test
	public void fragmentosModeloMostramSuasListasNaHome() {
		// Must run before HomeActivity is built; the helper's comment gives the reason.
		carregaDrawableDeProgressoDoSistema();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Lets queued main-thread work run, so Home's startup is done before its content area is
		// replaced.
		Ambiente.idle();
		// Fragments and list ids are paired by index; the favourites one holds a grid, which is
		// why the lookup casts to AbsListView and not to ListView.
		Fragment[] fragmentos = { new HomeFragment(), new CategoriesFragment(), new FavoriteFragment(),
				new TopRatedFragment(), new TopPaidFragment() };
		int[] listas = { R.id.home_list_view, R.id.category_list_view, R.id.grid_view, R.id.top_rated_list_view,
				R.id.paid_list_view };
		// TopPaidFragment shows these interval titles instead of template rows, so its row count
		// is this array's length.
		String[] duracoes = home.getResources().getStringArray(R.array.interval_duration_title);
		for (int f = 0; f < fragmentos.length; f++) {
			String nome = fragmentos[f].getClass().getSimpleName();
			home.getSupportFragmentManager().beginTransaction().replace(R.id.content, fragmentos[f]).commit();
			// executePendingTransactions makes the replace happen at once, so getView() is already
			// non-null on the next line.
			home.getSupportFragmentManager().executePendingTransactions();
			final AbsListView lista = (AbsListView) fragmentos[f].getView().findViewById(listas[f]);
			// The adapter may be set or filled after the view exists, so the test waits until it
			// holds at least one row.
			Ambiente.espera(() -> lista.getAdapter() != null && lista.getAdapter().getCount() > 0);
			Adapter adapter = lista.getAdapter();
			if (fragmentos[f] instanceof TopPaidFragment) {
				assertEquals(nome, duracoes.length, adapter.getCount());
				for (int i = 0; i < duracoes.length; i++) {
					assertEquals(nome, duracoes[i], texto(adapter.getView(i, null, lista).findViewById(R.id.title)));
				}
			} else {
				// The other four fragments each show 11 template rows.
				assertEquals(nome, 11, adapter.getCount());
				for (int i = 0; i < 11; i++) {
					ImageView img = (ImageView) adapter.getView(i, null, lista).findViewById(R.id.thumbnail_imageview);
					// Row i shows the drawable natureimage(5 + i): row 0 is natureimage5 and row
					// 10 is natureimage15. getIdentifier returns 0 for a missing name, which fails
					// the comparison.
					int esperado = home.getResources().getIdentifier("natureimage" + (5 + i), "drawable",
							home.getPackageName());
					assertEquals(nome + " " + i, esperado, shadowOf(img.getDrawable()).getCreatedFromResId());
				}
				// Row 0 is inflated once and then passed back as convertView in the checks below.
				View linha = adapter.getView(0, null, lista);
				if (fragmentos[f] instanceof TopRatedFragment) {
					// A recycled row gets its own title at every position.
					assertEquals("Template 5", texto(adapter.getView(5, linha, lista).findViewById(R.id.title_textview)));
				} else if (fragmentos[f] instanceof FavoriteFragment) {
					// Out of edit mode, a tile bound in edit mode no longer takes taps.
					lista.performItemClick(linha, 0, 0);
					// Bound right after the tap, while the adapter is in edit mode.
					View emEdicao = lista.getAdapter().getView(0, null, lista);
					((FavoriteViewAdapter) lista.getAdapter()).setEditMode(false);
					// Rebinding the same view for position 1 with edit mode off has to drop its
					// tap handling; performClick returns false when no listener runs.
					lista.getAdapter().getView(1, emEdicao, lista);
					assertFalse(emEdicao.findViewById(R.id.thumbnail_imageview).performClick());
				}
			}
		}
	}

	/**
	 * Host-side only: under Robolectric, the resources that appcompat 23.2.1 wraps around an
	 * ActionBarActivity inflate framework drawables through the JVM's system class loader, which
	 * here is outside Robolectric's sandbox, so a ProgressDialog shown from HomeActivity fails on
	 * AnimationScaleListDrawable ("Class is not a Drawable"). Inflating that drawable once through
	 * the application's own resources caches the sandbox's constructor in DrawableInflater.
	 */
	private static void carregaDrawableDeProgressoDoSistema() {
		Resources recursos = RuntimeEnvironment.getApplication().getResources();
		// Resources.getSystem() only finds the id; the inflation goes through the application's
		// resources, and the drawable it returns is discarded.
		recursos.getDrawable(Resources.getSystem().getIdentifier("progress_medium_material", "drawable", "android"), null);
	}

	private ListView listaDeTemas(ThemeActivity tema) {
		// Every theme test gets its list here, so rows 0 to 9 can be indexed once this returns.
		final ListView lista = (ListView) tema.findViewById(R.id.list_view);
		// The theme names load in the background when the app has not read them yet.
		Ambiente.espera(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 10);
		return lista;
	}

	/**
	 * Taps a settings row by id, then calls Ambiente.idle() so that work the tap posted has run
	 * before the test looks at dialogs, toasts or intents.
	 */
	private void clica(int id) {
		settings.findViewById(id).performClick();
		Ambiente.idle();
	}

	private static void assertDialogo(Dialog dialogo, String titulo, String mensagem) {
		assertNotNull(dialogo);
		// Visibility is checked before the texts, so a dismissed dialog fails on isShowing and not
		// on stale text.
		assertTrue(dialogo.isShowing());
		assertEquals(titulo, texto(dialogo.findViewById(R.id.title_textview)));
		assertEquals(mensagem, texto(dialogo.findViewById(R.id.message_textview)));
	}

	private static String texto(View v) {
		// Throws ClassCastException when the id belongs to a view that is not a TextView.
		return ((TextView) v).getText().toString();
	}
}
