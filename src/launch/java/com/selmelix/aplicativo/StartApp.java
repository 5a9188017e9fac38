/*
 * Runs the app off-device under Robolectric. It starts a ContentServer on the port taken from the
 * url_servidor string and marks Wi-Fi as connected. It then builds SplashActivity and drives the
 * main looper until that activity starts another one, and builds HomeActivity from the intent it
 * sent. The tab titles are read through the static PagerSlidingTabStrip.pager and the first page's
 * grid cells from that page's fragment, then printed, and the decor view is drawn into a PNG. The
 * server is stopped in the finally block whatever step fails.
 */
package com.selmelix.aplicativo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selmelix.aplicativo.activity.fragment.HomeActivity;
import com.selmelix.aplicativo.activity.fragment.PageSlidingTabStripFragment;
import com.selmelix.aplicativo.activity.fragment.SplashActivity;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The app's start, not a test: brings up the content server stand-in on this machine, runs the
 * manifest's launcher activity under Robolectric with Wi-Fi on, follows it to HomeActivity, prints
 * what the home screen shows and saves it as target/home-screen.png. Run it with the README's
 * start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The server listens on the port written in the app's own server URL, so the app's
		// requests reach it; a URL with no explicit port gives -1 here.
		int porta = Uri.parse(app.getString(R.string.url_servidor)).getPort();
		ContentServer servidor = ContentServer.start(porta, new File("stubs/content-server/data"));
		try {
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Set before any activity is built, so code that checks the connection while the
			// splash runs sees Wi-Fi as up.
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

			Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			Intent home = null;
			// At most 300 rounds, each advancing the main looper by 100 ms and sleeping 20 ms of
			// real time so background threads can post their results. That caps the wait at 30 s
			// of looper time and about 6 s of real sleep, and the loop ends at the first started
			// activity.
			for (int i = 0; i < 300 && home == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
				home = shadowOf(splash).getNextStartedActivity();
			}
			if (home == null) {
				throw new IllegalStateException("the splash screen did not open the home screen");
			}
			// Built from the very intent the splash started, so any extras it put there reach
			// HomeActivity.
			HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
			// Gives the home screen 2 s of looper time (20 × 100 ms) to create its fragments and
			// fill the grid before anything is read.
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}

			// The static field holds whichever pager was last passed to setViewPager, here the one
			// PageSlidingTabStripFragment creates.
			ViewPager pager = PagerSlidingTabStrip.pager;
			System.out.println("== Home screen ==");
			System.out.println("Title: " + activity.getTitle());
			for (int i = 0; i < pager.getAdapter().getCount(); i++) {
				System.out.println("Tab " + i + ": " + pager.getAdapter().getPageTitle(i));
			}
			// The ViewPager's children are not in page order: take page 0's fragment by its tag.
			Fragment abas = activity.getSupportFragmentManager().findFragmentByTag(PageSlidingTabStripFragment.TAG);
			// FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so
			// position 0 finds the first tab's fragment in the child manager.
			Fragment primeira = abas.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0");
			GridView grade = (GridView) primeira.getView().findViewById(R.id.grid_view);
			System.out.println("Categories of the first tab:");
			// Lists only the cells the grid has laid out as children, not every item of its
			// adapter.
			for (int i = 0; i < grade.getChildCount(); i++) {
				View item = grade.getChildAt(i);
				TextView titulo = (TextView) item.findViewById(R.id.title_textview);
				TextView numero = (TextView) item.findViewById(R.id.count_textview);
				System.out.println("  " + numero.getText() + ". " + titulo.getText());
			}

			View tela = activity.getWindow().getDecorView();
			// Sized to the decor view as laid out; createBitmap rejects a width or height of 0.
			Bitmap bitmap = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
			tela.draw(new Canvas(bitmap));
			File png = new File("target/home-screen.png");
			FileOutputStream saida = new FileOutputStream(png);
			// The quality argument does not affect PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, saida);
			saida.close();
			System.out.println("Screen saved to " + png.getAbsolutePath());
		} finally {
			servidor.stop();
		}
	}
}
