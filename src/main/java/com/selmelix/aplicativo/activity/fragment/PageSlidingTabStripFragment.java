/*
 * Hosts the home ViewPager and its tab strip. The layout is inflated first. onViewCreated then
 * gives the pager an adapter built on the child fragment manager and attaches the strip, which
 * also stores the pager in PagerSlidingTabStrip.pager. The adapter maps positions 0 to 3 to the
 * four list fragments and their title strings.
 */
package com.selmelix.aplicativo.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmelix.aplicativo.PagerSlidingTabStrip;
import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.util.AppConstants;

/**
 * The home tabs: Audiobooks, Músicas, Podcasts and Favoritos, pages 0 to 3.
 */
public class PageSlidingTabStripFragment extends Fragment {

	/**
	 * The key the activity's fragment manager uses for this fragment; StartApp looks it up by this
	 * tag.
	 */
	public static final String TAG = PageSlidingTabStripFragment.class.getSimpleName();

	public static PageSlidingTabStripFragment newInstance() {
		return new PageSlidingTabStripFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tabs, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		// The child fragment manager is used because the pages live inside this fragment; their
		// tags include this pager's id.
		pager.setAdapter(new AudiosPagerAdapter(getChildFragmentManager()));
		tabs.setViewPager(pager);
	}

	public class AudiosPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The order must match the cases in getItem, and the length is the page count, so adding a
		 * tab means adding both a title here and a case there.
		 */
		private final int[] titulos = { R.string.txt_audio_books, R.string.txt_audio_musics,
				R.string.txt_audio_podcast, R.string.txt_audio_favoritos };

		public AudiosPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(titulos[position]);
		}

		@Override
		public int getCount() {
			return titulos.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Any position above 2 gets the favourites page. FragmentPagerAdapter asks for each
			// position only once and later reuses the fragment it finds by tag.
			switch (position) {
			case AppConstants.FRAGMENT_POSITION_0:
				return new AudioBooksFragment();
			case AppConstants.FRAGMENT_POSITION_1:
				return new AudioMusicsFragment();
			case AppConstants.FRAGMENT_POSITION_2:
				return new AudioPodscastFragment();
			default:
				return new AudioFavoritosFragment();
			}
		}
	}
}
