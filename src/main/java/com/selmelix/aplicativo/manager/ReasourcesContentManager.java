/*
 * Builds and caches the lists the app's screens show: category lists and favourite images made
 * from drawables and database rows, sub-category entries, and theme items, plus resource ids
 * picked by theme index. One shared instance comes from getInstance, and most lists live in static
 * fields, so every caller sees the same cached objects. mContext is set only by
 * startFiltersDataTask or loadContents, so one of them must run before the category and favourite
 * getters, which pass mContext to resource and database lookups. Category rows come from DbAdapter
 * as "---" separated strings that are split and reordered into mThumbIds.
 */
package com.selmelix.aplicativo.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.TabsApplication;
import com.selmelix.aplicativo.controler.DbAdapter;
import com.selmelix.aplicativo.model.CategoriaItem;
import com.selmelix.aplicativo.model.FavoriteItem;
import com.selmelix.aplicativo.model.ListPlist;
import com.selmelix.aplicativo.model.ThemeItem;
import com.selmelix.aplicativo.util.AppConstants;
import com.selmelix.aplicativo.util.SettingsPreferences;

import java.util.ArrayList;
import java.util.List;

public class ReasourcesContentManager {

	/**
	 * Created eagerly when the class loads; getInstance hands back this same object.
	 */
	private static volatile ReasourcesContentManager contentManager = new ReasourcesContentManager();
	
	/**
	 * Each of these caches is filled once by its getter and is not rebuilt by it afterwards.
	 */
	private static ArrayList<FavoriteItem> favoruteItemList ;
	private static ArrayList<CategoriaItem> categoriaItemListMusics ;
	private static ArrayList<CategoriaItem> categoriaItemListBooks ;
	private static ArrayList<CategoriaItem> categoriaItemListPodCast ;
	private static ArrayList<CategoriaItem> categoriaItemListFavoritos ;
	
	/**
	 * Shared list rebuilt by getCategoriaItemList and overwritten by every
	 * getDrawablesListCategoria call.
	 */
	private static ArrayList<CategoriaItem> categoriaItemList = null;
	private static ArrayList<ListPlist> mSubCategoriaItemList;
	private static ArrayList<ListPlist> mSubCategoriaItemListFavoritos;
	private boolean mIsThemeItemListAvaiable = false;
	private static ArrayList<ThemeItem> mThemeItemList;
	/**
	 * Kept so that a new startFiltersDataTask call can cancel the task still running.
	 */
	private InitContentTask mInitContentTask;
	/**
	 * Null until startFiltersDataTask or loadContents stores a context.
	 */
	private Context mContext;
	/**
	 * Category name whose list categoriaItemList currently holds; compared in
	 * getCategoriaItemList.
	 */
	private String nomeCategoria;
    /**
     * Overwritten by both read_plist and getDrawablesListCategoria, so it holds whatever the last
     * of them produced.
     */
    public String[] mThumbIds = null;
	
	
	private ReasourcesContentManager()
	{
		
	}
	
	
	
	public static ReasourcesContentManager getInstance()
	{
		if(contentManager == null){
			contentManager = new ReasourcesContentManager();
		}
		
		return contentManager;
	}

	
	
	/**
	 * Cached for one category. getDrawablesListCategoria reassigns this field and its name
	 * whenever any of the category getters builds a list, so another name builds that category.
	 */
	public ArrayList<CategoriaItem> getCategoriaItemList(String nomeCategoria) {
		
		if(categoriaItemList == null || !nomeCategoria.equals(this.nomeCategoria)){
			categoriaItemList = getDrawablesListCategoria(mContext,nomeCategoria);
		}
		return categoriaItemList;
	}
	
	/**
	 * The name passed on the first call decides what gets cached; later calls return that list
	 * whatever name they pass. For example, a first call with "Musicas" caches the music list
	 * here. Building also replaces the shared categoriaItemList.
	 */
	public ArrayList<CategoriaItem> getCategoriaItemListBooks(String nomeCategoria) {
		
		if(categoriaItemListBooks == null){
			categoriaItemListBooks = getDrawablesListCategoria(mContext,nomeCategoria);
		}
		return categoriaItemListBooks;
	}
	
