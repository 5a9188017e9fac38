/*
 * Robolectric tests of DbAdapter on the application's database. Each test clears state with
 * Ambiente.limpa(), opens a new adapter in abre and closes it in fecha. They pin the tables that
 * keep a single row (media and user), the favourites query's filter, order and columns, deletes
 * and counts by plist, and the order of the plist listing. Builders at the bottom fill model
 * objects with fields derived from their arguments, such as a track title of "Faixa " + path, so
 * expected rows can be written out literally.
 */
package com.selmelix.aplicativo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selmelix.aplicativo.controler.DbAdapter;
import com.selmelix.aplicativo.model.Categoria;
import com.selmelix.aplicativo.model.ListPlist;
import com.selmelix.aplicativo.model.MidiaPlayer;
import com.selmelix.aplicativo.model.PList;
import com.selmelix.aplicativo.model.Usuario;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DbAdapter's rules that the catalogue loading, the player, favourites and settings rest on. */
@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {

	/**
	 * Opened in abre and closed in fecha, so no connection outlives its test.
	 */
	private DbAdapter db;

	@Before
	public void abre() throws Exception {
		Ambiente.limpa();
		// open() returns the adapter itself, and that opened instance is the one kept.
		db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
	}

	@After
	public void fecha() {
		db.close();
	}

	@Test
	public void midiaTemUmaSoLinhaQueSoUpdateMidiaMuda() {
		// With nothing inserted, selecionaMidia returns an object with id 0 and not null; the cast
		// unboxes the Integer id.
		assertEquals(0, (int) db.selecionaMidia().getId());

		db.insereMidia(new MidiaPlayer(null, "Books", "3", "audio", "capitulo-1.m4a"));
		// The second insert does not replace the first: the row read back still has the first
		// insert's values and id 1.
		db.insereMidia(new MidiaPlayer(null, "Musics", "9", "video", "roda-de-samba.m4a"));
		assertMidia(db.selecionaMidia(), "Books", "3", "audio", "capitulo-1.m4a");

		// Only updateMidia changes the row, and it returns true when row 1 was updated.
		assertTrue(db.updateMidia(new MidiaPlayer(1, "PodCasts", "15", "audio", "descobrimento.m4a")));
		assertMidia(db.selecionaMidia(), "PodCasts", "15", "audio", "descobrimento.m4a");
	}

	@Test
	public void permissaoDoUsuarioFicaNaLinhaUm() {
		Usuario usuario = usuario(1, "comum");
		// With no user row yet, the update changes nothing and returns false.
		assertFalse(db.updateUsuarioPermissao(usuario));
		// A missing id reads back as a user with id 0.
		assertEquals(0, db.selecionaUsuarioId(7).getId());

		db.insereUsuario(usuario);
		db.insereUsuario(usuario(7, "comum"));
		// Only the permission of user 1 changes; the name and the random and repeat flags keep
		// their inserted values.
		assertTrue(db.updateUsuarioPermissao(usuario(1, "assinante")));

		Usuario lido = db.selecionaUsuario();
		assertEquals(1, lido.getId());
		assertEquals("acesso", lido.getNome());
		assertEquals("assinante", lido.getPermissao());
		assertEquals("i", lido.getRandom());
		assertEquals("r", lido.getRepeat());
		// selecionaUsuario returned row 1 even with row 7 present, and row 7 can still be read by
		// its id.
		assertEquals(7, db.selecionaUsuarioId(7).getId());
	}

	@Test
	public void favoritosSoComFavoritoUmDoMaisNovoAoMaisAntigoComCor() {
		for (int i = 1; i <= 3; i++) {
			// The three tracks get ids 1, 2 and 3 in insert order, and favorita addresses them by
			// those ids.
			db.insereListPlist(faixa("f" + i + ".m4a", 1, 1));
		}
		favorita(1, 1, "#111111", "2024-01-05 10:00:00");
		// Track 2 has the latest timestamp but favorito 0, so it has to be filtered out, not
		// merely sorted last.
		favorita(2, 0, "#222222", "2024-12-31 10:00:00");
		favorita(3, 1, "#333333", "2024-03-01 08:00:00");

		List<String[]> favoritos = db.selectAllListPlistFavoritos();
		assertEquals(2, favoritos.size());
		// A favourite row's columns: id, path, title, the category and plist ids (both 1 here),
		// subscription, a column never set that reads null, favorito, colour and favourite
		// timestamp.
		assertArrayEquals(new String[] { "3", "f3.m4a", "Faixa f3.m4a", "1", "1", "false", null, "1", "#333333",
				"2024-03-01 08:00:00" }, favoritos.get(0));
		// Track 3's later timestamp puts it first, and track 1 follows it.
		assertEquals("1", favoritos.get(1)[0]);
		assertEquals("#111111", favoritos.get(1)[8]);
	}

	@Test
	public void categoriasEFaixasApagadasSoDaquelaPlistEContadas() {
		db.insereCategoria(categoria("romances", 1));
		db.insereCategoria(categoria("bossa", 2));
		db.insereListPlist(faixa("a.m4a", 1, 1));
		db.insereListPlist(faixa("b.m4a", 2, 2));
		db.insereListPlist(faixa("c.m4a", 2, 2));
		// Plist 2 holds tracks b and c before any delete.
		assertEquals(2, db.getTotalSubCategoria(2));

		// Both deletes take a plist id, and only plist 1's rows are removed.
		db.deleteCategoriaPlist(1);
		db.deleteListPlistPlist(1);

		assertEquals(Collections.emptyList(), db.selectAllCategoriaIdPList(1));
		// A category is flattened to title---icon---plist id---path; the builder turns "bossa"
		// into "T bossa", "bossa.png", 2 and "bossa".
		assertEquals(Arrays.asList("T bossa---bossa.png---2---bossa"), db.selectAllCategoriaIdPList(2));
		assertEquals(0, db.getTotalSubCategoria(1));
		assertEquals(2, db.getTotalSubCategoria(2));
		// The search list keeps only the two tracks of plist 2.
		assertEquals(2, db.selectAllListPlistBusca().size());

		// A deleted category reads back as an empty object, with id 0 and a null path.
		Categoria ausente = db.selecionaCategoria(1);
		assertEquals(0, ausente.getId());
		assertNull(ausente.getPath());
		assertEquals("bossa", db.selecionaCategoria(2).getPath());
	}

	@Test
	public void plistsListadasPorNomeDescendenteComNumeroAtualizado() {
		// A name that is not stored reads back with id 0.
		assertEquals(0, db.selecionaPListNome("Books.plist").getId());
		db.inserePList(plist("Books.plist"));
		db.inserePList(plist("PodCasts.plist"));
		db.inserePList(plist("Musics.plist"));

		// The update number is set by row id; id 3 is Musics.plist, the third insert, and the
		// missing id 9 returns false.
		assertTrue(db.updatePlist(3, "4"));
		assertFalse(db.updatePlist(9, "4"));

		// Entries are "name-number", sorted by name descending (PodCasts, Musics, Books), with
		// Musics now at 4.
		assertEquals(Arrays.asList("PodCasts.plist-1", "Musics.plist-4", "Books.plist-1"), db.selectAllPList());
		PList musics = db.selecionaPListNome("Musics.plist");
		assertEquals(3, musics.getId());
		// Changing the update number leaves the state as inserted.
		assertEquals("a", musics.getEstado());
	}

	private static void assertMidia(MidiaPlayer midia, String categoria, String cod, String tipo, String path) {
		// Every media check expects id 1, the table's single row.
		assertEquals(1, (int) midia.getId());
		assertEquals(categoria, midia.getCategoria_info());
		assertEquals(cod, midia.getCod_subcategoria());
		assertEquals(tipo, midia.getTipo());
		assertEquals(path, midia.getPath());
	}

	private static Usuario usuario(int id, String permissao) {
		Usuario u = new Usuario();
		u.setId(id);
		u.setNome("acesso");
		u.setPermissao(permissao);
		u.setRandom("i");
		u.setRepeat("r");
		return u;
	}

	private void favorita(int id, int favorito, String cor, String data) {
		ListPlist l = new ListPlist();
		l.setId(id);
		l.setFavorito(favorito);
		l.setCor(cor);
		l.setDataFavorito(data);
		// Sets the favourite flag, colour and timestamp of an existing track by id, and fails the
		// test if no row was updated.
		assertTrue(db.updateSubCategoria(l));
	}

	private static ListPlist faixa(String path, int idCategoria, int idPlist) {
		ListPlist l = new ListPlist();
		l.setPath(path);
		// The title derives from the path, so f3.m4a becomes "Faixa f3.m4a", as the favourites
		// assertion spells out.
		l.setTitle("Faixa " + path);
		l.setSubscription("false");
		l.setIdCategoria(idCategoria);
		l.setIdPList(idPlist);
		return l;
	}

	private static Categoria categoria(String path, int idPlist) {
		Categoria c = new Categoria();
		c.setPath(path);
		c.setTitle("T " + path);
		c.setIcon(path + ".png");
		c.setIdPList(idPlist);
		return c;
	}

	private static PList plist(String nome) {
		PList p = new PList();
		p.setNome(nome);
		p.setAtualizacao("1");
		p.setEstado("a");
		return p;
	}
}
