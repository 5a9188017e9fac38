/*
 * Syncs the local plist tables with a JSON response fetched over Wi-Fi. atualizaPlist sends the
 * stored plist names to ReadPlist.getPlistJson. For each entry in the response's "plist" array it
 * inserts or updates the plist row, then replaces that plist's categories and tracks, each entry
 * in its own transaction. LoadDataTask shows a non-cancelable progress dialog during a fixed
 * five-second background sleep. The dialog is built on mContext, which only verificaAtualizacao
 * assigns, so that call must come before the task runs.
 */
package com.selmelix.aplicativo.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.controler.DbAdapter;
import com.selmelix.aplicativo.model.Categoria;
import com.selmelix.aplicativo.model.ListPlist;
import com.selmelix.aplicativo.model.PList;
import com.selmelix.aplicativo.util.ReadPlist;
import com.selmelix.aplicativo.util.VerificaConexaoInternet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BdPlist extends Activity {
		 
    // JSON Response node names
    private static String KEY_SUCCESS = "success";
    private static String KEY_ATUALIZACAO = "numero_atualizacao";
    private static String KEY_ERROR_MSG = "error_msg";
    private static String KEY_UID = "uid";
    private static String KEY_UID_PESSOA = "uid_pessoa";
    private static String KEY_NAME = "name";
	  
    private Context mContext;
	private LoadDataTask mLoadTask;
	private ProgressDialog mProgressDialog;
	private VerificaConexaoInternet mVerificaConexao;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
    
    /**
     * Only stores the context; LoadDataTask builds its dialog on it and checks it for null before
     * dismissing.
     */
    public void verificaAtualizacao(Context fragmentActivity){
    	this.mContext = fragmentActivity;
    }
        
    public void atualizaPlist(FragmentActivity fragmentActivity){
    	
    	mVerificaConexao = new VerificaConexaoInternet(fragmentActivity);
    	
		// The whole sync runs only when verificaStatusWifi returns true; otherwise no database is
		// opened and nothing changes.
		if(mVerificaConexao.verificaStatusWifi(fragmentActivity)){
	    	
			// One connection serves every entry's transaction and is closed once after the loop.
			final DbAdapter db = new DbAdapter(fragmentActivity);
	        db.open();
	       
	        List<String> PlistList = new ArrayList<String>();			
	        PlistList = db.selectAllPList();
	        
	        String cadena_url = "";
	        
	        // Each stored name is followed by "-_-", including the last: names "a" and "b" give
	        // "a-_-b-_-" and count "2", while an empty table gives "" and "0".
	        for(int i=0;i < PlistList.size();i++){
	            	cadena_url += PlistList.get(i)+"-_-";	            	
	        }
	        
	        // Cria um objeto da classe ReadPlist
	        ReadPlist plistFunction = new ReadPlist();
	        JSONObject o_plist = plistFunction.getPlistJson(String.valueOf(PlistList.size()),cadena_url);
	        
	        // A null response skips all parsing, but the database is still closed below.
	        if (o_plist != null){
	            
	            // If the response lacks a "plist" array, getJSONArray throws here, no entry is
	            // processed, and the outer catch prints the stack trace.
	            try {
	            	
            			// Capturando o array de plist
		        		JSONArray jArray = o_plist.getJSONArray("plist");

		        		for (int l = 0; l < jArray.length(); l++) {
		        			
		        			// Each array element has its own try block and transaction. A
		        			// JSONException undoes that element's writes and moves on to the next one.
		        			db.beginTransaction();
		        			try {
		        				    				
			        		JSONObject oneObject = jArray.getJSONObject(l);
			        		// Lendo strings, outra opção
			        		String plist_nome = oneObject.getString(KEY_SUCCESS);
			        		// An entry whose "success" value is "0" is only logged. Any other
			        		// value is taken as the plist name and also as the key of that plist's
			        		// category object in the top-level response.
			        		String numero_atualizacao = oneObject.getString(KEY_ATUALIZACAO);

		            		//se o nome_plist for diferente de 0 então atualiza banco de dados
		            		if(plist_nome.equals("0")){
		            			
		            			Log.d("BdPlist: nada_atualiza", plist_nome);
		            			
		            		}else{
		            			
		            			// Selecionando o id da plist
		            			PList o_PList = new PList();
		            			// An id of 0 is treated as "name not stored". The new row is
		            			// inserted with state "a" and then selected again by name to learn
		            			// its id.
		            			int id_plist = db.selecionaPListNome(plist_nome).getId();
		            			
		            			// Inserindo plist na tabela nova
		            			if(id_plist == 0){
		            				o_PList = new PList();
			            			o_PList.setNome(plist_nome);
			            			o_PList.setAtualizacao(numero_atualizacao);
			            			o_PList.setEstado("a");
			            			db.inserePList(o_PList);
			            			o_PList = new PList();
			            			id_plist = db.selecionaPListNome(plist_nome).getId();
			            			Log.d("BdPlist: pl0", String.valueOf(id_plist));
		            			}
		            			else{
		            				// An existing plist only gets its update number replaced.
		            				db.updatePlist(id_plist, numero_atualizacao);
		            				Log.d("BdPlist: upd", String.valueOf(id_plist));
		            			}
		            			
		            			// Instanciando a plist e pegando o plist_nome do array
		    	        		JSONObject json = o_plist.getJSONObject(plist_nome);
		    				            			
		    					Categoria o_categoria;
		    					o_categoria = new Categoria();
		    					
		    					// Old categories and tracks are deleted before reinsertion, so
		    					// each import replaces rather than merges. A later JSONException
		    					// rolls the deletes back with the rest of the entry.
		    					if(id_plist > 0){
			            			db.deleteCategoriaPlist(id_plist);
			            			db.deleteListPlistPlist(id_plist);
		    					}
		    					
					            // Loop through the numbered categories
					            for (int j = 1; j <= json.length(); j++) {
					            
					                // Categories are keyed "1" to n, where n is json.length().
					                // Keys "1", "2", "4" give n = 3, so key "3" is missing,
					                // getJSONObject throws, and this entry's transaction rolls
					                // back.
					                String Path = json.getJSONObject(String.valueOf(j)).getString("Path");
					            	o_categoria.setPath(Path);            
					            	o_categoria.setTitle(json.getJSONObject(String.valueOf(j)).getString("Title"));
					            	o_categoria.setIcon(json.getJSONObject(String.valueOf(j)).getString("Icon"));
					            	o_categoria.setIdPList(id_plist);
					            	db.insereCategoria(o_categoria);

					            	// A fresh Categoria per iteration keeps the next category from
					            	// reusing the object just passed to insereCategoria.
					            	o_categoria = new Categoria();
					            	// The inserted category's id is found again by its Path, and
					            	// every track below is linked to that row.
					            	int id_categoria = db.selecionaCategoriaPath(Path).getId();

					            	JSONObject result = json.getJSONObject(String.valueOf(j)).getJSONObject("Tracks");
					            	
					            	// Tracks follow the same "1" to n numbering under "Tracks",
					            	// each linked to both the category id and the plist id.
					            	for(int i = 1; i <= result.length(); i++){
					            		
					            		ListPlist o_list_plist = new ListPlist();

					            		o_list_plist.setPath(result.getJSONObject(String.valueOf(i)).getString("Path"));
					            		o_list_plist.setTitle(result.getJSONObject(String.valueOf(i)).getString("Title"));
					            		o_list_plist.setSubscription(result.getJSONObject(String.valueOf(i)).getString("Subscription"));
					            		o_list_plist.setIdCategoria(id_categoria);
					            		o_list_plist.setIdPList(id_plist);
					            		
						            	db.insereListPlist(o_list_plist);
					            		
					            	}
					            }
		            		}
		            		// Reached only when the whole entry parsed. Otherwise the empty catch
		            		// swallows the JSONException and endTransaction rolls back the entry's
		            		// writes.
		            		db.setTransactionSuccessful();
		        		}  catch (JSONException e) {
		        		} finally {
		        			db.endTransaction();
		        		}
		        	}
		
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	        	
	        }
	        db.close();
        }	
    }
    
	/**
	 * Cancels any earlier task first, so only the newest task drives the dialog.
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
	 * Runs no real work: onPreExecute shows the dialog on the UI thread, doInBackground sleeps,
	 * and onPostExecute dismisses it.
	 */
	public class LoadDataTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Dismisses a dialog left by an earlier run so two dialogs never stack.
			if(mProgressDialog != null){
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			mProgressDialog = new ProgressDialog(mContext);			
			mProgressDialog.setMessage(getString(R.string.loading));
			// Not cancelable, so the user cannot close it before onPostExecute.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			mProgressDialog.setMessage(getString(R.string.loading));

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			
			try {
				// An interruption, such as cancel(true) from startLoadTask, ends the sleep early
				// and the task returns false.
				Thread.sleep(5000);
			} catch (Exception e) {
				e.printStackTrace();
				
				return false;
			}
			
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The result value is not inspected; the dialog is dismissed whenever mContext is set.
			if(mContext != null){
				super.onPostExecute(result);
				// hide ProgressDialog
				mProgressDialog.dismiss();
			}
		}	    
	}
}