	public ArrayList<CategoriaItem> getCategoriaItemListMusics(String nomeCategoria) {
		
		if(categoriaItemListMusics == null){
			categoriaItemListMusics = getDrawablesListCategoria(mContext,nomeCategoria);
		}
		return categoriaItemListMusics;
	}
	
	public ArrayList<CategoriaItem> getCategoriaItemListPodCasts(String nomeCategoria) {
		
		if(categoriaItemListPodCast == null){
			categoriaItemListPodCast = getDrawablesListCategoria(mContext,nomeCategoria);
		}
		return categoriaItemListPodCast;
	}
	
	public ArrayList<CategoriaItem> getCategoriaItemListFavoritos(String nomeCategoria) {
		
		if(categoriaItemListFavoritos == null){
			categoriaItemListFavoritos = getDrawablesListCategoria(mContext,nomeCategoria);
		}
		return categoriaItemListFavoritos;
	}

	public static void setCategoriaItemList(ArrayList<CategoriaItem> categoriaItemList) {
		ReasourcesContentManager.categoriaItemList = categoriaItemList;
	}
	
	/**
	 * Built once from fixed drawables; setFavoruteItemList can replace it.
	 */
	public ArrayList<FavoriteItem> getFavoruteItemList() {
		
		if(favoruteItemList == null){
			favoruteItemList = getDrawablesList(mContext);
		}
		return favoruteItemList;
	}

	public static void setFavoruteItemList(ArrayList<FavoriteItem> favoruteItemList) {
		ReasourcesContentManager.favoruteItemList = favoruteItemList;
	}
	
	
	/**
	 * Makes one FavoriteItem per image, natureimage5 through natureimage15, eleven in that order,
	 * and also stores the result as the cached favourite list, so calling it directly still
	 * updates the cache.
	 */
	private ArrayList<FavoriteItem> getDrawablesList(Context m_Context) {

		ArrayList<Drawable> drawableList = new ArrayList<Drawable>();

		drawableList.add(m_Context.getResources().getDrawable(R.drawable.natureimage5));
		drawableList.add(m_Context.getResources().getDrawable(R.drawable.natureimage6));
		drawableList.add(m_Context.getResources().getDrawable(R.drawable.natureimage7));
		drawableList.add(m_Context.getResources().getDrawable(R.drawable.natureimage8));
		drawableList.add(m_Context.getResources().getDrawable(R.drawable.natureimage9));
		drawableList.add(m_Context.getResources().getDrawable(R.drawable.natureimage10));
		drawableList.add(m_Context.getResources().getDrawable(R.drawable.natureimage11));
		drawableList.add(m_Context.getResources().getDrawable(R.drawable.natureimage12));
		drawableList.add(m_Context.getResources().getDrawable(R.drawable.natureimage13));
		drawableList.add(m_Context.getResources().getDrawable(R.drawable.natureimage14));
		drawableList.add(m_Context.getResources().getDrawable(R.drawable.natureimage15));

		
		ArrayList<FavoriteItem> items = new ArrayList<FavoriteItem>();
		for (int i = 0; i < drawableList.size(); i++) {
			FavoriteItem item = new FavoriteItem();
			item.setDrawables(drawableList.get(i));

			items.add(item);
		}

		setFavoruteItemList(items);
		
		return items;
	}
	
	/**
	 * Opens the database, finds the plist id by name and, for a positive id, reads its rows;
	 * "Podcast" uses the second query variant. Each row must split on "---" into at least four
	 * parts, reordered as 1, 2, 0, 3: "a---b---c---d" becomes "b---c---a---d". When the id is not
	 * positive, mThumbIds is returned as the last caller left it.
	 */
	public String[] read_plist(Context c ,String plist_nome,String nome_menu) {
		
		DbAdapter db = new DbAdapter(c);
		db.open();
		int id_plist = db.selecionaPListNome(plist_nome).getId();
		
		if(id_plist > 0){
		
			List<String> select_all_plist = new ArrayList<String>();
			if(nome_menu.equals("Podcast"))
			{
				select_all_plist = db.selectAllCategoriaIdPList2(id_plist);
			}else{
				select_all_plist = db.selectAllCategoriaIdPList(id_plist);
			}
			
			
			String[] array_categoria = null;
			
			// Sized to the row count, so the result has one entry per row.
			mThumbIds = new String[select_all_plist.size()];
			for( int i = 0 ; i < select_all_plist.size(); i++) 
			{
				array_categoria = select_all_plist.get(i).split("---");
				mThumbIds[i] = (array_categoria[1] + "---" + array_categoria[2] + "---" + array_categoria[0]+ "---" + array_categoria[3]);
			}
			
		}
		
		db.close();
		
		return mThumbIds;
	}
	
		
	
