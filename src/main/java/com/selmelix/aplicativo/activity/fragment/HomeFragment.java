package com.selmelix.aplicativo.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.adapter.HomeViewAdapter;
import com.selmelix.aplicativo.manager.ReasourcesContentManager;
import com.selmelix.aplicativo.model.FavoriteItem;
import com.selmelix.aplicativo.util.SettingsPreferences;

import java.util.ArrayList;

/**
 * This is the home screen fragment class. It displays the favorite items
 * provided by the resources content manager.
 */
public class HomeFragment extends Fragment {

	/**
	 * Application context
	 */
	private Activity mContext;

	/**
	 * List view to display the items
	 */
	private ListView mListView;

	/**
	 * Inflated root view of this fragment
	 */
	private View mRootView;

	/**
	 * Class to populate content items to the content items listview
	 */
	private HomeViewAdapter mHomeViewAdapter;

	/**
	 * Stores category contents
	 */
	private ArrayList<FavoriteItem> mContentItemList = null;

	/**
	 * OK button styled with the current theme
	 */
	private Button mComponentOkButton;

	/**
	 * Progress dialog shown while loading the items
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * View to maintain global theme
	 */
	private View mRootLayout;

	/**
	 * AsyncTask to perform a task in background thread.
	 */
	private LoadDataTask mLoadTask;

	/**
	 * Maintains delete mode while deleting items
	 */
	private boolean isEditMode;

	/**
	 * Default constructor
	 */
	public HomeFragment() {
	}

	/**
	 * Constructor with arguments
	 */
	public HomeFragment(Activity context) {
		// The context set here is replaced by onAttach when the fragment is attached.
		mContext = context;
	}

	/**
	 * Reloads the content items list
	 */
	public void refresh() {
		startLoadTask();
	}

	/**
	 * Inflates the layout of the home screen fragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a parent container the fragment has no UI, so no layout is inflated.
		if (container == null) {
			// No parent container to attach to
			return null;
		}
		mRootView = inflater.inflate(R.layout.home_layout, container, false);
		return mRootView;
	}

	/**
	 * Function to set theme to the respective view.
	 * 
	 * @param position
	 *            theme item position
	 */
	@SuppressWarnings("deprecation")
	private void setAppTheme(int position) {
		// The root layout belongs to the hosting activity's layout, not this fragment's view. It
		// is looked up once and cached.
		if (mRootLayout == null) {
			mRootLayout = getActivity().findViewById(R.id.rootview);
		}
		mRootLayout.setBackgroundColor(ReasourcesContentManager.getInstance()
				.getScreenBgColor(mContext, position));
		mComponentOkButton.setBackgroundResource(ReasourcesContentManager
				.getInstance().getButtonBackgroundResource(mContext, position));
		mComponentOkButton.setTextAppearance(mContext, ReasourcesContentManager
				.getInstance().getButtonTextStyle(mContext, position));

		mListView.setBackgroundColor(ReasourcesContentManager.getInstance()
				.getScreenBgColor(mContext, position));

	}

	/**
	 * Callback on sending control to the caller activity.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The theme is reapplied on every resume so a theme chosen on another screen shows on
		// return. This depends on onActivityCreated, and so initViews, having run before onResume.
		setAppTheme(SettingsPreferences.getThemeIndex(mContext));
	}

	// initialize the views which are going to use in home fragment
	private void initViews() {

		// The OK button is looked up in the activity's layout, not in mRootView.
		mComponentOkButton = (Button) getActivity().findViewById(
				R.id.home_ok_button);
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(getString(R.string.loading));
		mProgressDialog.setCancelable(false);
		mListView = (ListView) mRootView.findViewById(R.id.home_list_view);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	/**
	 * Called once the activity has been created; initializes the views and
	 * starts loading the contents.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		// The list is filled once here. The background task then replaces it with a fresh read.
		mContentItemList = ReasourcesContentManager.getInstance()
				.getFavoruteItemList();
		startLoadTask();
	}

	/**
	 * Asynctask to display contents in home screen
	 */
	private void startLoadTask() {
		// A running task is cancelled before a new one starts. A cancelled AsyncTask skips
		// onPostExecute, so only the latest load fills the list.
		if (mLoadTask != null) {
			mLoadTask.cancel(true);
			mLoadTask = null;
		}
		mLoadTask = new LoadDataTask();
		mLoadTask.execute();
	}

	/**
	 * Background task which loads the favorite items and displays them in the
	 * listview.
	 */
	public class LoadDataTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			/**
			 * show progress dialog
			 */
			super.onPreExecute();
			// Any earlier dialog is dismissed first, so repeated refreshes never stack loading
			// dialogs.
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
				mContentItemList = ReasourcesContentManager.getInstance()
						.getFavoruteItemList();
			} catch (Exception e) {
				e.printStackTrace();
				// onPostExecute ignores this result. After a failure the list keeps its previous
				// contents and is shown anyway.
				return false;
			}
			return true;
		}

		/**
		 * To dismiss progress dialog
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			// onDestroy sets mContext to null. This check skips all UI work for a task finishing
			// after destruction.
			if (mContext != null) {
				super.onPostExecute(result);
				mProgressDialog.dismiss();
				populateGridViewContents();
			}
		}
	}

	// Populate content items to the listview.
	private void populateGridViewContents() {
		// A null or empty list leaves the current adapter in place, so the old items stay visible.
		if (mContentItemList != null && mContentItemList.size() > 0) {
			mHomeViewAdapter = new HomeViewAdapter(mContext);
			mListView.setAdapter(mHomeViewAdapter);
			mHomeViewAdapter.setList(mContentItemList);
			mHomeViewAdapter.setEditMode(isEditMode);
		}

	}

	/**
	 * To dispose the resources while ending class.
	 */
	@Override
	public void onDestroy() {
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
}
