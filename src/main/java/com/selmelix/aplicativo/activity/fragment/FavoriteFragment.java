/*
 * Shows the FavoriteItem list from the ReasourcesContentManager singleton in a GridView, lets the
 * user select entries, and colours the screen by the saved theme index. onActivityCreated finds
 * the OK button in the host activity and the grid in this fragment's view, then starts
 * LoadDataTask. That task reads the list on a worker thread behind a progress dialog and builds a
 * FavoriteViewAdapter when done. Tapping a cell marks its item selected, turns on edit mode,
 * rebuilds the adapter and records the position; the OK button reloads the list. onDestroy
 * dismisses the dialog, cancels the task and drops its references.
 */
package com.selmelix.aplicativo.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.adapter.FavoriteViewAdapter;
import com.selmelix.aplicativo.manager.ReasourcesContentManager;
import com.selmelix.aplicativo.model.FavoriteItem;
import com.selmelix.aplicativo.util.SettingsPreferences;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment {
    private View mRootLayout;
    private Button mComponentOkButton;
    private View mRootView;
    private ArrayList<FavoriteItem> mContentItemList;
    private GridView mGridView;
    private FavoriteViewAdapter mFavoriteViewAdapter;
    private RelativeLayout mTitleBarView;
    private LoadDataTask mLoadTask;
    private Activity mContext;
    private ProgressDialog mProgressDialog;
    /**
     * Starts false and is set true by the first item tap. Nothing here sets it back, so later
     * rebuilds, including those started by the OK button, stay in edit mode.
     */
    private boolean isEditMode;


    public FavoriteFragment() {

    }

    @SuppressLint("ValidFragment")
    public FavoriteFragment(Activity activity) {
        this.mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (container == null) {
            // Without a container there is nothing to show, so no view is created.
            return null;
        }
        mRootView = inflater.inflate(R.layout.favorite_layout, container, false);
        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        mContentItemList = ReasourcesContentManager.getInstance().getFavoruteItemList();
        startLoadTask();
    }

    /**
     * The root layout and title bar belong to the host activity and are cached after the first
     * lookup. The OK button and grid come from initViews, which runs in onActivityCreated before
     * onResume, so both are set by the time this runs.
     */
    private void setAppTheme(int themeIndex) {
        if (null == mRootLayout) {
            mRootLayout = getActivity().findViewById(R.id.rootview);
        }

        if (null == mTitleBarView) {
            mTitleBarView = (RelativeLayout) getActivity().findViewById(R.id.title_bar_view);
        }
        mTitleBarView.setBackgroundColor(ReasourcesContentManager.getInstance().getTitleBarColor(mContext, themeIndex));
        mRootLayout.setBackgroundColor(ReasourcesContentManager.getInstance().getScreenBgColor(mContext, themeIndex));
        mComponentOkButton.setBackgroundResource(ReasourcesContentManager.getInstance().getButtonBackgroundResource(mContext, themeIndex));
        mComponentOkButton.setTextAppearance(mContext, ReasourcesContentManager.getInstance().getButtonTextStyle(mContext, themeIndex));
        mGridView.setBackgroundColor(ReasourcesContentManager.getInstance().getScreenBgColor(mContext, themeIndex));
    }

    @Override
    public void onResume() {
        super.onResume();
        final int themeIndex = SettingsPreferences.getThemeIndex(mContext);
        setAppTheme(themeIndex);
    }

    /**
     * Must run after populateGridViewContents has created the adapter. The same position is passed
     * both as the selected cell and as the theme index position, and then the grid is redrawn.
     */
    private void processListItemClick(int position) {
        mFavoriteViewAdapter.setCurrentSelectedPosition(position);
        mFavoriteViewAdapter.setThemeIndexPosition(position);
        mFavoriteViewAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        // The OK button is in the host activity's layout, not in mRootView, so it is looked up
        // through getActivity().
        mComponentOkButton = (Button) getActivity().findViewById(R.id.fav_ok_button);
        mComponentOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading replaces the adapter with a new one built from the freshly read list.
                startLoadTask();
            }
        });

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCancelable(false);

        mGridView = (GridView) mRootView.findViewById(R.id.grid_view);
        mGridView.setOnItemClickListener(mItemClickListener);
    }

    private void startLoadTask() {
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
            mLoadTask = null;
        }
        mLoadTask = new LoadDataTask();
        mLoadTask.execute();
    }

    /**
     * Each call replaces the old adapter with a new one, so anything processListItemClick set on
     * the old adapter must be set again afterwards. A null or empty list leaves the previous
     * adapter in place.
     */
    private void populateGridViewContents() {
        if (mContentItemList != null && mContentItemList.size() > 0) {
            mFavoriteViewAdapter = new FavoriteViewAdapter(mContext);
            mGridView.setAdapter(mFavoriteViewAdapter);
            mFavoriteViewAdapter.setList(mContentItemList);
            mFavoriteViewAdapter.notifyDataSetChanged();
            mFavoriteViewAdapter.setEditMode(isEditMode);
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the references are cleared so its window does not outlive
        // the activity.
        if (mContext != null) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            if (mLoadTask != null) {
                mLoadTask.cancel(true);
                mLoadTask = null;
            }

            mComponentOkButton = null;
            mGridView = null;
            mTitleBarView = null;
            mRootLayout = null;
            mRootView = null;
            mContext = null;
            super.onDestroy();
        }
    }

    /**
     * Works the same way as the task in CategoriesFragment: the dialog and the UI work run on the
     * main thread and the list read runs on a worker thread, all sharing this fragment's fields.
     */
    public class LoadDataTask extends AsyncTask<Void,Void,Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Replaces the dialog from initViews or an earlier run, so a second tap on OK does not
            // stack dialogs.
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
                // A failure returns false, but onPostExecute ignores the flag and populates from
                // whatever list is already held.
                mContentItemList = ReasourcesContentManager.getInstance().getFavoruteItemList();
            }catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A null context means onDestroy has already run, so the dismissed dialog and the
            // cleared grid are not touched.
            if (mContext != null) {
                super.onPostExecute(result);
                mProgressDialog.dismiss();
                populateGridViewContents();
            }
        }
    }

    /**
     * Reads the item from the current adapter, so the grid must already be populated. The item is
     * marked and edit mode is turned on before populateGridViewContents builds a fresh adapter;
     * processListItemClick then sets the position on that new adapter, not on the one the item
     * came from.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adpView, View view, int position, long itemId) {
            if (adpView != null) {
                FavoriteItem component = mFavoriteViewAdapter.getItem(position);
                component.setSelected(true);
                isEditMode = true;
                populateGridViewContents();
                processListItemClick(position);
            }
        }
    };

}
