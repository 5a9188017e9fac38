/*
 * Shows the podcast categories as an image grid. A tap stores that category's code, name, path,
 * plist and palette colour in static Constant fields, then opens SubCategoriaActivity. The calls
 * follow the fragment lifecycle: onAttach keeps mContext, onCreateView inflates mRootView, and
 * onActivityCreated finds the grid in it, loads the podcast list and fills the adapter. onResume
 * applies the saved theme colour. LoadDataTask repeats the load in the background under a progress
 * dialog.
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

public class AudioPodscastFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Only a non-empty list makes populateGridViewContents attach an adapter.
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
     * mContext is set here and set again by onAttach.
     */
    public AudioPodscastFragment(Activity mContext) {
		super();
		this.mContext = mContext;
	}
	public AudioPodscastFragment() {
		super();
	}
	public void refresh()
    {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Returns no view when there is no parent, leaving mRootView null.
        if (container == null) {
            return null;
        }
        mRootView = inflater.inflate(R.layout.categoria_audio_layout, container, false);
        return mRootView;
    }

    /**
     * Gives the activity's root view and the grid the same background colour for theme_index. The
     * root view is found on the first call and reused afterwards. The grid must already exist,
     * which initViews ensures before onResume.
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
        // Re-reads the theme index on every resume, so a theme changed elsewhere shows when the
        // screen returns.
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
    	// Created but not shown. LoadDataTask dismisses it and shows its own.
    	mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCancelable(false);

        mGridView = (GridView) mRootView.findViewById(R.id.grid_view);
        // Grid taps reach mItemClickListener; the fragment's own onItemClick is not registered
        // here.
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
        // Loads the podcast list on the main thread, keyed by the podcast label string, then fills
        // the grid.
        mContentItemList = ReasourcesContentManager.getInstance().getCategoriaItemListPodCasts(getResources().getString(R.string.txt_audio_podcast));
        populateGridViewContents();
    }
    
    public class LoadDataTask extends AsyncTask<Void, Void, Boolean>
    {
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Dismissing the previous dialog first keeps a single dialog in mProgressDialog.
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
            // false means the reload threw; the exception is printed and mContentItemList keeps
            // whatever it held.
            Boolean flag = false;
            try {
                mContentItemList = ReasourcesContentManager.getInstance().getCategoriaItemListPodCasts(getResources().getString(R.string.txt_audio_podcast));
                flag = true;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return flag;
        }
        protected void onPostExecute(Boolean result)
        {
            // A null mContext means onDestroy has run, so the dialog and grid are left alone.
            if(mContext!= null){
                super.onPostExecute(result);
                mProgressDialog.dismiss();
                populateGridViewContents();
            }
        }
    }
    
    private void startLoadTask()
    {
        // A running task is cancelled before a new one starts.
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
            mLoadTask = null;
        }
        mLoadTask = new LoadDataTask();
        mLoadTask.execute();
    }
    
    private void populateGridViewContents() {
        // Nothing changes for a null or empty list. Otherwise a new adapter for the podcast label
        // is attached, filled, refreshed and given the edit mode.
        if (mContentItemList != null && mContentItemList.size() > 0) {
        	
        	mImageAdapter = new CategoriaImageViewAdapter(mContext, getResources().getString(R.string.txt_audio_podcast));
            mGridView.setAdapter(mImageAdapter);
            mImageAdapter.setList(mContentItemList);
            mImageAdapter.notifyDataSetChanged();
            mImageAdapter.setEditMode(isEditMode);
            
        }
    }
    
    public void onDestroy()
    {
        // Dialog, task and views are released, and super.onDestroy called, only when mContext is
        // non-null.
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

        // For a tap at position 2, strDrawables[2] is split on "---". Index 1 becomes the integer
        // code, 2 the name, 3 the plist and 4 the path; index 0 is ignored. A non-numeric index 1
        // throws NumberFormatException.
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
                
                // Position 2 becomes POSITION_CLICK 3, so COR_SELECIONADO is
                // paleta_cores_podscats[3].
                Constant.POSITION_CLICK = position + 1;
                
                String[] paleta_cores = Constant.paleta_cores_podscats;
                
                Constant.COR_SELECIONADO = paleta_cores[Constant.POSITION_CLICK];
                
                Intent i = new Intent(mContext, SubCategoriaActivity.class);
                startActivity(i);
                // mDrawerLayout is not set by this class, so the drawers close only when another
                // class has assigned it.
                if(mDrawerLayout != null) mDrawerLayout.closeDrawers();
                
            }
        }
    };
    @Override
    public void onClick(View arg0) {
    }
}
