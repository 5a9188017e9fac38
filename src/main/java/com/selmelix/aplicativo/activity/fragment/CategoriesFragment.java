/*
 * Shows the FavoriteItem list from the ReasourcesContentManager singleton in a ListView and
 * colours the screen by the theme index saved in SettingsPreferences. Once the host activity
 * exists, onActivityCreated finds the list view, reads the list once directly and then starts
 * LoadDataTask. That task shows a blocking progress dialog, reads the list again on a worker
 * thread and builds the adapter when it finishes. onResume applies the theme colours again every
 * time the fragment comes back, and onDestroy dismisses the dialog, cancels the task and drops its
 * view and context references.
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
import android.widget.ListView;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.adapter.CategoryViewAdapter;
import com.selmelix.aplicativo.manager.ReasourcesContentManager;
import com.selmelix.aplicativo.model.FavoriteItem;
import com.selmelix.aplicativo.util.SettingsPreferences;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment {
    private View mRootLayout;
    private View mRootView;
    private ArrayList<FavoriteItem> mContentItemList;
    private CategoryViewAdapter mCategoryViewAdapter;
    private LoadDataTask mLoadTask;
    private ListView mListView;
    /**
     * Host activity. It is set by the one-argument constructor and again in onAttach, and cleared
     * in onDestroy; LoadDataTask.onPostExecute checks it to skip UI work after destruction.
     */
    private Activity mContext;
    private ProgressDialog mProgressDialog;
    private boolean isEditMode;

    public CategoriesFragment() {

    }

    /**
     * Lets a caller pass the activity before attachment; onAttach then overwrites it with the
     * activity the fragment is actually attached to.
     */
    @SuppressLint("ValidFragment")
    public CategoriesFragment(Activity activity) {
        this.mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (container == null) {
            // Without a container there is nothing to show, so no view is created.
            return null;
        }
        mRootView = inflater.inflate(R.layout.category_layout, container, false);
        return mRootView;
    }

    /**
     * The root layout is looked up in the host activity rather than this fragment's view, and
     * cached after the first call. mListView must already be set by initViews, which holds because
     * onActivityCreated runs before onResume.
     */
    private void setAppTheme(int themeIndex) {
        if (null == mRootLayout) {
            mRootLayout = getActivity().findViewById(R.id.rootview);
        }
        mRootLayout.setBackgroundColor(ReasourcesContentManager.getInstance().getScreenBgColor(mContext, themeIndex));
        mListView.setBackgroundColor(ReasourcesContentManager.getInstance().getScreenBgColor(mContext, themeIndex));
    }

    @Override
    public void onResume() {
        super.onResume();
        int themeIndex = SettingsPreferences.getThemeIndex(mContext);

        setAppTheme(themeIndex);
    }

    /**
     * The dialog built here is never shown, because LoadDataTask.onPreExecute dismisses it and
     * creates its own.
     */
    private void initViews() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCancelable(false);

        mListView = (ListView) mRootView.findViewById(R.id.category_list_view);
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
        // This direct read is replaced by the background task's read before any adapter is built,
        // since populateGridViewContents only runs from onPostExecute.
        mContentItemList = ReasourcesContentManager.getInstance().getFavoruteItemList();
        startLoadTask();
    }

    /**
     * A running task is cancelled first, so only the newest task is referenced and can still be
     * cancelled from onDestroy.
     */
    private void startLoadTask() {
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
            mLoadTask = null;
        }
        mLoadTask = new LoadDataTask();
        mLoadTask.execute();
    }

    /**
     * A null or empty list leaves the list view without an adapter. Each non-empty call creates a
     * fresh CategoryViewAdapter and hands it the list and the current edit mode.
     */
    private void populateGridViewContents() {
        if (mContentItemList != null && mContentItemList.size() > 0) {
            mCategoryViewAdapter = new CategoryViewAdapter(mContext);
            mListView.setAdapter(mCategoryViewAdapter);
            mCategoryViewAdapter.setList(mContentItemList);
            mCategoryViewAdapter.setEditMode(isEditMode);
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the references are cleared so its window does not stay
        // attached to the destroyed activity.
        if (mContext != null) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            if (mLoadTask != null) {
                mLoadTask.cancel(true);
                mLoadTask = null;
            }

            mListView = null;
            mRootLayout = null;
            mRootView = null;
            mContext = null;
            super.onDestroy();
        }
    }

    /**
     * AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
     * worker thread; all three share the fragment's fields.
     */
    public class LoadDataTask extends AsyncTask<Void,Void,Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Any dialog left by initViews or an earlier run is dismissed and replaced, so only
            // one is on screen.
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
                // An exception makes the result false. onPostExecute does not read that flag, so
                // the list is populated from whatever mContentItemList already holds.
                mContentItemList = ReasourcesContentManager.getInstance().getFavoruteItemList();
            }catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A null context means onDestroy has already run and the dialog and views are gone, so
            // no UI is touched.
            if (mContext != null) {
                super.onPostExecute(result);
                mProgressDialog.dismiss();
                populateGridViewContents();
            }
        }
    }
}
