/*
 * Favourite-audio list. onActivityCreated finds the list, title and empty-state views in the host
 * activity and registers the item click handler. onResume applies the theme, reloads favourites
 * through ReasourcesContentManager, shows the list or an empty placeholder, and rebuilds the
 * adapter. Tapping an item copies its id, title, plist, colour and the whole list into Constant.
 * It then starts AudioPlayerActivity, unless the audio is subscriber-only and the user is a
 * regular user, in which case an alert is shown instead.
 */
package com.selmelix.aplicativo.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.adapter.SubCategoriaListFavoritosAdapter;
import com.selmelix.aplicativo.manager.ReasourcesContentManager;
import com.selmelix.aplicativo.model.ListPlist;
import com.selmelix.aplicativo.util.Constant;
import com.selmelix.aplicativo.util.SettingsPreferences;
import com.selmelix.aplicativo.util.Utils;
import com.selmelix.aplicativo.util.VerificaConexaoInternet;

import java.util.ArrayList;

public class AudioFavoritosFragment extends Fragment {

	private Activity mContext;
	private View mRootView;

	private ReasourcesContentManager mReasourcesContentManager;
	private LoadReasourcesContentTask mLoadReasourcesTask;
	private ProgressDialog mProgressDialog;

	private ArrayList<ListPlist> mSubCategoriaItemList;
	private SubCategoriaListFavoritosAdapter mSubCategoriaListAdapter;

	private RelativeLayout mTitleBarView;
	private View mRootLayout;
	private int codigoCategoria;

	private Button mSetThemeButton;
	
	private ListView mListView;

	private TextView mSubCategoriaTitulo;

	private LinearLayout mNenhumFavoritoView;
	private static VerificaConexaoInternet mVerificaConexao;

	public AudioFavoritosFragment() {
		
	}

	public AudioFavoritosFragment(Activity context) {
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}

		mRootView = inflater.inflate(R.layout.favoritos_audios_layout, container, false);