	/**
	 * Maps "Audiobooks" to Books.plist with code "1", "Musicas" to Musics.plist with "2" and
	 * "Podcast" to PodCasts.plist with "3". Any other name keeps code "0", leaves the plist name
	 * empty and fills mThumbIds with four copies of one fixed icon name. For a positive plist id
	 * it makes one CategoriaItem per row.
	 */
	private ArrayList<CategoriaItem> getDrawablesListCategoria(Context mContext, String nomeCategoria) {
		
		String nome_plist="";
		String categoria_item = "0";
		if(nomeCategoria.equals("Audiobooks"))
		{
			nome_plist= "Books.plist";
			categoria_item = "1";
		}else if(nomeCategoria.equals("Musicas"))
		{
			nome_plist= "Musics.plist";
			categoria_item = "2";
		}else if(nomeCategoria.equals("Podcast"))
		{
			nome_plist= "PodCasts.plist";
			categoria_item = "3";
		}else{
			mThumbIds = new String[]{
                    "icon-antropologia_geral_e_juridica-135px.png",
                    "icon-antropologia_geral_e_juridica-135px.png",
                    "icon-antropologia_geral_e_juridica-135px.png",
                    "icon-antropologia_geral_e_juridica-135px.png"  
            };
		}
		
		DbAdapter db = new DbAdapter(mContext);
		db.open();
		int id_plist = db.selecionaPListNome(nome_plist).getId();

		ArrayList<Drawable> drawableList = new ArrayList<Drawable>();
		ArrayList<CategoriaItem> items = new ArrayList<CategoriaItem>();
		
	
		if(id_plist > 0){
		
			List<String> select_all_plist = new ArrayList<String>();
			if(nomeCategoria.equals("Podcast"))
			{
				select_all_plist = db.selectAllCategoriaIdPList2(id_plist);
			}else{
				select_all_plist = db.selectAllCategoriaIdPList(id_plist);
			}
			
			
			String[] array_categoria = null ;
			
			// One slot larger than the row count, so the last entry stays null: three rows give
			// length 4 with index 3 null.
			mThumbIds = new String[select_all_plist.size()+1];
			
			for( int i = 0 ; i < select_all_plist.size(); i++) 
			{
				
				// Adds one category image per row so that drawableList.get(i) below finds the
				// image for row i.
				if(categoria_item == ("1")){
					drawableList.add(mContext.getResources().getDrawable(R.drawable.image_categoria_books));
				}else if(categoria_item == ("2")){
					drawableList.add(mContext.getResources().getDrawable(R.drawable.image_categoria_musicas));
				} else if(categoria_item == ("3")) {
					drawableList.add(mContext.getResources().getDrawable(R.drawable.image_categoria_podcasts));
				}
				
				array_categoria = select_all_plist.get(i).split("---");
				// Five fields, ordered 1, 2, 0, category code, 3: row "a---b---c---d" under
				// "Musicas" becomes "b---c---a---2---d".
				mThumbIds[i] = (array_categoria[1] + "---" + array_categoria[2] + "---" + array_categoria[0]+ "---" + categoria_item+ "---" + array_categoria[3]);
				
				CategoriaItem item = new CategoriaItem();
				item.setDrawables( drawableList.get(i));
				// Each item is handed the whole mThumbIds array, not only its own entry.
				item.setStrDrawables(mThumbIds);
				items.add(item);
			}
		}
		db.close();
		

		// Overwrites categoriaItemList with this list whichever category was built, and keeps
		// its name, so getCategoriaItemList serves it only for that category.
		setCategoriaItemList(items);
		this.nomeCategoria = nomeCategoria;

		return items;
	}
	 
   
	/**
	 * A themeIndex of -1 means use the saved theme index; indexes 0 to 9 map to theme1 through
	 * theme10, so 3 gives theme4_radio_selector. Any other index keeps the theme1 default.
	 */
	public int getRadioButtonBackroundResource(Context context,int themeIndex){
		int backgroundResId = R.drawable.theme1_radio_selector;
		int selectedIndex = SettingsPreferences.getThemeIndex(context);
		if(themeIndex != -1){
			selectedIndex = themeIndex;
		}
		
		switch (selectedIndex) {
		case 0:
			backgroundResId = R.drawable.theme1_radio_selector;
			break;

		case 1:
			backgroundResId = R.drawable.theme2_radio_selector;
			break;

		case 2:
			backgroundResId = R.drawable.theme3_radio_selector;
			break;

		case 3:
			backgroundResId = R.drawable.theme4_radio_selector;
			break;

		case 4:
			backgroundResId = R.drawable.theme5_radio_selector;
			break;
			
		case 5:
			backgroundResId = R.drawable.theme6_radio_selector;
			break;
		
		case 6:
			backgroundResId = R.drawable.theme7_radio_selector;
			break;
			
		case 7:
			backgroundResId = R.drawable.theme8_radio_selector;
			break;
			
		case 8:
			backgroundResId = R.drawable.theme9_radio_selector;
			break;
		
		case 9:
			backgroundResId = R.drawable.theme10_radio_selector;
			break;
		}
		
		return backgroundResId;
	}
	
	
	/**
	 * Returns the theme10 title bar colour whatever index is passed or saved; the preference read
	 * does not affect the result.
	 */
	public int getTitleBarColor(Context context,int themeIndex){
		SettingsPreferences.getThemeIndex(context);
		int titleBarColor = context.getResources().getColor(R.color.theme10_titlebar_color);
		
		return titleBarColor;
	}
	
	
	/**
	 * Returns the theme1 screen background colour whatever index is passed or saved.
	 */
	public int getScreenBgColor(Context context,int themeIndex){
		SettingsPreferences.getThemeIndex(context);
		int bgColor = context.getResources().getColor(R.color.theme1_screen_bg_color);
		
		return bgColor;
	}
	
