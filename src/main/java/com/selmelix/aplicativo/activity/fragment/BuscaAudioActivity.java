/*
 * Search screen over every audio entry read from the database. It shows a filtered result list
 * only while the user is adding text to the search box. Choosing a result stores it as the current
 * selection in static Constant fields and picks a colour from the matching category palette. It
 * then opens AudioPlayerActivity, or shows an alert when the entry needs a subscription the user
 * lacks. A long press offers a context menu that removes the row from the results.
 */
package com.selmelix.aplicativo.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.adapter.PlanetAdapter;
import com.selmelix.aplicativo.controler.DbAdapter;
import com.selmelix.aplicativo.model.ListPlist;
import com.selmelix.aplicativo.util.Constant;
import com.selmelix.aplicativo.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BuscaAudioActivity extends Activity implements  SearchView.OnQueryTextListener{

	private PlanetAdapter aAdpt;
	    private ListView lv;
	    private Context mContext;
	    private ArrayList<ListPlist> mSubCategoriaItemList;
	    /**
	     * Static reference to the latest instance, used by the back button to call onBackPressed.
	     */
	    private static Activity mBuscaAudioActivity;
	    private ImageButton btnBackActivity;
	    /**
	     * Rows built by initList; handed to PlanetAdapter as its data.
	     */
	    private List<ListPlist> planetsList = new ArrayList<ListPlist>();

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.busca_audio_layout);

	        mContext = this;
	        mBuscaAudioActivity = this;
	        // initList has to run before the adapter is created, since the adapter receives
	        // planetsList.
	        initList();

	        // The three category id lists are reloaded together if any one is null. Loop value 1
	        // fills books, 2 musics and 3 podcasts; they are used later to find a clicked entry's
	        // palette colour.
	        if(Constant.CATEGORIALISTBooks_ARRAY == null || Constant.CATEGORIALISTMusics_ARRAY == null || Constant.CATEGORIALISTPodCast_ARRAY == null){

	            DbAdapter db = new DbAdapter(mContext);

	            db.open();

	            for(int i = 1 ; i <= 3; i++){

	                if(i == 1){
	                    Constant.CATEGORIALISTBooks_ARRAY = db.selectAllCategoriaIdPList3(i);
	                }else if(i == 2){
	                    Constant.CATEGORIALISTMusics_ARRAY = db.selectAllCategoriaIdPList3(i);
	                }else{
	                    Constant.CATEGORIALISTPodCast_ARRAY = db.selectAllCategoriaIdPList3(i);
	                }

	            }
	            db.close();
	        }



	        btnBackActivity = (ImageButton)findViewById(R.id.btnBackActivity);

	        btnBackActivity.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	                mBuscaAudioActivity.onBackPressed();
	            }
	        });

	       
	        lv = (ListView) findViewById(R.id.listView1);
	        aAdpt = new PlanetAdapter(planetsList, this);
	        lv.setAdapter(aAdpt);
	        // Results stay hidden until the first text is typed.
	        lv.setVisibility(View.GONE);

	        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	                @Override
	                public void onItemClick(AdapterView< ? > parentAdapter, View view, int position, long id) {

	                    // Each click builds a new one-element list holding just the chosen entry.
	                    mSubCategoriaItemList = new  ArrayList<ListPlist>();

	                    final ListPlist mListPlist = aAdpt.getItem(position);

	                    // Each of these setters receives the value its getter just returned from
	                    // the same item.
	                    mListPlist.setId(mListPlist.getId());

	                    mListPlist.setPath(mListPlist.getPath());

	                    mListPlist.setTitle(mListPlist.getTitle());

	                    mListPlist.setIdCategoria(mListPlist.getIdCategoria());

	                    mListPlist.setIdPList(mListPlist.getIdPList());

	                    mListPlist.setSubscription(mListPlist.getSubscription());

	                    try{
	                        mListPlist.setDownload(mListPlist.getDownload());
	                    }catch(NumberFormatException e){
	                        mListPlist.setDownload(0);
	                    }

	                    try{
	                        mListPlist.setFavorito(mListPlist.getFavorito());
	                    }catch(NumberFormatException e){
	                        mListPlist.setFavorito(0);
	                    }

	                    

	                    mSubCategoriaItemList.add(mListPlist);

	                    // Publishes the choice as the current sub-category, with the one-item list
	                    // and FILTRO_BUSCA set to 1.
	                    Constant.SUBCATEGORIA_CODIGO = mListPlist.getId();

	                    Constant.SUBCATEGORIA_NOME = mListPlist.getTitle();

	                    Constant.mSUBCATEGORIAITEMLIST = mSubCategoriaItemList;

	                    Constant.FILTRO_BUSCA = 1;

	                    Constant.PLIST = mListPlist.getIdPList().toString();
	                    Constant.AudioSelecionado = 0;
	                    Constant.AMBIENTE_CATEGORIA = 0;

	                    String[] paleta_cores = null;
	                    List<String> categoria_position = null;


	                    // Plist id 1 selects the books palette and ids, 2 the musics ones, 3 the
	                    // podcasts ones.
	                    if(mListPlist.getIdPList() == 1){
	                        paleta_cores = Constant.paleta_cores_books;
	                        categoria_position = Constant.CATEGORIALISTBooks_ARRAY;
	                    }
	                    else if(mListPlist.getIdPList() == 2){
	                        paleta_cores = Constant.paleta_cores_musics;
	                        categoria_position = Constant.CATEGORIALISTMusics_ARRAY;
	                    }
	                    else if(mListPlist.getIdPList() == 3){
	                        paleta_cores = Constant.paleta_cores_podscats;
	                        categoria_position = Constant.CATEGORIALISTPodCast_ARRAY;
	                    }

	                    // The category id is matched as a string, then shifted by one like the
	                    // grid fragments do. If id 12 sits at index 0, index becomes 1 and
	                    // paleta_cores[1] is used. An id not in the list gives -1 + 1 = 0, so
	                    // paleta_cores[0].
	                    int index = categoria_position.indexOf(mListPlist.getIdCategoria().toString());

	                     index = index + 1;

	                    Constant.COR_SELECIONADO = paleta_cores[index];

	                    // Subscription is compared as the text "true". Writing "comum".equals(...)
	                    // means a null UsuarioPermissao just counts as not "comum".
	                    if(mListPlist.getSubscription().equals("true") && "comum".equals(Constant.UsuarioPermissao)){

	                        Utils util = new Utils();

	                        util.alert("Você precisa ser Assinante para ouvir este áudio",mContext);

	                    }else{

	                        Intent i = new Intent(mContext, AudioPlayerActivity.class);

	                        startActivity(i);
	                    
	                    }

	                }
	            });


	        registerForContextMenu(lv);

	        lv.setTextFilterEnabled(true);

	        
	        // Capture Text in EditText
	        EditText editTxt = (EditText) findViewById(R.id.editTxt);
	        editTxt.addTextChangedListener(new TextWatcher() {

	            public void onTextChanged(CharSequence s, int start, int before, int count)
	            {
	            	// count is the number of characters this change inserted. A backspace from
	            	// "abc" to "ab" has count 0 and hides the list even though text remains.
	            	if(count <= 0){
	            		lv.setVisibility(View.GONE);
	            	}else{
	            		
	            		lv.setVisibility(View.VISIBLE); // O ListView de resultados só aparece quando a alteração insere caracteres.
	            		System.out.println("Text [" + s + "] - Start [" + start + "] - Before [" + before + "] - Count [" + count + "]");
	            		// The filter gets the whole current text s, not only the inserted
	            		// characters.
	            		aAdpt.resetData();
	            		aAdpt.getFilter().filter(s.toString());
	            	}
	            	
	                
	            }

	            public void beforeTextChanged(CharSequence s, int start, int count,
	                    int after) {

	            }

	            public void afterTextChanged(Editable s) {
	            }
	        });

	    }

	    @Override
	    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	        super.onCreateContextMenu(menu, v, menuInfo);
	        // A single "Remover" entry; onContextItemSelected does not check which item was
	        // picked.
	        menu.add("Remover");
	    }

	    @Override
	    public boolean onContextItemSelected(MenuItem item) {
	        item.getItemId();
	        // Whatever menu item was chosen, the long-pressed row is removed from the results and
	        // from planetsList.
	        AdapterView.AdapterContextMenuInfo aInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	        // aInfo.position is the row's place in the current, possibly filtered, results.
	        aAdpt.remove(aAdpt.getItem(aInfo.position));
	        return true;
	    }

	    /**
	     * Reads every search row from the database into planetsList. Columns are 0 id, 1 path, 2
	     * title, 3 category id, 4 plist id, 5 subscription, 6 download, 7 favorito.
	     */
	    private void initList(){

	        DbAdapter db = new DbAdapter(mContext);

	        db.open();


	        List<String[]> rawCategorias = null;

	        rawCategorias = db.selectAllListPlistBusca();

	        for (String[] listSubCategoria : rawCategorias){

	            ListPlist mListPlist = new ListPlist();

	            // The id, category id and plist id are parsed without a fallback, so non-numeric
	            // text there throws NumberFormatException.
	            mListPlist.setId(Integer.parseInt(listSubCategoria[0]));

	            mListPlist.setPath(listSubCategoria[1]);

	            mListPlist.setTitle(listSubCategoria[2]);

	            mListPlist.setIdCategoria(Integer.parseInt(listSubCategoria[3]));

	            mListPlist.setIdPList(Integer.parseInt(listSubCategoria[4]));

	            mListPlist.setSubscription(listSubCategoria[5]);

	            try{
	                // Non-numeric download or favorito text, such as "x", is stored as 0 instead
	                // of failing.
	                mListPlist.setDownload(Integer.parseInt(listSubCategoria[6]));
	            }catch(NumberFormatException e){
	                mListPlist.setDownload(0);
	            }

	            try{
	                mListPlist.setFavorito(Integer.parseInt(listSubCategoria[7]));
	            }catch(NumberFormatException e){
	                mListPlist.setFavorito(0);
	            }

	            

	            planetsList.add(mListPlist);

	        }

	        // Closed only after every row has been copied into planetsList.
	        db.close();

	    }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        return super.onOptionsItemSelected(item);
	    }


	    @Override
	    public boolean onQueryTextSubmit(String s) {
	        // Returning false leaves the submit to SearchView's default handling.
	        return false;
	    }

	    @Override
	    public boolean onQueryTextChange(String newText) {
	        TextUtils.isEmpty(newText);
	        // Always reports the change as handled.
	        return true;
	    }
	   
	}
