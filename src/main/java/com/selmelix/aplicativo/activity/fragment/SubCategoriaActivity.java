/*
 * Shows the subcategories of the category whose code is in Constant.CATEGORIA_CODIGO, and opens
 * the audio player for a tapped row. A non-empty list from the ReasourcesContentManager singleton
 * is bound at once. Otherwise LoadReasourcesContentTask loads resources on a worker thread and
 * binds the list when it finishes. A tap copies the chosen item, its position and the whole list
 * into static Constant fields, then either starts AudioPlayerActivity or shows an alert. onDestroy
 * cancels the task and nulls mContext, which the task checks before touching views.
 */
package com.selmelix.aplicativo.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.adapter.SubCategoriaListAdapter;
import com.selmelix.aplicativo.manager.ReasourcesContentManager;
import com.selmelix.aplicativo.model.ListPlist;
import com.selmelix.aplicativo.util.Constant;
import com.selmelix.aplicativo.util.SettingsPreferences;
import com.selmelix.aplicativo.util.Utils;

import java.util.ArrayList;

public class SubCategoriaActivity extends Activity {

	private SubCategoriaListAdapter mSubCategoriaListAdapter;
	private ListView mListView;
	private Context mContext;
	
	private RelativeLayout mRootLayout;
	
	private TextView mSubCategoriaTitulo; 
	private RelativeLayout mTitleBarView;
	private ArrayList<ListPlist> mSubCategoriaItemList;
	private LoadReasourcesContentTask mLoadReasourcesTask;
	private ProgressDialog mProgressDialog;
	private ReasourcesContentManager mReasourcesContentManager;
	private int codigoCategoria;
	private ImageButton btnBackActivity;
	/**
	 * This instance, for the back-button listener and the adapter constructor. It is set in
	 * onCreate.
	 */
	private Activity mSubCategoriaActivity;
	
	
	/**
	 * processListItemClick runs first, so the adapter selection changes even when the alert path
	 * is taken. The static Constant writes all happen before startActivity.
	 */
	private AdapterView.OnItemClickListener  mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adpView, View view, int position, long arg3) {
			if (adpView != null) {		    	
		    	processListItemClick(position);
		    	ListPlist audios = mSubCategoriaListAdapter.getItem(position);
		    	Constant.SUBCATEGORIA_CODIGO = audios.getId();
		    	Constant.SUBCATEGORIA_NOME   = audios.getTitle();
		    	Constant.mSUBCATEGORIAITEMLIST = mSubCategoriaItemList;
		    	Constant.FILTRO_BUSCA = 0;
		    	Constant.PLIST = audios.getIdPList().toString();
		    	Constant.AudioSelecionado = position;
		    	Constant.AMBIENTE_CATEGORIA = 0;
		    	
		    	// Blocks only when the item's subscription string is exactly "true" and the user
		    	// permission is exactly "comum". For example, a subscriber-only item with any
		    	// other permission value still opens the player.
		    	if (audios.getSubscription().equals("true") && "comum".equals(Constant.UsuarioPermissao)) {
		    		Utils utils = new  Utils();
		    		utils.alert("Você precisa ser Assinante para ouvir este áudio", mContext);
		    	} else {
		    		Intent intent = new Intent(mContext, AudioPlayerActivity.class);
		    		startActivity(intent);	
		    	}

		    }
	    }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sub_categoria_audio_layout);
		
		mContext = this;
		mSubCategoriaActivity = this;
		
		
		// The static getListSubCategoria call comes before the list is read, so
		// mSubCategoriaItemList is whatever the singleton holds after that call.
		codigoCategoria = Constant.CATEGORIA_CODIGO;
		ReasourcesContentManager.getListSubCategoria(codigoCategoria, mContext);
		mReasourcesContentManager = ReasourcesContentManager.getInstance();
		mSubCategoriaItemList = ReasourcesContentManager.getInstance().getSubCategoriaItemList();
		
		// Must run before populateData, which binds into mListView, and before onResume, whose
		// setAppTheme writes to mSubCategoriaTitulo.
		initViews();
		
		// A null list or a size of 0 falls through to the background load.
		if (mSubCategoriaItemList != null && mSubCategoriaItemList.size() > 0) {
			populateData();
			populateThemeContent();
		} else {
			startLoadTask();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		setAppTheme(SettingsPreferences.getThemeIndex(mContext));
	}
	
	/**
	 * The themeIndex argument is not read here: the color comes from Constant.COR_SELECIONADO and
	 * the title from Constant.CATEGORIA_NOME. Root and title bar are looked up once and cached,
	 * while the back button gets a fresh listener on every call, replacing the old one.
	 */
	private void setAppTheme(int themeIndex) {
		
		if (mRootLayout == null) {
			mRootLayout = (RelativeLayout) findViewById(R.id.rootview);
		}
		
		if (mTitleBarView == null) {
			mTitleBarView = (RelativeLayout) findViewById(R.id.title_bar_view);
		}
		
		btnBackActivity = (ImageButton) findViewById(R.id.btnBackActivity);
		btnBackActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mSubCategoriaActivity.onBackPressed();	
			}
		});
		
		// An unparsable color string makes Color.parseColor throw IllegalArgumentException.
		mTitleBarView.setBackgroundColor(Color.parseColor(Constant.COR_SELECIONADO));
		mSubCategoriaTitulo.setText(Constant.CATEGORIA_NOME);
	}

	
	private void initViews() {
		mListView = (ListView) findViewById(R.id.list_view);
		mSubCategoriaTitulo   = (TextView) findViewById(R.id.subCategoriaTitulo);
		
		
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.loading));

		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setBackgroundColor(Color.parseColor("#ffffff"));
	}


	/**
	 * Records the tapped position as both the current selection and the subcategory index, then
	 * reapplies the title bar. The adapter exists by then, because rows are only shown after
	 * populateData.
	 */
	private void processListItemClick(int position) {
		
		mSubCategoriaListAdapter.setCurrentSelectedPosition(position);
		
		mSubCategoriaListAdapter.setSubCategoriaIndexPosition(position);
		
		setAppTheme(position);
	 
	}
	
	/**
	 * Feeds the saved theme index to the same two adapter setters a tap uses; a saved index of 2
	 * marks position 2. Needs a non-null adapter.
	 */
	protected void populateThemeContent() {
		int mSelectedPosition = SettingsPreferences.getThemeIndex(mContext);
		mSubCategoriaListAdapter.setCurrentSelectedPosition(mSelectedPosition);	
		
		mSubCategoriaListAdapter.setSubCategoriaIndexPosition(mSelectedPosition);	
	}
	
	/**
	 * Public with one View argument, the shape an android:onClick attribute calls. For
	 * set_theme_button it saves the adapter's selected position as the theme index and closes the
	 * screen; other ids do nothing.
	 */
	public void viewClickHandler(View view) {
		if(view.getId() == R.id.set_theme_button) {
			
			SettingsPreferences.setThemeIndex(mContext, mSubCategoriaListAdapter.getSelectedPosition());
	    	
			populateThemeContent();
	    	finish();
	    }
	}

	/**
	 * The adapter is created and attached only once; later calls just hand it the current list
	 * reference.
	 */
	private void populateData() {
		if (mSubCategoriaListAdapter == null) {
			mSubCategoriaListAdapter = new SubCategoriaListAdapter (mContext, this.mSubCategoriaActivity);
			
			mListView.setAdapter(mSubCategoriaListAdapter);
			
		}
		
		mSubCategoriaListAdapter.setList(mSubCategoriaItemList);
	}
	
	/**
	 * doInBackground only fills mSubCategoriaItemList off the UI thread. onPostExecute does not
	 * consult the returned boolean and binds whatever the field holds.
	 */
	public class LoadReasourcesContentTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				
				mReasourcesContentManager.loadBackgroundResources(mContext);
				mSubCategoriaItemList  = mReasourcesContentManager.getSubCategoriaItemList();
			} catch (Exception e) {
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// mContext is null once onDestroy has run, so a late completion skips the dialog and
			// list work.
			if (mContext != null) {
				super.onPostExecute(result);
				mProgressDialog.dismiss();
				populateData();
			}
		}
		
	}
	
	private void startLoadTask() {
		if (mLoadReasourcesTask != null) {
			mLoadReasourcesTask.cancel(true);
			mLoadReasourcesTask = null;
		}
		
		mLoadReasourcesTask = new LoadReasourcesContentTask();
		mLoadReasourcesTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the task and dismisses the dialog before nulling views and mContext; the null
		// mContext is the flag onPostExecute checks.
		if (mContext != null) {			
			if (mLoadReasourcesTask != null) {
				mLoadReasourcesTask.cancel(true);
				mLoadReasourcesTask = null;
			}
			
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			
			if (mSubCategoriaListAdapter != null) {
				mSubCategoriaListAdapter.cleanUp();
				mSubCategoriaListAdapter = null;
			}
			mRootLayout = null;
			mTitleBarView = null;
			mSubCategoriaTitulo = null;
			mSubCategoriaItemList = null;
			mListView = null;									
			mContext = null;
		}
		
		super.onDestroy();
	}
	
	
}
