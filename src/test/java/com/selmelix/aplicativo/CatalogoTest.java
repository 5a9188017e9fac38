/*
 * Checks how the local database catalogue is filled and updated from the server's plists. The
 * served folder holds plists.txt, with one plist name and version number per line, plus each plist
 * file. sobeMusics raises Musics to version 2 and renames one category and one track. retrato
 * snapshots every row of chosen plists, ids included, so a test can prove that rows it expected to
 * keep stayed the same. Tests go either through the splash or straight through
 * BdPlist.atualizaPlist.
 */
package com.selmelix.aplicativo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.selmelix.aplicativo.activity.fragment.HomeActivity;
import com.selmelix.aplicativo.adapter.BdPlist;
import com.selmelix.aplicativo.controler.DbAdapter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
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

/** The catalogue loading: SplashActivity.atualizaPlist and BdPlist.atualizaPlist against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogoTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * The server's working copy; tests edit files here to change what is served.
	 */
	private File dados;
	private DbAdapter db;

	@Before
	public void prepara() throws Exception {
		Ambiente.limpa();
		// A named subfolder, so the copy sits apart from anything else in the temporary root.
		dados = Ambiente.iniciaServidor(temp.newFolder("dados"));
	}

	@After
	public void encerra() {
		// db is only opened once a test calls db(), so it may still be null here.
		if (db != null) {
			db.close();
		}
		Ambiente.paraServidor();
	}

	@Test
	public void primeiroInicioPreencheCatalogoUsuariosEAbreHome() {
		Ambiente.wifi(true);
		assertAbreHome(Ambiente.executaSplash());

		// Each entry is "<name>-<version>"; all three start at version 1.
		assertEquals(Arrays.asList("PodCasts.plist-1", "Musics.plist-1", "Books.plist-1"), db().selectAllPList());
		assertEquals(1, db().selecionaPListNome("Books.plist").getId());
		assertEquals(2, db().selecionaPListNome("Musics.plist").getId());
		assertEquals(3, db().selecionaPListNome("PodCasts.plist").getId());
		assertEquals(Arrays.asList("Contos Brasileiros---contos-brasileiros.png---1---contos-brasileiros",
				"Romances Clássicos---romances-classicos.png---2---romances-classicos"), db().selectAllCategoriaIdPList(1));
		assertEquals(3, db().selectAllCategoriaIdPList(2).size());
		assertEquals("História do Brasil---historia-do-brasil.png---7---historia-do-brasil",
				db().selectAllCategoriaIdPList(3).get(1));
		// Category 7 is História do Brasil, the second category of plist 3.
		List<String[]> faixas = db().selectAllListPlist2(7);
		assertEquals(3, faixas.size());
		// Fields in selectAllListPlist2 order: 17 is the track's id, 7 its category and 3 its
		// plist.
		assertArrayEquals(new String[] { "17", "republica.m4a", "A república", "7", "3", "true", null, null },
				faixas.get(2));
		// 17 tracks over all three plists; the same count after the updates shows none were
		// duplicated or lost.
		assertEquals(17, db().selectAllListPlistBusca().size());
		assertEquals(1, db().selecionaUsuarioId(1).getId());
		assertEquals(7, db().selecionaUsuarioId(7).getId());
	}

	@Test
	public void numeroMaiorSubstituiSoAquelaPlistNoProximoInicio() throws Exception {
		Ambiente.wifi(true);
		Ambiente.executaSplash();
		// Snapshot of the plists that must not change when Musics is raised.
		List<String> outras = retrato("Books.plist", "PodCasts.plist");

		sobeMusics();
		assertAbreHome(Ambiente.executaSplash());

		// Only Musics moves to version 2, and its plist id stays 2.
		assertEquals(Arrays.asList("PodCasts.plist-1", "Musics.plist-2", "Books.plist-1"), db().selectAllPList());
		assertEquals(2, db().selecionaPListNome("Musics.plist").getId());
		assertEquals(outras, retrato("Books.plist", "PodCasts.plist"));
		// The renamed category now has id 8, not 3, so the updated plist's categories are new rows
		// rather than edited ones.
		assertEquals("Bossa Nova Ao Vivo---bossa-nova.png---8---bossa-nova", db().selectAllCategoriaIdPList(2).get(0));
		assertEquals("Mar aberto ao vivo", db().selectAllListPlist2(8).get(1)[2]);
		// Category 3, the old first Musics category, keeps no tracks.
		assertTrue(db().selectAllListPlist2(3).isEmpty());
		assertEquals(17, db().selectAllListPlistBusca().size());
	}

	@Test
	public void semWifiOuSemServidorAbreHomeComOsDadosQueTem() throws Exception {
		Ambiente.wifi(true);
		Ambiente.executaSplash();
		List<String> antes = retrato("Books.plist", "Musics.plist", "PodCasts.plist");
		sobeMusics();

		// Without Wi-Fi the splash still opens Home, and nothing stored changes even though the
		// server now offers Musics 2.
		Ambiente.wifi(false);
		assertAbreHome(Ambiente.executaSplash());
		assertEquals(antes, retrato("Books.plist", "Musics.plist", "PodCasts.plist"));

		Ambiente.wifi(true);
		// With Wi-Fi but no server the request fails; the splash again opens Home and leaves the
		// database as it was.
		Ambiente.paraServidor();
		assertAbreHome(Ambiente.executaSplash());
		assertEquals(antes, retrato("Books.plist", "Musics.plist", "PodCasts.plist"));
	}

	@Test
	public void bdPlistPreencheEAtualizaQuandoChamadoSoComWifi() throws Exception {
		// BdPlist is built as an activity, and atualizaPlist is given another activity as the
		// screen it works with.
		BdPlist bdPlist = Robolectric.buildActivity(BdPlist.class).setup().get();
		FragmentActivity tela = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Ambiente.wifi(true);
		bdPlist.atualizaPlist(tela);
		assertEquals(Arrays.asList("PodCasts.plist-1", "Musics.plist-1", "Books.plist-1"), db().selectAllPList());
		assertEquals(3, db().selecionaPListNome("PodCasts.plist").getId());
		List<String> outras = retrato("Books.plist", "PodCasts.plist");
		assertEquals(17, db().selectAllListPlistBusca().size());

		sobeMusics();
		Ambiente.wifi(false);
		bdPlist.atualizaPlist(tela);
		// With Wi-Fi off nothing is fetched, so the stored version stays "1" although the server
		// offers 2.
		assertEquals("1", db().selecionaPListNome("Musics.plist").getAtualizacao());

		// A raised catalogue whose third category lacks its Icon leaves the stored one whole.
		Path musics = new File(dados, "Musics.plist").toPath();
		byte[] certo = Files.readAllBytes(musics);
		// Drops the Icon key of one Musics category. The whole update must then be refused,
		// leaving every Musics row as it was rather than half-applied.
		Files.write(musics, new String(certo, StandardCharsets.UTF_8)
				.replace("\"Icon\": \"samba-de-raiz.png\",", "").getBytes(StandardCharsets.UTF_8));
		List<String> musicas = retrato("Musics.plist");
		Ambiente.wifi(true);
		bdPlist.atualizaPlist(tela);
		assertEquals(musicas, retrato("Musics.plist"));
		// Restores the valid file, so the next call can apply version 2.
		Files.write(musics, certo);

		bdPlist.atualizaPlist(tela);
		assertEquals(Arrays.asList("PodCasts.plist-1", "Musics.plist-2", "Books.plist-1"), db().selectAllPList());
		assertEquals(outras, retrato("Books.plist", "PodCasts.plist"));
		assertEquals("Bossa Nova Ao Vivo---bossa-nova.png---8---bossa-nova", db().selectAllCategoriaIdPList(2).get(0));
		assertEquals(17, db().selectAllListPlistBusca().size());
	}

	/** Opened after the app's first start, so that start meets a fresh install. */
	private DbAdapter db() {
		if (db == null) {
			db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		}
		return db;
	}

	private static void assertAbreHome(Intent proxima) {
		// The splash must name HomeActivity as its next screen. An intent without a component
		// would throw here.
		assertEquals(HomeActivity.class.getName(), proxima.getComponent().getClassName());
	}

	/** Raises Musics.plist to 2 in the served copy and renames a category and a track in it. */
	private void sobeMusics() throws Exception {
		Files.write(new File(dados, "plists.txt").toPath(),
				"Books.plist 1\nMusics.plist 2\nPodCasts.plist 1\n".getBytes(StandardCharsets.UTF_8));
		Path musics = new File(dados, "Musics.plist").toPath();
		String texto = new String(Files.readAllBytes(musics), StandardCharsets.UTF_8);
		texto = texto.replace("\"Bossa Nova\"", "\"Bossa Nova Ao Vivo\"").replace("\"Mar aberto\"", "\"Mar aberto ao vivo\"");
		Files.write(musics, texto.getBytes(StandardCharsets.UTF_8));
	}

	/** Every plist row, category and audio row (with ids) of the named plists. */
	private List<String> retrato(String... nomes) {
		List<String> linhas = new ArrayList<String>();
		for (String nome : nomes) {
			// Each plist is looked up by name, because its id is part of what is compared.
			int id = db().selecionaPListNome(nome).getId();
			linhas.add(id + " " + nome + " " + db().selecionaPListNome(nome).getAtualizacao());
			for (String categoria : db().selectAllCategoriaIdPList(id)) {
				linhas.add(categoria);
				// The third "---" field is the category id: "Bossa Nova Ao
				// Vivo---bossa-nova.png---8---bossa-nova" gives 8.
				for (String[] faixa : db().selectAllListPlist2(Integer.parseInt(categoria.split("---")[2]))) {
					linhas.add(Arrays.toString(faixa));
				}
			}
		}
		return linhas;
	}
}
