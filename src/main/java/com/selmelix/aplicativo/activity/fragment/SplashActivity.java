package com.selmelix.aplicativo.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.controler.DbAdapter;
import com.selmelix.aplicativo.model.Categoria;
import com.selmelix.aplicativo.model.ListPlist;
import com.selmelix.aplicativo.model.PList;
import com.selmelix.aplicativo.model.Usuario;
import com.selmelix.aplicativo.util.AppConstants;
import com.selmelix.aplicativo.util.Constant;
import com.selmelix.aplicativo.util.PlayStore;
import com.selmelix.aplicativo.util.ReadPlist;
import com.selmelix.aplicativo.util.VerificaConexaoInternet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is the loading screen of the app. While connected over Wi-Fi it
 * fetches the PLIST contents from the server and rebuilds the local database,
 * then opens the home screen.
 */
public class SplashActivity extends Activity {

	/**
	 * Activity context
	 */
	private Context mContext;

	/**
	 * Reference to this activity
	 */
	private Activity mSplashActivity;
	private VerificaConexaoInternet mVerificaConexao;

	/**
	 * AsyncTask to perform a task in background thread.
	 */
	private LoadDataTask mLoadTask;

	/**
	 * Progress dialog shown while the contents are being loaded
	 */
	private ProgressDialog mProgressDialog;

	private static ProgressDialog dialog;
	
	PlayStore playstore = new PlayStore();

	private static String KEY_SUCCESS = "success";
	private static String KEY_ATUALIZACAO = "numero_atualizacao";