		return mRootView;
	}

	/**
	 * The static call runs first so that the manager's favourites list is filled before
	 * getInstance is asked for it. The list must be non-null for the size check.
	 */
	public void selecionaLista(){
		ReasourcesContentManager.getListSubCategoriaFavoritos(mContext);
	 	mReasourcesContentManager = ReasourcesContentManager.getInstance();
	 	mSubCategoriaItemList = ReasourcesContentManager.getInstance().getSubCategoriaItemListFavoritos();
	 
	 	// An empty favourites list hides the ListView and shows the placeholder layout in its
	 	// place.
	 	if (mSubCategoriaItemList.size() > 0){
	 		mListView.setVisibility(View.VISIBLE);
	 		mNenhumFavoritoView.setVisibility(View.GONE);
	 	}else{
	 		mListView.setVisibility(View.GONE);
	 		mNenhumFavoritoView.setVisibility(View.VISIBLE);
	 	}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	/**
	 * Both the activity's root view and the list get the same theme background colour, taken from
	 * the manager for the stored theme index.
	 */
	private void setAppTheme(int themeIndex) {
		if (mRootLayout == null) {
			mRootLayout = getActivity().findViewById(R.id.rootview);
		}
		mRootLayout.setBackgroundColor(ReasourcesContentManager.getInstance().getScreenBgColor(mContext, themeIndex));
		mListView.setBackgroundColor(ReasourcesContentManager.getInstance().getScreenBgColor(mContext, themeIndex));
	}

	@Override
	public void onResume() {
		super.onResume();
		setAppTheme(SettingsPreferences.getThemeIndex(mContext));
		// selecionaLista must come before populateData, so the new adapter receives the freshly
		// loaded list.
		selecionaLista();
		populateData();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Views are found in the activity, not in mRootView, so they must belong to the activity's
		// inflated hierarchy.
		mSetThemeButton = (Button) getActivity().findViewById(R.id.set_theme_button);
		mListView = (ListView) getActivity().findViewById(R.id.list_view);
		mSubCategoriaTitulo = (TextView) getActivity().findViewById(R.id.subCategoriaTitulo);
		mListView.setOnItemClickListener(mOnItemClickListener);
		 mNenhumFavoritoView = (LinearLayout) getActivity().findViewById(R.id.imagemSelmelixAssinatura2);
		
		// At this point mSubCategoriaItemList may not be loaded yet; onResume repopulates with a
		// fresh list right after.
		populateData();
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> adpView, View view, int position,
				long arg3) {
			if (adpView != null) {

				processListItemClick(position);
				ListPlist item = mSubCategoriaListAdapter.getItem(position);
				Constant.SUBCATEGORIA_CODIGO = item.getId();	
				Constant.SUBCATEGORIA_NOME = item.getTitle();
				// The full favourites list is shared through Constant so the player can move
				// between entries; AudioSelecionado records the starting index.
				Constant.mSUBCATEGORIAITEMLISTFAVORITOS = mSubCategoriaItemList;
				Constant.FILTRO_BUSCA = 0;
				Constant.PLIST = item.getIdPList().toString();
				Constant.AudioSelecionado = position;
				
				Constant.POSITION_CLICK = position;
				Constant.COR_SELECIONADO = item.getCor();
				Constant.AMBIENTE_CATEGORIA = 4;
				// Subscriber-only audio is blocked for regular users
				if(item.getSubscription().equals("true") && "comum".equals(Constant.UsuarioPermissao)){
					Utils util = new Utils();
					util.alert("Você precisa ser Assinante para ouvir este áudio", mContext);
				} else {
					Intent intent = new Intent(mContext, AudioPlayerActivity.class);
					startActivity(intent);
				}

			}
			}
		};
		
		/**
		 * Marks the row as selected in the adapter, then reapplies the theme colours.
		 */
		private void processListItemClick(int position) {
	    	mSubCategoriaListAdapter.setCurrentSelectedPosition(position);
	    	mSubCategoriaListAdapter.setSubCategoriaIndexPosition(position);
	    	setAppTheme(SettingsPreferences.getThemeIndex(mContext));
		}
	    
	    /**
	     * Uses the stored theme index as the selected row, so the list highlights the saved
	     * choice.
	     */
	    protected void populateThemeContent() {
	    	int mSelectedPosition = SettingsPreferences.getThemeIndex(mContext);
	    	mSubCategoriaListAdapter.setCurrentSelectedPosition(mSelectedPosition);
	    	mSubCategoriaListAdapter.setSubCategoriaIndexPosition(mSelectedPosition);
		}
	    
	    /**
	     * Only the set-theme button acts. It saves the adapter's selected row as the theme index,
	     * then reselects that row.
	     */
	    public void viewClickHandler(View view) {

	        // do something based on the button clicked

	        if (view.getId() == R.id.set_theme_button) {
	            // save index to the preferences so that the correct
	            // theme is loaded the next time the app is started

	            SettingsPreferences.setThemeIndex(mContext, mSubCategoriaListAdapter.getSelectedPosition());

	            populateThemeContent();
	        }
	    }

		/**
		 * Builds a new adapter on every call, so selection state from the previous adapter is
		 * lost. Radio clicks go through the same selection path as row taps.
		 */
		private void populateData() {
	    	mSubCategoriaListAdapter = new SubCategoriaListFavoritosAdapter(mContext);
			mListView.setAdapter(mSubCategoriaListAdapter);
			mSubCategoriaListAdapter.setOnListRadioListener(new SubCategoriaListFavoritosAdapter.RadioButtonClickListener() {
				
				@Override
				public void onRadioClick(int position, ListPlist item) {
					processListItemClick(position);
				}
			});
			mSubCategoriaListAdapter.setList(mSubCategoriaItemList);
			Constant.mSUBCATEGORIAITEMLISTFAVORITOS = mSubCategoriaItemList;
		}

	/**
	 * Cancels a running task and clears the reference; nothing new is started here.
	 */
	private void startLoadTask() {
		if (mLoadReasourcesTask != null) {
			mLoadReasourcesTask.cancel(true);
			mLoadReasourcesTask = null;
		}
	}

	public class LoadReasourcesContentTask extends AsyncTask<Void, Void, Boolean> {

		public LoadReasourcesContentTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows mProgressDialog, which must already have been created when the task runs.
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Loads the background resources, then reads the favourites from the same manager. Any
			// exception makes the task report false.
			try {
				mReasourcesContentManager.loadBackgroundResources(mContext);
				mSubCategoriaItemList = mReasourcesContentManager.getSubCategoriaItemListFavoritos();
			} catch (Exception e) {
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The UI is refreshed only while a context is still held, and the result is not
			// checked, so a failed load still repopulates the list.
			if (mContext != null) {
				super.onPostExecute(result);
				mProgressDialog.dismiss();
				populateData();
			}
		}
	}

}
