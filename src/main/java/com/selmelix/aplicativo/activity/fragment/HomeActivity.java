/*
 * Main screen: it reads the user's permission from the local database, builds a nine-entry
 * navigation drawer, adds the tabbed pager fragment on first creation, and keeps a mini player bar
 * and two colored borders in step with the audio player's shared state. onCreate inflates the
 * layout, calls showNavigationSlider, then selectItem, and only then looks up the mini player
 * views, so the drawer fields exist before anything uses them. onResume and onPostCreate both call
 * setTheme, which needs mDrawerList to be set already. Drawer clicks either open other activities
 * or move the pager kept in PagerSlidingTabStrip to a tab.
 */
package com.selmelix.aplicativo.activity.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmelix.aplicativo.PagerSlidingTabStrip;
import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.adapter.MenuAdapter;
import com.selmelix.aplicativo.controler.DbAdapter;
import com.selmelix.aplicativo.manager.ReasourcesContentManager;
import com.selmelix.aplicativo.model.NavDrawerItem;
import com.selmelix.aplicativo.util.AppConstants;
import com.selmelix.aplicativo.util.Constant;

import java.util.ArrayList;

public class HomeActivity extends ActionBarActivity{

	/**
	 * Public static, like the other mini player and border views, so they can be reached without
	 * an instance of this activity; each is reassigned whenever onCreate runs.
	 */
	public static RelativeLayout border_bottom;
	public static RelativeLayout border_top;

	private MenuAdapter menuAdapter;
	private Context mContext;

	DrawerLayout mDrawerLayout;

	// slide menu items
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	private ArrayList<NavDrawerItem> mNavDrawerItems;
	
	private Dialog mCustomDialog;
	private ListView				mDrawerList;
	private CharSequence			mDrawerTitle;
	private ActionBarActivity		mHomeActivity;
	private CharSequence			mTitle;
	public static ActionBar mActionBar;
	private View					mViewGroup;
	public static PagerSlidingTabStrip	tabStrip;
	private FragmentManager			mFragmentManager;
	private Fragment				mFragment;

	private ActionBarDrawerToggle	mDrawerToggle;
	
	// MINIPLAYER
	public static RelativeLayout mMiniplayer;
	private RelativeLayout mMiniPlayerRL;
	public static ImageButton btnPlay;
	public static TextView txtCategoriaAudio;
	public static TextView txtTituloAudio;
	public static ImageView imgTipoAudio;
	public static TextView txtCategoriaImagem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewGroup = findViewById(R.id.content_view);
		mHomeActivity = this;
		mActionBar = getSupportActionBar();
		
		// If the stored permission is "comum" it stays "comum"; any other value becomes
		// "assinante". Any exception, including a null user or null permission throwing on equals,
		// falls back to "comum".
		try {
			DbAdapter dbAdaptador = new DbAdapter(HomeActivity.this);
			dbAdaptador.open();
			if(dbAdaptador.selecionaUsuario().getPermissao().equals("comum")){
				Constant.UsuarioPermissao= "comum";
			} else {
				Constant.UsuarioPermissao= "assinante";
			}
			dbAdaptador.close();

		} catch (Exception e) {
			Constant.UsuarioPermissao= "comum";
		}
		
		setContentView(R.layout.activity_main);

		mContext = this;
		showNavigationSlider();

		// After recreation the fragment manager restores fragments on its own, so adding the pager
		// fragment again would stack a second copy; it is added only on first creation.
		if (savedInstanceState == null) {
			selectItem(0);
		}
		
		mMiniplayer = (RelativeLayout)findViewById(R.id.bottom_ads_view);
		border_top = (RelativeLayout) findViewById(R.id.border_top);
		border_bottom = (RelativeLayout) findViewById(R.id.border_bottom);
		mMiniPlayerRL = (RelativeLayout) findViewById(R.id.text_contents_parent_view);
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		txtCategoriaAudio = (TextView) findViewById(R.id.title_textview);
		txtTituloAudio = (TextView) findViewById(R.id.subtitle_textview);
		imgTipoAudio = (ImageView) findViewById(R.id.thumbnail_imageview);
		txtCategoriaImagem = (TextView) findViewById(R.id.count_textview);

