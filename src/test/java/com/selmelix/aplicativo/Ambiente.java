/*
 * Shared setup for the Robolectric tests. limpa nulls the app's static caches and flags,
 * iniciaServidor copies the served data into a test folder and starts ContentServer on the port of
 * the app's url_servidor, and wifi sets the shadowed Wi-Fi state that VerificaConexaoInternet
 * reads. espera and idle drive the main looper. Tests call limpa and iniciaServidor in @Before and
 * paraServidor in @After; abreHome chains wifi, the splash and HomeActivity.
 */
package com.selmelix.aplicativo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.selmelix.android.playstore.IabHelper;
import com.selmelix.aplicativo.activity.fragment.AudioPlayerActivity;
import com.selmelix.aplicativo.activity.fragment.HomeActivity;
import com.selmelix.aplicativo.activity.fragment.SplashActivity;
import com.selmelix.aplicativo.manager.ReasourcesContentManager;
import com.selmelix.aplicativo.util.Constant;
import com.selmelix.aplicativo.util.ForegroundService;

import contentserver.ContentServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Test helper: the content server stand-in over a fresh copy of its data, Wi-Fi, waiting on the
 * main looper, and the process-wide state the app keeps in statics, which Robolectric carries
 * from one test to the next.
 */
public final class Ambiente {

	/**
	 * At most one server runs at a time; iniciaServidor stops any previous one, since both would
	 * need the same port.
	 */
	private static ContentServer servidor;

	private Ambiente() {
	}

	/** Forgets the statics an earlier test left, as a new process would. */
	public static void limpa() throws Exception {
		// These fields are found by name through reflection, so renaming one in
		// ReasourcesContentManager makes every test fail here with NoSuchFieldException.
		for (String campo : new String[] { "favoruteItemList", "categoriaItemListMusics", "categoriaItemListBooks",
				"categoriaItemListPodCast", "categoriaItemListFavoritos", "categoriaItemList" }) {
			Field f = ReasourcesContentManager.class.getDeclaredField(campo);
			f.setAccessible(true);
			// A null target works because the fields are static.
			f.set(null, null);
		}
		Field notificacoes = ForegroundService.class.getDeclaredField("notificationManager");
		notificacoes.setAccessible(true);
		notificacoes.set(null, null);
		Constant.CATEGORIALISTBooks_ARRAY = null;
		Constant.CATEGORIALISTMusics_ARRAY = null;
		Constant.CATEGORIALISTPodCast_ARRAY = null;
		Constant.COR_SELECIONADO = null;
		Constant.COR_SELECIONADO_PLAYER = null;
		Constant.RETURNPLAYER = false;
		// Reset to the "comum" string rather than null, since the tests compare against that
		// value.
		Constant.UsuarioPermissao = "comum";
		Constant.AMBIENTE_COMPARTILHAR = null;
		AudioPlayerActivity.mediaPlayer = null;
		AudioPlayerActivity.sActive = false;
		AudioPlayerActivity.isPlay = false;
		IabHelper.clearSubscriptions();
	}

	/** Serves a fresh copy of stubs/content-server/data on the app's setting; returns the copy. */
	public static File iniciaServidor(File pasta) throws IOException {
		Path origem = new File("stubs/content-server/data").toPath();
		try (Stream<Path> arquivos = Files.walk(origem)) {
			for (Path p : (Iterable<Path>) arquivos::iterator) {
				// Relativize then resolve mirrors the tree under pasta. Files.walk lists each
				// directory before its contents, so parent folders exist by the time files are
				// copied; the root maps to pasta itself, which already exists.
				Path destino = pasta.toPath().resolve(origem.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(destino);
				} else {
					Files.copy(p, destino, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		// Stops any earlier server first, freeing the port it holds.
		paraServidor();
		Context app = RuntimeEnvironment.getApplication();
		// Uses the port of the same url_servidor the app requests, so the app's calls reach this
		// server.
		servidor = ContentServer.start(Uri.parse(app.getString(R.string.url_servidor)).getPort(), pasta);
		return pasta;
	}

	public static void paraServidor() {
		if (servidor != null) {
			servidor.stop();
			servidor = null;
		}
	}

	public static void wifi(boolean ligado) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both State and DetailedState follow ligado, so isConnected returns the value asked for.
		NetworkInfo.State estado = ligado ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				ligado ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, estado));
	}

	/** Runs the main looper (and its clock) until the condition holds; fails after 15 s. */
	public static void espera(BooleanSupplier condicao) {
		// The limit is measured in wall-clock time, because idleFor below only moves the looper's
		// fake clock.
		long limite = System.currentTimeMillis() + 15000;
		while (!condicao.getAsBoolean()) {
			if (System.currentTimeMillis() > limite) {
				throw new AssertionError("condition not reached in time");
			}
			// Each pass advances the looper clock by 50 ms and then sleeps 10 ms of real time. The
			// sleep gives background threads, such as HTTP calls or a list filter, time to post
			// their results to the main thread.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the launcher activity until it starts the next screen; returns that intent. */
	public static Intent executaSplash() {
		final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		final Intent[] proxima = new Intent[1];
		// The assignment inside the test keeps the intent it found. The one-element array lets the
		// lambda write it, and getNextStartedActivity consumes it.
		espera(() -> (proxima[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return proxima[0];
	}

	/** The first start with Wi-Fi on and the server running, then HomeActivity on its data. */
	public static ActivityController<HomeActivity> abreHome() {
		wifi(true);
		Intent home = executaSplash();
		// Passes on the splash's own intent, so HomeActivity receives whatever extras the splash
		// put in it.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
		idle();
		return controller;
	}
}
