/*
 * Robolectric tests of HomeActivity against a local server started in a temporary folder. setUp
 * clears state, starts the server and opens Home through Ambiente, and tearDown stops the server.
 * Tabs are reached through the static PagerSlidingTabStrip.pager and through the fragment tagged
 * PageSlidingTabStripFragment.TAG, whose child pages carry FragmentPagerAdapter's tag
 * "android:switcher:<pager id>:<position>". Drawer tests tap rows with clicaGaveta and let the
 * drawer's movement settle with assentaGaveta before they check whether it is open.
 */
package com.selmelix.aplicativo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmelix.aplicativo.activity.fragment.AssinaturaActivity;
import com.selmelix.aplicativo.activity.fragment.BuscaAudioActivity;
import com.selmelix.aplicativo.activity.fragment.CompartilharActivity;
import com.selmelix.aplicativo.activity.fragment.ContatoActivity;
import com.selmelix.aplicativo.activity.fragment.HomeActivity;
import com.selmelix.aplicativo.activity.fragment.PageSlidingTabStripFragment;
import com.selmelix.aplicativo.activity.fragment.SubCategoriaActivity;
import com.selmelix.aplicativo.manager.ReasourcesContentManager;
import com.selmelix.aplicativo.util.Constant;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The home screen, its tabs, its drawer and the way into a category. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * A new folder for every test, which JUnit deletes afterwards; the server runs on it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Kept so that a test can drive Home's lifecycle, as recriarAHomeNaoEmpilhaOutraCopiaDasAbas
	 * does with recreate().
	 */
	private ActivityController<HomeActivity> controle;
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		Ambiente.limpa();
		// The server comes up before Home is opened, and each test gets its own.
		Ambiente.iniciaServidor(tmp.getRoot());
		controle = Ambiente.abreHome();
		home = controle.get();
	}

	@After
	public void tearDown() {
		Ambiente.paraServidor();
	}

	@Test
	public void abreComQuatroAbasEAsCategoriasDeLivrosEmGrade() {
		// The pager is read from a static field, so it is the one of the tab strip built last.
		ViewPager pager = PagerSlidingTabStrip.pager;
		assertNotNull(pager);
		String[] titulos = { "Audiobooks", "Musicas", "Podcast", "Favoritos" };
		assertEquals(titulos.length, pager.getAdapter().getCount());
		// The strip's first child is the row that holds one TextView per tab; the text is compared
		// ignoring case, so a tab may show its title in another case.
		ViewGroup abas = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals(titulos.length, abas.getChildCount());
		for (int i = 0; i < titulos.length; i++) {
			assertEquals(titulos[i], pager.getAdapter().getPageTitle(i).toString());
			assertTrue(((TextView) abas.getChildAt(i)).getText().toString().equalsIgnoreCase(titulos[i]));
		}
		assertEquals(0, pager.getCurrentItem());

		// Books.plist, ordered by path: contos-brasileiros, romances-classicos.
		GridView grade = gradeDaPrimeiraAba();
		String[] categorias = { "Contos Brasileiros", "Romances Clássicos" };
		assertEquals(categorias.length, grade.getAdapter().getCount());
		// The child count equals the adapter count only when both tiles are laid out, and
		// getChildAt below depends on that.
		assertEquals(categorias.length, grade.getChildCount());
		for (int i = 0; i < categorias.length; i++) {
			View item = grade.getChildAt(i);
			assertEquals(categorias[i], texto(item, R.id.title_textview));
			// Tile i shows the count i + 1: 1 for Contos Brasileiros and 2 for Romances Clássicos.
			assertEquals(String.valueOf(i + 1), texto(item, R.id.count_textview));
			ImageView miniatura = (ImageView) item.findViewById(R.id.thumbnail_imageview);
			// Tile i takes palette entry i + 1, so tile 0 is coloured with entry 1.
			assertEquals(Color.parseColor(Constant.paleta_cores_books[i + 1]),
					((ColorDrawable) miniatura.getBackground()).getColor());
		}
		// The general list answers for the category asked, whichever tab was built last.
		ReasourcesContentManager conteudo = ReasourcesContentManager.getInstance();
		// The first drawable string of each list's first item starts with that category's icon and
		// the --- separator.
		assertTrue(conteudo.getCategoriaItemList("Audiobooks").get(0).getStrDrawables()[0].startsWith("contos-brasileiros.png---"));
		assertTrue(conteudo.getCategoriaItemList("Musicas").get(0).getStrDrawables()[0].startsWith("bossa-nova.png---"));
	}

	@Test
	public void gavetaListaNoveItensComIcones() {
		ListView gaveta = (ListView) home.findViewById(R.id.left_drawer);
		String[] nomes = home.getResources().getStringArray(R.array.nav_drawer_items);
		TypedArray icones = home.getResources().obtainTypedArray(R.array.nav_drawer_icons);
		// Names, adapter rows and icons all number nine and are paired by index.
		assertEquals(9, nomes.length);
		assertEquals(9, gaveta.getAdapter().getCount());
		for (int i = 0; i < nomes.length; i++) {
			View linha = gaveta.getAdapter().getView(i, null, gaveta);
			assertEquals(nomes[i], texto(linha, R.id.title));
			ImageView icone = (ImageView) linha.findViewById(R.id.icon);
			// The -1 default makes a missing icon entry fail the comparison, since no created
			// drawable has that id.
			assertEquals(icones.getResourceId(i, -1), shadowOf(icone.getDrawable()).getCreatedFromResId());
		}
		// The TypedArray is recycled once the icons have been read.
		icones.recycle();
	}

	@Test
	public void itensUmAQuatroDaGavetaTrocamDeAbaEFechamAGaveta() {
		DrawerLayout gaveta = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		View lista = home.findViewById(R.id.left_drawer);
		// Items 1 to 4 select pages 0 to 3; in this order (pages 3, 1, 2, 0, starting from 0)
		// every tap moves the pager to a new page.
		for (int item : new int[] { 4, 2, 3, 1 }) {
			gaveta.openDrawer(lista);
			// The drawer is opened and settled first, so the closed check below shows that the tap
			// closed it.
			assentaGaveta(gaveta);
			assertTrue(gaveta.isDrawerOpen(lista));
			clicaGaveta(item);
			assentaGaveta(gaveta);
			assertEquals("item " + item, item - 1, PagerSlidingTabStrip.pager.getCurrentItem());
			assertFalse("item " + item, gaveta.isDrawerOpen(lista));
		}
	}

	@Test
	public void outrosItensDaGavetaAbremSuasTelasEALoja() {
		// Indexed by drawer position; the nulls fill positions 1 to 4, which switch tabs instead,
		// so telas[item] lines up with the item number.
		Class<?>[] telas = { BuscaAudioActivity.class, null, null, null, null, AssinaturaActivity.class,
				CompartilharActivity.class, ContatoActivity.class };
		for (int item : new int[] { 0, 5, 6, 7 }) {
			clicaGaveta(item);
			Intent aberta = shadowOf(home).getNextStartedActivity();
			assertEquals("item " + item, telas[item].getName(), aberta.getComponent().getClassName());
		}
		// Item 8 opens the store's publisher search through a market: URI, not one of the app's
		// activities.
		clicaGaveta(8);
		Intent loja = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, loja.getAction());
		assertEquals("market", loja.getData().getScheme());
		assertTrue(loja.getDataString(), loja.getDataString().startsWith("market://search?q=pub:"));
	}

	@Test
	public void tocarCategoriaAbreSubCategoriaComSeusAudios() {
		GridView grade = gradeDaPrimeiraAba();
		// The second tile, so that a lookup by a fixed index would be caught.
		grade.performItemClick(grade.getChildAt(1), 1, 1);
		Intent proxima = shadowOf(home).getNextStartedActivity();
		assertEquals(SubCategoriaActivity.class.getName(), proxima.getComponent().getClassName());

		// The recorded intent is handed to a new SubCategoriaActivity, so it carries whatever the
		// tap put in it.
		SubCategoriaActivity sub = Robolectric.buildActivity(SubCategoriaActivity.class, proxima).setup().get();
		Ambiente.idle();
		assertEquals("Romances Clássicos", texto(sub.getWindow().getDecorView(), R.id.subCategoriaTitulo));
		ListView audios = (ListView) sub.findViewById(R.id.list_view);
		// Romances Clássicos holds two chapters, in this order.
		String[] esperados = { "O Cortiço - Capítulo 1", "O Cortiço - Capítulo 2" };
		assertEquals(esperados.length, audios.getAdapter().getCount());
		for (int i = 0; i < esperados.length; i++) {
			assertEquals(esperados[i], texto(audios.getAdapter().getView(i, null, audios), R.id.title));
		}
	}

	@Test
	public void recriarAHomeNaoEmpilhaOutraCopiaDasAbas() {
		// recreate() rebuilds the activity from its saved state, which restores the fragments
		// already added, so exactly one tab fragment must be present afterwards.
		HomeActivity recriada = controle.recreate().get();
		Ambiente.idle();
		int abas = 0;
		for (Fragment f : recriada.getSupportFragmentManager().getFragments()) {
			// getFragments() may hold null entries, hence the null check.
			if (f != null && PageSlidingTabStripFragment.TAG.equals(f.getTag())) {
				abas++;
			}
		}
		assertEquals(1, abas);
	}

	private GridView gradeDaPrimeiraAba() {
		ViewPager pager = PagerSlidingTabStrip.pager;
		// The tab fragment is looked up by tag, and its first page by the tag FragmentPagerAdapter
		// gives position 0, so that page must already have been built.
		Fragment abas = home.getSupportFragmentManager().findFragmentByTag(PageSlidingTabStripFragment.TAG);
		Fragment primeira = abas.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":0");
		return (GridView) primeira.getView().findViewById(R.id.grid_view);
	}

	private void clicaGaveta(int i) {
		ListView lista = (ListView) home.findViewById(R.id.left_drawer);
		// Position and id are the same index, and the row view is a newly inflated one, not the
		// row on screen.
		lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
		Ambiente.idle();
	}

	private static void assentaGaveta(DrawerLayout gaveta) {
		// Advances the main looper 60 times by 20 ms (1.2 s in all) and calls computeScroll each
		// step, so the drawer's movement reaches its open or closed end.
		for (int i = 0; i < 60; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			gaveta.computeScroll();
		}
	}

	private static String texto(View raiz, int id) {
		return ((TextView) raiz.findViewById(id)).getText().toString();
	}
}