	/**
	 * Message 1 starts the load. Removing any other pending message 1 keeps a second start from
	 * following.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mHandler.removeMessages(1);
			startLoadTask();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		mContext = this;
		mSplashActivity = this;
		// The 500 ms delay lets the splash layout draw before the loading dialog covers it.
		mHandler.sendEmptyMessageDelayed(1, AppConstants.SPLASH_DURATION);
	}

	/**
	 * Starts the background task which updates the contents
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
	 * Background task which updates the PLIST contents and then opens the
	 * home screen.
	 */
	public class LoadDataTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			/**
			 * show progress dialog
			 */
			super.onPreExecute();
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage("Montando a audioteca, por favor aguarde..");
			mProgressDialog.setCancelable(false);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				atualizaPlist();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		/**
		 * To dismiss progress dialog
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			// onDestroy sets mContext to null. Once the activity is destroyed, navigation is
			// skipped.
			if (mContext != null) {
				super.onPostExecute(result);
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();
				// After loading all the operation start the home activity
				Intent intent = new Intent(mContext, HomeActivity.class);
				startActivity(intent);
				// Finishing the splash means Back from the home screen does not return here.
				finish();
			}
		}
	}
	
	public void atualizaPlist() {
		mVerificaConexao = new VerificaConexaoInternet(mContext);
		// All database work runs only over Wi-Fi. Otherwise the task still returns true and the
		// home screen opens with the existing data.
		if (mVerificaConexao.verificaStatusWifi(mContext)) {
				// Controlador do BD para usuário
				DbAdapter db = new DbAdapter(mContext);
				db.open();
				// Id 7 marks the current user record. If it is missing (id 0) or the lookup
				// throws, the database is reset and users 1 and 7 are inserted again.
				int versao = 7;
				// Garante que o usuário da versão atual exista; caso
				// contrário recria o banco e os usuários
				try {
					int id_user = db.selecionaUsuarioId(versao).getId();
					if (id_user == 0) {
						// atualiza o usuario em caso de usuário salvo de data
						// anterior
						db.onUpgrade2(mContext);
						// recria os usuários
						Usuario user = new Usuario();
						user.setId(1);
						user.setNome("acesso");
						user.setPermissao("comum");
						user.setRandom("i");
						user.setRepeat("i");
						db.insereUsuario(user);
						Constant.UsuarioPermissao ="comum";
						// Fim do insere usuario de plist de forma comum
						user.setId(versao);
						user.setNome("acesso");
						user.setPermissao("comum");
						user.setRandom("i");
						user.setRepeat("i");
						db.insereUsuario(user);
					}
				} catch (Exception e) {
					// atualiza o usuario em caso de usuário salvo de data
					// anterior
					db.onUpgrade2(mContext);
					// recria os usuários
					Usuario user = new Usuario();
					user.setId(1);
					user.setNome("acesso");
					user.setPermissao("comum");
					user.setRandom("i");
					user.setRepeat("i");
					db.insereUsuario(user);
					Constant.UsuarioPermissao ="comum";
					// Fim do insere usuario de plist de forma comum
					user.setId(versao);
					user.setNome("acesso");
					user.setPermissao("comum");
					user.setRandom("i");
					user.setRepeat("i");
					db.insereUsuario(user);
				}

				List<String> PlistList = new ArrayList<String>();
				// Obtem todos as filas de plist no banco
				PlistList = db.selectAllPList();
				// monta a string com as plists separadas por "-_-"
				String cadena_url = "";
				// Each name is followed by "-_-". For example, plists "a" and "b" give "a-_-b-_-"
				// and a count of "2".
				for (int i = 0; i < PlistList.size(); i++) {
					cadena_url = cadena_url + PlistList.get(i) + "-_-";
				}
				ReadPlist plistFunction = new ReadPlist();
				JSONObject o_plist = plistFunction.getPlistJson(PlistList.size()+"",cadena_url);
				if (o_plist != null) {
					JSONArray jArray;
					try {
						jArray = o_plist.getJSONArray("plist");
						for (int l = 0; l < jArray.length(); l++) {		
							// One transaction an entry: an entry that fails to parse keeps its
							// old rows and update number.
							db.beginTransaction();
							try {
								JSONObject oneObject = jArray.getJSONObject(l);
								// Pulling items from the array
								String plist_nome = oneObject.getString(KEY_SUCCESS);
	                            String numero_atualizacao= oneObject.getString(KEY_ATUALIZACAO);
	                            // A success value of "0" means this entry carries no update, so it
	                            // is skipped.
	                            if (!plist_nome.equals("0")){
	                            	// Atualiza a plist do Banco de dados do App. 
	    							PList o_PList = new PList();
	    							int id_plist = db.selecionaPListNome(plist_nome).getId();
	    								// Id 0 means the plist is not stored yet. It is inserted
	    								// with state "a" and then read back to get its generated
	    								// id.
	    								if(id_plist==0){
	    									o_PList.setNome(plist_nome);
	    									o_PList.setAtualizacao(numero_atualizacao);
	    									o_PList.setEstado("a");
	    									db.inserePList(o_PList);
	    									id_plist= db.selecionaPListNome(plist_nome).getId();
	    								}else{									
	    									// atualiza o numero de atualização
	    									// da plist passada
	    									db.updatePlist(id_plist, numero_atualizacao);
	    								}
	    							// Obtem o json da plist nativa do app, controi o banco novamente.
	    							JSONObject json = o_plist.getJSONObject(plist_nome);
	    							// exclui a categoria, exclui a tabela de relação
	    							if (id_plist > 0) {
	    								// Old categories and tracks for this plist are deleted
	    								// before the rebuild, so re-running replaces rows instead
	    								// of duplicating them.
	    								db.deleteCategoriaPlist(id_plist);
	    								db.deleteListPlistPlist(id_plist);
	    							}
	    							// entra no for para montagem das categorias e do
	    							// banco nativo
	    							for (int j = 1; j <= json.length(); j++) {
	    								Categoria o_categoria = new Categoria();
	    								String Path = json.getJSONObject(j + "").getString("Path");
	    								o_categoria.setPath(Path);
	    								o_categoria.setTitle(json.getJSONObject(j + "").getString("Title"));
	    								o_categoria.setIcon(json.getJSONObject(j + "").getString("Icon"));
	    								o_categoria.setIdPList(id_plist);
	    								db.insereCategoria(o_categoria);
	    								// The new category's id is found by its Path, so category
	    								// paths must be unique.
	    								int id_categoria = db.selecionaCategoriaPath(Path).getId();
	    								// Chama apenas a lista de musicas dentro do trak
	    								// de cada categoria
	    								JSONObject result = json.getJSONObject(j + "").getJSONObject("Tracks");
	    								// cria o bano das listas de cada categoria
	    								for (int i = 1; i <= result.length(); i++) {
	    									ListPlist o_list_plist = new ListPlist();
	    									o_list_plist.setPath(result.getJSONObject(i + "").getString("Path"));
	    									o_list_plist.setTitle(result.getJSONObject(i+ "").getString("Title"));
	    									o_list_plist.setSubscription(result.getJSONObject(i + "").getString("Subscription"));
	    									o_list_plist.setIdCategoria(id_categoria);
	    									o_list_plist.setIdPList(id_plist);
	    									db.insereListPlist(o_list_plist);
	    								}
	    							}
	                            }                        
	                            db.setTransactionSuccessful();
							} catch(JSONException e) {
							} finally {
								db.endTransaction();
							}
						}
        
					} catch (JSONException e) {
					e.printStackTrace();
					}						
				}
				db.close();
				// This runs on every Wi-Fi start, even when the server returned no JSON.
				playstore.Conecta(mContext);
			}
	}
	
    /**
     * To dispose the resources while ending class.
     */
	@Override
	protected void onDestroy() {
		if(mContext != null){
			if(mHandler != null){
			   mHandler.removeMessages(1);
			   mHandler = null;
		    }
			if (mLoadTask != null) {
				mLoadTask.cancel(true);
				mLoadTask = null;
			}
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
        mContext = null;
		}
		super.onDestroy();
	}
}