	/**
	 * Same selection as the radio background: -1 uses the saved index, 0 to 9 pick Theme1 to
	 * Theme10, and other values keep Theme1.
	 */
	public int getButtonTextStyle(Context context,int themeIndex){
		int backgroundResId = R.style.Theme1_ButtonTextStyle;
		int selectedIndex = SettingsPreferences.getThemeIndex(context);
		if(themeIndex != -1){
			selectedIndex = themeIndex;
		}
		
		switch (selectedIndex) {
		case 0:
			backgroundResId = R.style.Theme1_ButtonTextStyle;
			break;

		case 1:
			backgroundResId = R.style.Theme2_ButtonTextStyle;
			break;

		case 2:
			backgroundResId = R.style.Theme3_ButtonTextStyle;
			break;

		case 3:
			backgroundResId = R.style.Theme4_ButtonTextStyle;
			break;

		case 4:
			backgroundResId = R.style.Theme5_ButtonTextStyle;
			break;
			
		case 5:
			backgroundResId = R.style.Theme6_ButtonTextStyle;
			break;
		
		case 6:
			backgroundResId = R.style.Theme7_ButtonTextStyle;
			break;
			
		case 7:
			backgroundResId = R.style.Theme8_ButtonTextStyle;
			break;
			
		case 8:
			backgroundResId = R.style.Theme9_ButtonTextStyle;
			break;
		
		case 9:
			backgroundResId = R.style.Theme10_ButtonTextStyle;
			break;
		}
		
		return backgroundResId;
	}
	
	
	/**
	 * Returns the theme10 button selector for every index.
	 */
	public int getButtonBackgroundResource(Context context,int themeIndex){
		SettingsPreferences.getThemeIndex(context);
		
		return R.drawable.theme10_button_selector;
	}
	