		// AudioPlayerActivity.isPlay is true when playback is paused: a tap with isPlay true
		// starts audio, clears the flag and shows the pause icon, and the reverse pauses it.
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					if(AudioPlayerActivity.isPlay){
						AudioPlayerActivity.isPlay = false;
						AudioPlayerActivity.startAudio();
						btnPlay.setImageResource(R.drawable.icon_miniplayer_pause);
					}else{
						AudioPlayerActivity.isPlay = true;
						AudioPlayerActivity.pauseAudio();
						btnPlay.setImageResource(R.drawable.icon_miniplayer_play);
					}
			}
		});
		
		mMiniPlayerRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag is set before launching; REORDER_TO_FRONT brings an existing player
				// activity forward instead of stacking a new one.
				Constant.RETURNPLAYER = true;
				Intent localIntent = new Intent(mContext, AudioPlayerActivity.class);
				localIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(localIntent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();	

		setTheme();
		
		// The mini player is shown only while the player activity reports itself active; the icon
		// and isPlay are then reset from the real media player state, so isPlay is false exactly
		// when audio is playing.
		if(AudioPlayerActivity.sActive){
			txtCategoriaAudio.setText(Constant.COMPARTILHAR_NOME_CATEGORIA);
			txtTituloAudio.setText(Constant.COMPARTILHAR_NOME_AUDIO);
			imgTipoAudio = (ImageView) findViewById(R.id.thumbnail_imageview);
			if(AudioPlayerActivity.mediaPlayer.isPlaying()){
				btnPlay.setImageResource(R.drawable.icon_miniplayer_pause);
				AudioPlayerActivity.isPlay = false;
			}else{
				btnPlay.setImageResource(R.drawable.icon_miniplayer_play);
				AudioPlayerActivity.isPlay = true;
			}
			
			// IMAGEM MINIPLAYER TIPO
			if("Books".equals(Constant.COMPARTILHAR_TIPO_AUDIO)){
				imgTipoAudio.setImageResource(R.drawable.image_miniplayer_books);
			} else if("Musics".equals(Constant.COMPARTILHAR_TIPO_AUDIO)){
				imgTipoAudio.setImageResource(R.drawable.image_miniplayer_musicas);
			} else if("PodCasts".equals(Constant.COMPARTILHAR_TIPO_AUDIO)){
				imgTipoAudio.setImageResource(R.drawable.image_miniplayer_podcasts);
			}
			
			// The player's own selected color wins over the general selected color when both are
			// set.
			if(Constant.COR_SELECIONADO_PLAYER!=null){
				imgTipoAudio.setBackgroundColor(Color.parseColor(Constant.COR_SELECIONADO_PLAYER));
			}else{
				imgTipoAudio.setBackgroundColor(Color.parseColor(Constant.COR_SELECIONADO));
			}
			
			mMiniplayer.setVisibility(View.VISIBLE);
		} else {
			mMiniplayer.setVisibility(View.GONE);
		}
		
		// ATUALIZA COR BORDAS
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setStroke(3, Color.parseColor("#ececec"));
		gd.setCornerRadius(8);
		String cor;
		if(Constant.COR_SELECIONADO == null) {cor = "#cccccc";
		} else if (Constant.COR_SELECIONADO_PLAYER!=null) {
			cor = Constant.COR_SELECIONADO_PLAYER;
		}else {cor = Constant.COR_SELECIONADO;}
		gd.setColor(Color.parseColor(cor));
		border_top.setBackgroundDrawable(gd);
		border_bottom.setBackgroundDrawable(gd);

	}

	private void initAds() {
	}
	
	private void setTheme() {
		
		// This looks up the platform action bar title by name. A result of 0 means no such id, and
		// under the support action bar no view carries it, so no style is applied.
		int id = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");

		if (id > 0 && findViewById(id) != null){
		TextView title = (TextView) findViewById(id);
		title.setTextAppearance(mContext,R.style.ActionBarTitleTextStyle);
		}
		// mDrawerList must already be assigned by showNavigationSlider, which is why onCreate
		// builds the drawer before onPostCreate or onResume reach this method.
		mDrawerList.setBackgroundColor(ReasourcesContentManager.getInstance().getScreenBgColor(mContext, -1));
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
	}
	
	/**
	 * Guarded by the null check, the drawer is built once per activity instance. The titles and
	 * icon arrays must each hold at least nine entries or indexing throws; a missing icon gives
	 * -1. The nine items are added in the same order as the cases in onItemClickListerner, so
	 * reordering one requires reordering the other.
	 */
	private void showNavigationSlider() {
		if (null == mDrawerLayout) {
			
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mActionBar.setHomeButtonEnabled(true);
			mTitle = mDrawerTitle = getTitle();

			// load slide menu items
			navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

			// nav drawer icons from resources
			navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerList = (ListView) findViewById(R.id.left_drawer);

			mNavDrawerItems = new ArrayList<NavDrawerItem>();

			// adding nav drawer items to array
			// Busca
			mNavDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1)));
			// Books
			mNavDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1)));
			// Musics
			mNavDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
			// PodCasts
			mNavDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
			// Favoritos
			mNavDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
			// Assine
			mNavDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
			// Compartilhar
			mNavDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
			// Contato
			mNavDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
			// Mais apps
			mNavDrawerItems.add(new NavDrawerItem(navMenuTitles[8], navMenuIcons.getResourceId(8, -1)));
			
			// Recycle the typed array
			navMenuIcons.recycle();

			// setting the nav drawer list item click listener
			mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

			// setting the nav drawer list adapter
			menuAdapter = new MenuAdapter(this);
			menuAdapter.setList(mNavDrawerItems);
			mDrawerList.setAdapter(menuAdapter);

			// Both the opened and closed callbacks restore the same stored title and rebuild the
			// options menu.
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.app_name, R.string.app_name) {
				@Override
				public void onDrawerClosed(View view) {
					mActionBar.setTitle(mTitle);
					supportInvalidateOptionsMenu();
				}

				/** Called when a drawer is opened */
				@Override
				public void onDrawerOpened(View drawerView) {
					mActionBar.setTitle(mTitle);
					supportInvalidateOptionsMenu();
				}
			};

			// Set the drawer toggle as the DrawerListener
			mDrawerLayout.setDrawerListener(mDrawerToggle);
		}
	}

	/**
	 * Slide menu item click listener
	 * */
	private class SlideMenuClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			onItemClickListerner(position);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		mActionBar.setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with the drawer's state once restoration has finished.
		mDrawerToggle.syncState();
		setTheme();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// The home button toggles the drawer, and the item is still passed to the superclass,
		// whose result is returned.
		case android.R.id.home:
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				mDrawerLayout.openDrawer(mDrawerList);
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Slide menu item click listener */
	private void onItemClickListerner(int position) {

		// display view for selected nav drawer item

		switch (position) {
		case 0:
			//ABRE BUSCA AUDIOS
			Intent busca = new Intent(mContext, BuscaAudioActivity.class);
			startActivity(busca);
			mDrawerLayout.closeDrawers();
			break;
		case 1:
			// ABRE LIVROS
			PagerSlidingTabStrip.pager.setCurrentItem(AppConstants.FRAGMENT_POSITION_0);
			mDrawerLayout.closeDrawers();
			break;
		case 2:
			// ABRE MUSICAS
			PagerSlidingTabStrip.pager.setCurrentItem(AppConstants.FRAGMENT_POSITION_1);
			mDrawerLayout.closeDrawers();
			break;
		case 3:
			// ABRE PODCASTS
			PagerSlidingTabStrip.pager.setCurrentItem(AppConstants.FRAGMENT_POSITION_2);
			mDrawerLayout.closeDrawers();
			break;
		case 4:
			// ABRE FAVORITOS
			PagerSlidingTabStrip.pager.setCurrentItem(AppConstants.FRAGMENT_POSITION_3);
			mDrawerLayout.closeDrawers();
			break;
		case 5:
			//ASSINATURA
			Intent assine = new Intent(mContext, AssinaturaActivity.class);
			startActivity(assine);
			mDrawerLayout.closeDrawers();
			break;
		case 6:
			// COMPARTILHAR APP
			Intent compartilhar = new Intent(mContext, CompartilharActivity.class);
			startActivity(compartilhar);
			mDrawerLayout.closeDrawers();
			break;
		case 7:
			// CONTATO
			Intent contato = new Intent(mContext, ContatoActivity.class);
			startActivity(contato);
			mDrawerLayout.closeDrawers();
			break;
		case 8:
			// Outros aplicativos
			moreAppClicked();
			mDrawerLayout.closeDrawers();
			break;	
		}
	}

	/**
	 * Tries the market: scheme first; if no activity handles it, ActivityNotFoundException
	 * switches to the web store URL for the same package.
	 */
	private void updateClicked() {
		String appPackageName = mContext.getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	private void rateAppClicked() {
		String appPackageName = mContext.getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	/**
	 * Sends plain text through the system chooser, so the user picks the target app each time.
	 */
	private void shareClicked(String subject, String message) {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, subject);
		share.putExtra(Intent.EXTRA_TEXT, message);
		startActivity(Intent.createChooser(share, getString(R.string.share_via)));
	}

	/**
	 * Follows the same market-first, web-fallback pattern as updateClicked, searching by publisher
	 * instead of by package.
	 */
	private void moreAppClicked() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://search?q=pub:%s", "Example Publisher"))));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/developer?id=%s&hl=en", "Example Publisher"))));
		}
	}

	/**
	 * The message joins the app name line, the versionCode of this package and a response message.
	 * If the package lookup fails, the stack trace is printed and no dialog is shown.
	 */
	private void aboutClicked() {
		try {
			String appname = getString(R.string.app_name_message) + " " + getString(R.string.app_name) + "\n\n";
			String appversion = getString(R.string.app_version) + " " + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode + "\n\n";
			String name = getString(R.string.response_message);
			showAboutCustomDialog(getString(R.string.about), appname + appversion + name, getString(R.string.ok), getString(R.string.cancel), true);
			
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Any dialog still held in mCustomDialog is dismissed before a new one replaces it, so at most
	 * one is referenced at a time. With single_button_enabled set, the cancel button is hidden and
	 * only button1Title is used.
	 */
	private void showAboutCustomDialog(String title, String message, String button1Title, String button2Title, final boolean single_button_enabled) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.about_dialog_view, null);
		RelativeLayout titlebarView = (RelativeLayout) view.findViewById(R.id.title_bar_view);
		titlebarView.setBackgroundColor(Color.parseColor("#0084c5"));
		Button okButton = (Button) view.findViewById(R.id.ok_button);
		Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
		
		okButton.setBackgroundResource(ReasourcesContentManager.getInstance().getButtonBackgroundResource(mContext, -1));
		okButton.setTextAppearance(mContext, ReasourcesContentManager.getInstance().getButtonTextStyle(mContext, -1));
		
		cancelButton.setBackgroundResource(ReasourcesContentManager.getInstance().getButtonBackgroundResource(mContext, -1));
		cancelButton.setTextAppearance(mContext, ReasourcesContentManager.getInstance().getButtonTextStyle(mContext, -1));
		
		TextView titleTextview = (TextView) view.findViewById(R.id.title_textview);
		TextView messageTextview = (TextView) view.findViewById(R.id.message_textview);
		
		TextView emailTextView = (TextView) view.findViewById(R.id.email_textview);
		emailTextView.setText("contact@publisher.example");

		if (null != mCustomDialog) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
		mCustomDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
		mCustomDialog.setContentView(view);
		mCustomDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The back key dismisses the dialog, but false is returned, so the event still
				// goes on to default handling.
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					dialog.dismiss();
				}
				return false;
			}
		});
		mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});

		// Touches outside the dialog do not close it; only the buttons or the back key do.
		mCustomDialog.setCanceledOnTouchOutside(false);
		
		titleTextview.setText(title);
		messageTextview.setText(message);
		
		if (single_button_enabled) {
			okButton.setText(button1Title);
			cancelButton.setVisibility(View.GONE);
		} else {
			okButton.setText(button1Title);
			cancelButton.setText(button2Title);
			
		}
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
			}
		});
		mCustomDialog.show();
	}

	/**
	 * Diplaying fragment view for selected nav drawer list item
	 * */
	private void selectItem(int position) {
		// The action bar turns green whatever the position; only position 0 adds content, the
		// pager fragment registered under its TAG in R.id.content. The closing call relies on
		// mDrawerLayout already being set by showNavigationSlider.
		mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#339933")));
		// update the main content by adding fragments
		switch (position) {
		case 0:
			getSupportFragmentManager().beginTransaction().add(R.id.content, PageSlidingTabStripFragment.newInstance() , PageSlidingTabStripFragment.TAG).commit();
			break;
		default:
			break;
		}

		// close the drawer
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	@Override
	protected void onDestroy() {

		// Cleanup runs only while mContext is set. It dismisses the about dialog and drops
		// references to views, titles and the drawer toggle, then clears mContext itself.
		if (null != mContext) {
			if (null != mCustomDialog) {
				mCustomDialog.dismiss();
				mCustomDialog = null;
			}
			mDrawerList = null;
			mDrawerTitle = null;
			mTitle = null;
			navMenuTitles = null;
			mFragmentManager = null;
			mFragment = null;

			mDrawerLayout = null;
			mDrawerToggle = null;
			mContext = null;
			super.onDestroy();
		}

	}
}
