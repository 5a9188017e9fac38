/*
 * Grid of audio-book categories. onAttach stores the host activity, onCreateView inflates the
 * layout, and onActivityCreated builds the progress dialog and grid, loads the category list
 * synchronously from ReasourcesContentManager (keyed by the audio books string) and fills the
 * grid. onResume paints the activity root and the grid with the current theme colour. refresh
 * reruns the load on a LoadDataTask. Tapping a category splits its "---"-separated descriptor into
 * fields stored in Constant, then opens SubCategoriaActivity.
 */
package com.selmelix.aplicativo.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.adapter.CategoriaImageViewAdapter;
import com.selmelix.aplicativo.manager.ReasourcesContentManager;
import com.selmelix.aplicativo.model.CategoriaItem;
import com.selmelix.aplicativo.util.Constant;
import com.selmelix.aplicativo.util.SettingsPreferences;

import java.util.ArrayList;

public class AudioBooksFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private Activity mContext;
	private View mRootView;
	
	private GridView mGridView;
	private CategoriaImageViewAdapter mImageAdapter;
    
	private LoadDataTask mLoadTask;
	private ProgressDialog mProgressDialog;
	
	private RelativeLayout mTitleBarView;
    private View mRootLayout;
    private boolean isEditMode;
    
    private ArrayList<CategoriaItem> mContentItemList;
    
    private ListView mDrawerList;
    
    
    public AudioBooksFragment(){
    	
    }
    
	/**
	 * onAttach also assigns mContext, so the context passed here is replaced once the fragment
	 * attaches.
	 */
	public AudioBooksFragment(Activity context) {
		mContext = context;
	}
	
	public void refresh() {
		startLoadTask();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container, no view is inflated and mRootView stays null.
		if (container == null) {
			return null;
		}

		mRootView = inflater.inflate(R.layout.categoria_audio_layout, container, false);
		
		return mRootView;
	}
	/**
	 * The root view is looked up in the host activity, not in this fragment's view. mGridView must
	 * already exist, which holds because onActivityCreated runs before onResume.
	 */
	private void setAppTheme(int themeIndex) {
		if (mRootLayout == null) {
			mRootLayout = getActivity().findViewById(R.id.rootview);
		}
		mRootLayout.setBackgroundColor(ReasourcesContentManager.getInstance().getScreenBgColor(mContext, themeIndex));
   		mGridView.setBackgroundColor(ReasourcesContentManager.getInstance().getScreenBgColor(mContext, themeIndex));
	}
    
	@Override
	public void onResume() {
		super.onResume();
		setAppTheme(SettingsPreferences.getThemeIndex(mContext));
	}
	
	private void processListItemClick(int position) {
	    	mImageAdapter.setCurrentSelectedPosition(position);
	    	mImageAdapter.setThemeIndexPosition(position);
	    	mImageAdapter.notifyDataSetChanged();
    }

    @Override
	public void onClick(View v) {
		
	}

    private void initViews() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(getString(R.string.loading));
		mProgressDialog.setCancelable(false);
		mGridView =  (GridView) mRootView.findViewById(R.id.grid_view);
		
		mGridView.setOnItemClickListener(mItemClickListener);
	}
	
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initViews();
		mContentItemList = ReasourcesContentManager.getInstance()
				.getCategoriaItemListBooks(getResources().getString(R.string.txt_audio_books));
		
		populateGridViewContents();
	}

	/**
	 * Cancels any running task before starting a new one, so only one load at a time writes
	 * mContentItemList.
	 */
	private void startLoadTask() {
		if (mLoadTask != null) {
			mLoadTask.cancel(true);
			mLoadTask = null;
		}
		mLoadTask = new LoadDataTask();
		mLoadTask.execute();
	}

	private void populateGridViewContents() {
		// A null or empty list leaves the grid without a new adapter, so whatever it showed before
		// stays.
		if (null != mContentItemList && mContentItemList.size() > 0) {
			mImageAdapter = new CategoriaImageViewAdapter(mContext, getResources().getString(R.string.txt_audio_books));
			mGridView.setAdapter(mImageAdapter);
			mImageAdapter.setList(mContentItemList);
			mImageAdapter.notifyDataSetChanged();
			mImageAdapter.setEditMode(isEditMode);

			
		} 
	}
	
	
	public class LoadDataTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(getString(R.string.loading));
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			mProgressDialog.setMessage(getString(R.string.loading));
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				mContentItemList = ReasourcesContentManager.getInstance().getCategoriaItemListBooks(getResources().getString(R.string.txt_audio_books));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// mContext is cleared in onDestroy, so a task finishing after destruction skips all UI
			// work.
			if (mContext != null) {
				super.onPostExecute(result);
				mProgressDialog.dismiss();
				populateGridViewContents();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		if (mContext != null) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}

			// Try to reduce unused memory - this is just an attempt
			if (mLoadTask != null) {
				mLoadTask.cancel(true);
				mLoadTask = null;
			}
	   		mGridView = null;
    		mTitleBarView = null;
    		mRootLayout = null;		
    		mRootView = null;
			mContext = null;
			super.onDestroy();
		}
	}
	
	// Opens the subcategory screen of the category tapped in the GridView
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adpView, View view, int position, long itemId) {
			if (adpView != null) {
				CategoriaItem item = mImageAdapter.getItem(position);
				item.setSelected(true);
				String [] items = item.getStrDrawables();
				
				String array_categoria[]= items[position].split("---");  
					
				Constant.CATEGORIA_CODIGO = Integer.parseInt(array_categoria[1]);
				Constant.CATEGORIA_NOME = array_categoria[2];
				Constant.CATEGORIA_PATH = array_categoria[4];
				Constant.PLIST = array_categoria[3];

					// The colour index is offset by one from the grid position: position 0 picks
					// paleta_cores_books[1].
					Constant.POSITION_CLICK = position+1;	
					String[] paleta_cores = Constant.paleta_cores_books;
					Constant.COR_SELECIONADO = paleta_cores[Constant.POSITION_CLICK];
					Intent intent = new Intent(mContext, SubCategoriaActivity.class);
					startActivity(intent);
					// The drawer is closed only when a DrawerLayout reference has been set.
					if (mDrawerLayout != null) {
					mDrawerLayout.closeDrawers();
					}
				}
			}
	};
    DrawerLayout mDrawerLayout;

	/**
	 * The interface callback is empty; grid taps are handled by mItemClickListener, which
	 * initViews registers.
	 */
	@Override
	public void onItemClick(AdapterView<?> adp, View listview, int position,
			long id) {
		
	}
        
}