	/**
	 * Loads the theme1 drawable as a default before the switch, so an index outside 0 to 9 still
	 * gets a drawable.
	 */
	public Drawable getListItemBackgroundResource(Context context,int themeIndex){
		int selectedIndex = SettingsPreferences.getThemeIndex(context);
		Drawable backgroundResId = context.getResources().getDrawable(R.drawable.theme1_list_selector);
		if(themeIndex != -1){
			selectedIndex = themeIndex;
		}
		
		switch (selectedIndex) {
		case 0:
			backgroundResId = context.getResources().getDrawable(R.drawable.theme1_list_selector);
			break;

		case 1:
			backgroundResId = context.getResources().getDrawable(R.drawable.theme2_list_selector);
			break;

		case 2:
			backgroundResId = context.getResources().getDrawable(R.drawable.theme3_list_selector);
			break;

		case 3:
			backgroundResId = context.getResources().getDrawable(R.drawable.theme4_list_selector);
			break;

		case 4:
			backgroundResId = context.getResources().getDrawable(R.drawable.theme5_list_selector);
			break;
			
		case 5:
			backgroundResId = context.getResources().getDrawable(R.drawable.theme6_list_selector);
			break;
		
		case 6:
			backgroundResId = context.getResources().getDrawable(R.drawable.theme7_list_selector);
			break;
			
		case 7:
			backgroundResId = context.getResources().getDrawable(R.drawable.theme8_list_selector);
			break;
			
		case 8:
			backgroundResId = context.getResources().getDrawable(R.drawable.theme9_list_selector);
			break;
		
		case 9:
			backgroundResId = context.getResources().getDrawable(R.drawable.theme10_list_selector);
			break;
		}
		
		return backgroundResId;
	}
	
	
	/**
	 * Stores the given context, falling back to the application context when null, then cancels
	 * any earlier task, allowing interruption, before starting a fresh one.
	 */
	public void startFiltersDataTask(Context context){
		if(context!=null){
			mContext = context;
		}else{
			mContext = TabsApplication.getAppContext();
		}
		if(mInitContentTask != null){
			mInitContentTask.cancel(true);
			mInitContentTask = null;
		}
		mInitContentTask = new InitContentTask();
		mInitContentTask.execute();
	}
	
	/**
	 * Runs loadContents off the main thread and turns any exception into a false result; nothing
	 * in this class reads that result.
	 */
	public class InitContentTask extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected Boolean doInBackground(Void... params) {
			
