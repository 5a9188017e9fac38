package com.selmelix.aplicativo;

import android.app.ProgressDialog;
import com.selmelix.aplicativo.activity.fragment.HomeActivity;
import com.selmelix.aplicativo.activity.fragment.SettingsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ZzSondaTest {
	@Test
	public void settings() {
		ProgressDialog d = new ProgressDialog(Robolectric.buildActivity(SettingsActivity.class).setup().get());
		d.show();
	}
	@Test
	public void home() {
		ProgressDialog d = new ProgressDialog(Robolectric.buildActivity(HomeActivity.class).setup().get());
		d.show();
	}
	@Test
		public void homeWarm() {
		android.content.res.Resources r = org.robolectric.RuntimeEnvironment.getApplication().getResources();
		r.getDrawable(android.content.res.Resources.getSystem().getIdentifier("progress_medium_material", "drawable", "android"), null);
		ProgressDialog d = new ProgressDialog(Robolectric.buildActivity(HomeActivity.class).setup().get());
		d.show();
	}
}
