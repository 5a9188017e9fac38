/*
 * Shows the music categories as a grid of images. When one is tapped, it stores that category's
 * code, name, path, plist and colour in static Constant fields, then opens SubCategoriaActivity.
 * The lifecycle sets the order: onAttach keeps the activity as mContext, onCreateView inflates
 * mRootView, and onActivityCreated builds the grid, loads the list and fills the adapter. onResume
 * then colours the screen. LoadDataTask can run the same load off the main thread behind a
 * progress dialog.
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

public class AudioMusicsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * The grid is filled only when this list has at least one entry.
     */
    private ArrayList<CategoriaItem> mContentItemList;
    private boolean isEditMode;
    private GridView mGridView;
    private RelativeLayout mTitleBarView;
    private View mRootLayout;
    private View mRootView;
    private LoadDataTask mLoadTask;
    private ProgressDialog mProgressDialog;
    private Activity mContext;
    private CategoriaImageViewAdapter mImageAdapter;
    private ListView mDrawerList;
    DrawerLayout mDrawerLayout;
    
    /**
     * onAttach sets mContext again from the activity the fragment is attached to.
     */
    public AudioMusicsFragment(Activity mContext) {
		super();
		this.mContext = mContext;
	}

	public AudioMusicsFragment() {
		super();
	}
	public void refresh()
    {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With no parent container no view is inflated, so mRootView stays unset.
        if (container == null) {
            return null;
        }
        mRootView = inflater.inflate(R.layout.categoria_audio_layout, container, false);
        return mRootView;
    }

    /**
     * Paints the root view and the grid with the same background colour for the theme index. The
     * root view is looked up once and cached in mRootLayout. mGridView must already be set by
     * initViews.
     */
    private void setAppTheme(int theme_index)
    {
    	if (mRootLayout == null)
            mRootLayout = getActivity().findViewById(R.id.rootview);

        mRootLayout.setBackgroundColor(ReasourcesContentManager.getInstance().getScreenBgColor(mContext,theme_index));

        mGridView.setBackgroundColor(ReasourcesContentManager.getInstance().getScreenBgColor(mContext,theme_index));

    }

    public void onResume()
    {
        super.onResume();
        // onActivityCreated runs before onResume, so the grid exists here. The colour follows the
        // saved theme each time the screen returns.
        setAppTheme(SettingsPreferences.getThemeIndex(mContext));
    }

    private void processListItemClick(int position)
    {
    	mImageAdapter.setCurrentSelectedPosition(position);
        mImageAdapter.setThemeIndexPosition(position);
        mImageAdapter.notifyDataSetChanged();
    }
    
    private void initViews()
    {
    	// The dialog is prepared but not shown. LoadDataTask replaces it with its own.
    	mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCancelable(false);

        mGridView = (GridView) mRootView.findViewById(R.id.grid_view);
        // Taps go to mItemClickListener, not to this fragment's own onItemClick.
        mGridView.setOnItemClickListener(mItemClickListener);
    }

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mContext = activity;
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // The list is loaded synchronously, keyed by the music label, and the grid is filled at
        // once.
        mContentItemList = ReasourcesContentManager.getInstance().getCategoriaItemListMusics(getResources().getString(R.string.txt_audio_musics));
        populateGridViewContents();
    }
    
    public class LoadDataTask extends AsyncTask<Void, Void, Boolean>
    {
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Any earlier dialog is dismissed first, so mProgressDialog holds at most one.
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
        protected Boolean doInBackground(Void... params)
        {
            // Returns true when the list was reloaded and false when the load threw. The error is
            // only printed.
            Boolean flag = false;
            try {
                mContentItemList = ReasourcesContentManager.getInstance().getCategoriaItemListMusics(getResources().getString(R.string.txt_audio_musics));
                flag = true;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return flag;
        }
        protected void onPostExecute(Boolean result)
        {
            // After onDestroy mContext is null, so a late result neither touches the dialog nor
            // refills the grid.
            if(mContext!= null){
                super.onPostExecute(result);
                mProgressDialog.dismiss();
                populateGridViewContents();
            }
        }
    }
    
    private void startLoadTask()
    {
        // Cancels a running load before starting the next one.
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
            mLoadTask = null;
        }
        mLoadTask = new LoadDataTask();
        mLoadTask.execute();
    }
    
    private void populateGridViewContents() {
        // A null or empty list leaves the grid's adapter as it was. Otherwise each call builds a
        // new adapter, hands it the list, refreshes it and sets the edit mode.
        if (mContentItemList != null && mContentItemList.size() > 0) {
        	
        	mImageAdapter = new CategoriaImageViewAdapter(mContext, getResources().getString(R.string.txt_audio_musics));
            mGridView.setAdapter(mImageAdapter);
            mImageAdapter.setList(mContentItemList);
            mImageAdapter.notifyDataSetChanged();
            mImageAdapter.setEditMode(isEditMode);
            
        }
    }
    
    public void onDestroy()
    {
        // The cleanup and the call to super.onDestroy run only while mContext is still set.
        if(mContext != null){
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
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
    @Override
	public void onItemClick(AdapterView<?> adp, View listview, int position,
			long id) {
	}
    /**
     * GridView item click listener
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        // For position 0, strDrawables[0] is split on "---". Element 1 is parsed as the integer
        // code, 2 is the name, 3 the plist and 4 the path, and element 0 is not read. A
        // non-numeric element 1 throws NumberFormatException.
        public void onItemClick(AdapterView< ? > adpView, View view, int position, long arg3) {

            if (adpView != null) {
            	
                final CategoriaItem mCategoriaItem = mImageAdapter.getItem(position);
                mCategoriaItem.setSelected(true);
                
                String[] strDrawables = mCategoriaItem.getStrDrawables();
                
                String[] array_categoria= strDrawables[position].split("---");
                
                Constant.CATEGORIA_CODIGO = Integer.parseInt(array_categoria[1]);
                Constant.CATEGORIA_NOME = array_categoria[2];
                Constant.CATEGORIA_PATH = array_categoria[4];
                Constant.PLIST = array_categoria[3];
                
                // The stored position is one-based: position 0 gives POSITION_CLICK 1 and picks
                // paleta_cores_musics[1].
                Constant.POSITION_CLICK = position + 1;
                
                String[] paleta_cores = Constant.paleta_cores_musics;
                
                Constant.COR_SELECIONADO = paleta_cores[Constant.POSITION_CLICK];
                
                Intent i = new Intent(mContext, SubCategoriaActivity.class);
                startActivity(i);
                // This class does not assign mDrawerLayout, so drawers close only if it was set
                // from outside.
                if(mDrawerLayout != null) mDrawerLayout.closeDrawers();
                
            }
        }
    };
    @Override
    public void onClick(View arg0) {
    }
}