			try {
				// Reads the field when the task runs, so a later startFiltersDataTask call can
				// change which context is used.
				loadContents(mContext);
			} catch (Exception e) {
				return false;
			}
			
			
			return true;
		}
		
	}
	
	/**
	 * Replaces the shared sub-category list on every call with the rows from selectAllListPlist2.
	 * Columns 0, 3 and 4 are parsed as integers with no fallback; columns 6 and 7 fall back to 0
	 * when not numeric, so "x" gives 0.
	 */
	public static void getListSubCategoria(int codigoCategoria,Context context){

		
		mSubCategoriaItemList = new ArrayList<ListPlist>();
		
		DbAdapter db = new DbAdapter(context);
		db.open();

		List<String[]> select_all_plist = db.selectAllListPlist2(codigoCategoria);	
			
			
			for( String[] music : select_all_plist) 
			{
				ListPlist item = new ListPlist();
				item.setId(Integer.parseInt(music[0])); 
				item.setPath(music[1]);
				item.setTitle(music[2]);
				item.setIdCategoria(Integer.parseInt(music[3]));
				item.setIdPList(Integer.parseInt(music[4]));
				item.setSubscription(music[5]); // Sem inscricao -0 e com inscricao -1
				try{
					item.setDownload(Integer.parseInt(music[6]));//Baixado - 0 ou nao
				}catch (NumberFormatException nfe) {
					item.setDownload(0);
				}
				try{
					item.setFavorito(Integer.parseInt(music[7]));//Favorito 0 ou nao
				}catch (NumberFormatException nfe) {
					item.setFavorito(0);
				}
				
				mSubCategoriaItemList.add(item);
			}
			
			
		db.close();
	}
	
	/******************************************************************************
	********** Get lista Musicas Favoritar *****************************************
	*******************************************************************************/
	public static void getListSubCategoriaFavoritos(Context context){

		
		// clear() empties the same list object that earlier getSubCategoriaItemListFavoritos
		// callers received, so their references become empty before the new list is built.
		if(mSubCategoriaItemListFavoritos != null)
		{
			mSubCategoriaItemListFavoritos.clear();
			mSubCategoriaItemListFavoritos =null;
		}
		mSubCategoriaItemListFavoritos = new ArrayList<ListPlist>();
		DbAdapter db = new DbAdapter(context);
		db.open();

		// Favourite rows carry the same columns as sub-category rows plus column 8, the colour,
		// and column 9, the favourite date.
		List<String[]> select_all_plist = db.selectAllListPlistFavoritos();	
			
			
			for( String[] music : select_all_plist) 
			{
				ListPlist item = new ListPlist();
				item.setId(Integer.parseInt(music[0])); 
				item.setPath(music[1]);
				item.setTitle(music[2]);
				item.setIdCategoria(Integer.parseInt(music[3]));
				item.setIdPList(Integer.parseInt(music[4]));
				item.setSubscription(music[5]); // Sem inscricao -0 e com inscricao -1
				try{
					item.setDownload(Integer.parseInt(music[6]));//Baixado - 0 ou nao
				}catch (NumberFormatException nfe) {
					item.setDownload(0);
				}
				try{
					item.setFavorito(Integer.parseInt(music[7]));//Favorito 0 ou nao
				}catch (NumberFormatException nfe) {
					item.setFavorito(0);
				}
				item.setCor(music[8]);
				item.setDataFavorito(music[9]);
				
				mSubCategoriaItemListFavoritos.add(item);
			}
			
			
		db.close();
	}
	
	
	
/**
 * Rebuilds the theme list, first emptying the old list object that earlier callers may still hold.
 * It makes one ThemeItem per index up to AppConstants.THEME_COUNT, so the name array needs at
 * least that many entries. An empty array leaves the list empty.
 */
public  void loadBackgroundResources(Context context){
		
		if(mThemeItemList != null){
			mThemeItemList.clear();
			mThemeItemList = null;
		}
		mThemeItemList = new ArrayList<ThemeItem>();

		String[] themeNameArray = context.getResources().getStringArray(R.array.theme_name_list);
		if(themeNameArray != null && themeNameArray.length > 0){
			for (int i = 0; i < AppConstants.THEME_COUNT; i++) {
				ThemeItem themeItem = new ThemeItem();
				themeItem.setThemeTitleName(themeNameArray[i]);
				mThemeItemList.add(themeItem);
			}
		}
	}
	
/**
 * Stores the context for later getter calls and loads theme items only when it is not null.
 */
public void loadContents(Context context) throws Exception {

		mContext = context;

		if (mContext != null) {
			loadBackgroundResources(mContext);
		}
	}

	public ArrayList<ThemeItem> getThemeItemList() {
		return mThemeItemList;
	}
	
	/**
	 * Returns the shared list as built, or null until getListSubCategoria has run.
	 */
	public ArrayList<ListPlist> getSubCategoriaItemList() {
		
		return mSubCategoriaItemList;
	}
	
	/**
	 * Null until getListSubCategoriaFavoritos has run.
	 */
	public ArrayList<ListPlist> getSubCategoriaItemListFavoritos() {
		
		return mSubCategoriaItemListFavoritos;
	}
	
	/**
	 * Recomputed on every call from the current theme list: true only when it exists and has at
	 * least one item.
	 */
	public boolean isThemeItemAvailable(){
		
		if(mThemeItemList != null && mThemeItemList.size() > 0){
			mIsThemeItemListAvaiable = true;
		}else{
			mIsThemeItemListAvaiable = false;
		}
		
		return mIsThemeItemListAvaiable;
	}
				
	
}
