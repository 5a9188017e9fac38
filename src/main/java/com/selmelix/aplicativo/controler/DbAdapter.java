/*
 * Stores and reads the app's data in a local SQLite database with six tables: user settings,
 * plists, categories, list items, favorites and the media player state. Callers construct
 * DbAdapter with a Context and call open() before any other method, because every query, insert,
 * update and delete goes through mDb, which open() sets. The nested DatabaseHelper creates the
 * tables the first time the database file is opened and drops and recreates them all when
 * DATABASE_VERSION changes. Query methods read cursor columns by position, so they depend on the
 * order of the CAMPOS arrays and the projection strings. USUARIO and MEDIA_PLAYER are handled as
 * single-row tables: their read and update methods address the row with id 1.
 */
package com.selmelix.aplicativo.controler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selmelix.aplicativo.model.Categoria;
import com.selmelix.aplicativo.model.Favoritos;
import com.selmelix.aplicativo.model.ListPlist;
import com.selmelix.aplicativo.model.MidiaPlayer;
import com.selmelix.aplicativo.model.PList;
import com.selmelix.aplicativo.model.Usuario;

import java.util.ArrayList;
import java.util.List;

public class DbAdapter {
	public static final String COLUNA_ID_LIST = "id";
	public static final String COLUNA_PATH_LIST = "path";
	public static final String COLUNA_TITLE_LIST = "title";
	public static final String COLUNA_SUBSCRIPTION_LIST = "subscription";
	public static final String COLUNA_ID_CATEGORIA_LIST = "id_categoria";
	public static final String COLUNA_ID_PLIST_LIST = "id_plist";
	public static final String COLUNA_DOWNLOAD = "download";
	public static final String COLUNA_FAVORITO = "favorito";
	public static final String COLUNA_COR = "cor";
	public static final String COLUNA_DATA_FAVORITO = "data_favorito";
	/**
	 * The last four columns (download, favorito, cor, data_favorito) may be null; insereListPlist
	 * never sets them, and only updateSubCategoria and updateSubCategoriaDownload write them.
	 */
	private static final String LIST_CREATE_TABLE =
			"CREATE TABLE " + "LIST" + "  (" +
					COLUNA_ID_LIST + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					COLUNA_PATH_LIST + " text not null, " +
					COLUNA_TITLE_LIST + " text not null, " +
					COLUNA_SUBSCRIPTION_LIST + " text not null, " +
					COLUNA_ID_CATEGORIA_LIST + " INTEGER, " +
					COLUNA_ID_PLIST_LIST + " INTEGER, " +
					COLUNA_DOWNLOAD  + " INTEGER null, " +
					COLUNA_FAVORITO  + " INTEGER null, " +
					COLUNA_COR  + " text null, " +
					COLUNA_DATA_FAVORITO  + " DATETIME null " +
					");";
	//Tabela Plist - COMEÇO 
	public static final String COLUNA_ID_PLIST = "id";
	public static final String COLUNA_NOME_PLIST = "nome";
	public static final String COLUNA_ATUALIZACAO_PLIST = "atualizacao";
	public static final String COLUNA_ESTADO_PLIST = "estado";
	
	/**
	 * No unique constraint on nome, so several rows can share a name, and selecionaPListNome then
	 * returns whichever matching row the cursor yields first.
	 */
	private static final String PLIST_CREATE_TABLE =
			"CREATE TABLE " + "PLIST" + "  (" +
					COLUNA_ID_PLIST + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					COLUNA_NOME_PLIST + " text not null, " +
					COLUNA_ATUALIZACAO_PLIST + " text not null, " +
					COLUNA_ESTADO_PLIST + " text not null " +
					");";
	//Tabela Plist - FIM
	
	//Tabela Categoria - COMEÇO 
	public static final String COLUNA_ID_CATEGORIA = "id";
	public static final String COLUNA_PATH_CATEGORIA = "path";
	public static final String COLUNA_TITLE_CATEGORIA = "title";
	public static final String COLUNA_ICON_CATEGORIA = "icon";
	public static final String COLUNA_ID_PLIST_CATEGORIA = "id_plist";
	
	/**
	 * id_plist ties a category to a PLIST row only by value; no foreign key is declared, so
	 * deleting a plist leaves its categories unless deleteCategoriaPlist is also called.
	 */
	private static final String CATEGORIA_CREATE_TABLE =
			"CREATE TABLE " + "CATEGORIAS" + "  (" +
					COLUNA_ID_CATEGORIA + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					COLUNA_PATH_CATEGORIA + " text not null, " +
					COLUNA_TITLE_CATEGORIA + " text not null," +
					COLUNA_ICON_CATEGORIA + " text not null," +
					COLUNA_ID_PLIST_CATEGORIA + " INTEGER " +
					");";
	//Tabela Categoria - FIM
	
	//Tabela Usuario - COMEÇO 
	public static final String COLUNA_ID_USUARIO = "id";
	public static final String COLUNA_NOME_USUARIO = "nome";
	public static final String COLUNA_PERMISSAO_USUARIO = "permissao";
	public static final String COLUNA_RANDOM_USUARIO = "random";
	public static final String COLUNA_REPEAT_USUARIO = "repeat";
	public static final String COLUNA_VERSAO_USUARIO = "versao";

	/**
	 * random, repeat, nome and permissao are not null, so insereUsuario fails for a Usuario with
	 * any of these unset; versao alone may be null.
	 */
	private static final String USUARIO_CREATE_TABLE =
			"CREATE TABLE " + "USUARIO" + "  (" + 
					COLUNA_ID_USUARIO + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					COLUNA_NOME_USUARIO + " text not null, " +
					COLUNA_PERMISSAO_USUARIO + " text not null, " +
					COLUNA_RANDOM_USUARIO + " text not null, " +
					COLUNA_REPEAT_USUARIO + " text not null, " +
					COLUNA_VERSAO_USUARIO + " text null" +
					");";
	
	//Tabela Usuario - FIM 
	
	//Tabela Favoritos - COMEÇO 
	public static final String COLUNA_ID_FAVORITOS = "id";
	public static final String COLUNA_CATEGORIA_INFO_FAVORITOS = "categoria_info";
	public static final String COLUNA_COD_SUBCATEGORIA_FAVORITOS = "cod_subcategoria";
	public static final String COLUNA_PATH_FAVORITOS = "path";
	public static final String COLUNA_TIPO_FAVORITOS = "tipo";
	
	/**
	 * Nothing prevents duplicate favorites; the same four values can be inserted twice, and
	 * deleteFavoritos then removes every copy in one call.
	 */
	private static final String FAVORITOS_CREATE_TABLE =
			"CREATE TABLE " + "FAVORITOS" + "  (" +
					COLUNA_ID_FAVORITOS + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					COLUNA_CATEGORIA_INFO_FAVORITOS + " text not null, " +
					COLUNA_COD_SUBCATEGORIA_FAVORITOS + " text not null, " +
					COLUNA_PATH_FAVORITOS + " text not null, " +
					COLUNA_TIPO_FAVORITOS + " text not null" +
					");";
	//Tabela Favoritos - FIM
	
	
	//Tabela MidiaPlayer - COMEÇO 
	public static final String COLUNA_ID_MEDIAPLAYER = "id";
	public static final String COLUNA_CATEGORIA_INFO_MEDIAPLAYER = "categoria_info";
	public static final String COLUNA_COD_SUBCATEGORIA_MEDIAPLAYER = "cod_subcategoria";
	public static final String COLUNA_PATH_MEDIAPLAYER = "path";
	public static final String COLUNA_TIPO_MEDIAPLAYER = "tipo";
	
	/**
	 * tipo comes before path here, and CAMPOS_MIDIAPLAYER keeps that order, so selecionaMidia
	 * reads tipo at index 3 and path at index 4.
	 */
	private static final String MEDIAPLAYER_CREATE_TABLE =
			"CREATE TABLE " + "MEDIA_PLAYER" + "  (" +
					COLUNA_ID_MEDIAPLAYER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					COLUNA_CATEGORIA_INFO_MEDIAPLAYER + " text not null, " +
					COLUNA_COD_SUBCATEGORIA_MEDIAPLAYER + " text not null, " +
					COLUNA_TIPO_MEDIAPLAYER + " text not null, " +
					COLUNA_PATH_MEDIAPLAYER + " text not null" +
					");";
	//Tabela MidiaPlayer - FIM
	
	
	public static final String TABELA_USUARIO = "USUARIO";
	public static final String TABELA_CATEGORIA = "CATEGORIAS";
	public static final String TABELA_PLIST = "PLIST";
	public static final String TABELA_LIST = "LIST";
	public static final String TABELA_FAVORITOS = "FAVORITOS";
	public static final String TABELA_MIDIAPLAYER = "MEDIA_PLAYER";
	private static final String DB_NAME = "SELMELIX";
	/**
	 * These arrays fix the column order of full-row queries; the getInt/getString indexes in the
	 * select methods match these positions, so reordering an array shifts every value read from
	 * it.
	 */
	private static final String[] CAMPOS_USUARIO = new String[] { COLUNA_ID_USUARIO, COLUNA_NOME_USUARIO, COLUNA_PERMISSAO_USUARIO, COLUNA_RANDOM_USUARIO, COLUNA_REPEAT_USUARIO, COLUNA_VERSAO_USUARIO };
	private static final String[] CAMPOS_PLIST = new String[] { COLUNA_ID_PLIST, COLUNA_NOME_PLIST, COLUNA_ATUALIZACAO_PLIST, COLUNA_ESTADO_PLIST };
	private static final String[] CAMPOS_CATEGORIA = new String[] { COLUNA_ID_CATEGORIA, COLUNA_PATH_CATEGORIA, COLUNA_TITLE_CATEGORIA, COLUNA_ICON_CATEGORIA, COLUNA_ID_PLIST_CATEGORIA };
	private static final String[] CAMPOS_LIST = new String[] { COLUNA_ID_LIST, COLUNA_PATH_LIST, COLUNA_TITLE_LIST, COLUNA_SUBSCRIPTION_LIST, COLUNA_ID_CATEGORIA_LIST, COLUNA_ID_PLIST_LIST, COLUNA_DOWNLOAD, COLUNA_FAVORITO, COLUNA_COR, COLUNA_DATA_FAVORITO };
	private static final String[] CAMPOS_FAVORITOS = new String[] { COLUNA_ID_FAVORITOS, COLUNA_CATEGORIA_INFO_FAVORITOS, COLUNA_COD_SUBCATEGORIA_FAVORITOS,COLUNA_PATH_FAVORITOS,COLUNA_TIPO_FAVORITOS };
	private static final String[] CAMPOS_MIDIAPLAYER = new String[] { COLUNA_ID_MEDIAPLAYER, COLUNA_CATEGORIA_INFO_MEDIAPLAYER, COLUNA_COD_SUBCATEGORIA_MEDIAPLAYER,COLUNA_TIPO_MEDIAPLAYER,COLUNA_PATH_MEDIAPLAYER };

	/**
	 * SQLiteOpenHelper compares this with the version stored in the file; raising it runs
	 * DatabaseHelper.onUpgrade, which drops every table and all saved data.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TAG = "DbAdapter";

	/**
	 * Resets the whole schema outside the version check: it opens its own writable connection,
	 * drops all six tables and recreates them empty through onCreate below, which closes that
	 * connection at the end.
	 */
	public void onUpgrade2( Context context){
		DatabaseHelper mDbHelper;
		SQLiteDatabase mDb;
		
		mDbHelper = new DatabaseHelper(context);
		mDb = mDbHelper.getWritableDatabase();
		mDb.execSQL("DROP TABLE IF EXISTS " + TABELA_USUARIO);
		mDb.execSQL("DROP TABLE IF EXISTS " + TABELA_CATEGORIA);
		mDb.execSQL("DROP TABLE IF EXISTS " + TABELA_PLIST);
		mDb.execSQL("DROP TABLE IF EXISTS " + TABELA_LIST);
		mDb.execSQL("DROP TABLE IF EXISTS " + TABELA_FAVORITOS);
		mDb.execSQL("DROP TABLE IF EXISTS " + TABELA_MIDIAPLAYER);	
		onCreate(mDb);
	
	}
	
	/**
	 * Same DDL as DatabaseHelper.onCreate, but it ends by closing db, so the handle passed in
	 * cannot be used after this returns.
	 */
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(USUARIO_CREATE_TABLE);
		db.execSQL(CATEGORIA_CREATE_TABLE);
		db.execSQL(PLIST_CREATE_TABLE);
		db.execSQL(LIST_CREATE_TABLE);
		db.execSQL(FAVORITOS_CREATE_TABLE);
		db.execSQL(MEDIAPLAYER_CREATE_TABLE);
		db.close();
	}
	
	/**
	 * Kept only so open() can build a DatabaseHelper.
	 */
	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	/**
	 * Null until open() runs; every data method dereferences it, so calling one first throws
	 * NullPointerException.
	 */
	private SQLiteDatabase mDb;
	
	public DbAdapter(Context ctx){
		this.mCtx = ctx;
	}
	
	/**
	 * Each call builds a new helper; getWritableDatabase creates the file and tables on first run,
	 * and returning this allows new DbAdapter(ctx).open() in one expression.
	 */
	public DbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * The null checks let close() run even when open() was never called or failed.
	 */
	public void close() {
		if(mDbHelper != null) {
			mDbHelper.close();
		}
		if(mDb != null) {
			mDb.close();
		}
	}

	/** Writes between beginTransaction and endTransaction are kept only if marked successful. */
	public void beginTransaction() {
		mDb.beginTransaction();
	}

	public void setTransactionSuccessful() {
		mDb.setTransactionSuccessful();
	}

	/**
	 * Call this in a finally block after beginTransaction so the transaction always ends, even
	 * when a write throws before setTransactionSuccessful.
	 */
	public void endTransaction() {
		mDb.endTransaction();
	}

	//-------------------------------Favoritos------------------------------------//
	public void insereFavoritos(Favoritos favoritos){
		// id is left out so AUTOINCREMENT assigns it; no check for an existing identical favorite
		// is made.
		ContentValues cv = new ContentValues();
		cv.put(COLUNA_CATEGORIA_INFO_FAVORITOS, favoritos.getCategoria_info());
		cv.put(COLUNA_COD_SUBCATEGORIA_FAVORITOS, favoritos.getCod_subcategoria());
		cv.put(COLUNA_PATH_FAVORITOS, favoritos.getPath());
		cv.put(COLUNA_TIPO_FAVORITOS, favoritos.getTipo());
		// SQLiteDatabase.insert returns -1 instead of throwing when a not null column receives
		// null; this method returns nothing in either case.
		mDb.insert(TABELA_FAVORITOS, null, cv);

	}
	
	public void deleteFavoritos(Favoritos favoritos){
		String cod_subcategoria = favoritos.getCod_subcategoria();
		String categoria_info = favoritos.getCategoria_info();
		String path = favoritos.getPath();
		String tipo = favoritos.getTipo();
		// All four fields must match. String.valueOf on a null field yields the text "null", so a
		// favorite with a null path only matches a stored path equal to "null".
		String selecao = COLUNA_COD_SUBCATEGORIA_FAVORITOS + " = ? AND " + COLUNA_CATEGORIA_INFO_FAVORITOS + " = ? AND "
				+ COLUNA_PATH_FAVORITOS + " = ? AND " + COLUNA_TIPO_FAVORITOS + " = ?";
		String[] args = new String[] {String.valueOf(cod_subcategoria), String.valueOf(categoria_info), String.valueOf(path), String.valueOf(tipo)};

		// The query result serves only as a non-null test; the delete itself removes every row
		// matching the same selection and arguments.
		final Cursor cursor = mDb.query(TABELA_FAVORITOS, CAMPOS_FAVORITOS, selecao, args, null, null, null, null);

		if (cursor != null) {
			mDb.delete(TABELA_FAVORITOS, selecao, args);

			cursor.close();
		}
	}


	
	/**
	 * Returns true when at least one stored favorite matches all four fields exactly, false
	 * otherwise.
	 */
	public boolean selecionaFavorito( Favoritos favoritos){
		String cod_subcategoria = favoritos.getCod_subcategoria();
		String categoria_info = favoritos.getCategoria_info();
		String path = favoritos.getPath();
		String tipo = favoritos.getTipo();
		boolean retorno;
		final Cursor cursor = mDb.query(TABELA_FAVORITOS, CAMPOS_FAVORITOS, COLUNA_COD_SUBCATEGORIA_FAVORITOS
				+ " = ? AND " + COLUNA_CATEGORIA_INFO_FAVORITOS  + " = ? AND " + COLUNA_PATH_FAVORITOS  + " = ? AND " + COLUNA_TIPO_FAVORITOS
				+ " = ?", new String[] {String.valueOf(cod_subcategoria), String.valueOf(categoria_info), String.valueOf(path), String.valueOf(tipo)}, null, null, null, null);

		if (cursor.moveToFirst()){
			retorno = true;
			cursor.close();
		}else{
			retorno = false;
			cursor.close();
		}
		return retorno;
	}
	
	/*Busca pelo path e categoria e preenche o objeto com o registro encontrado*/
	public boolean selecionaFavorito2( Favoritos favoritos){
		String cod_subcategoria = favoritos.getCod_subcategoria();
		String categoria_info = favoritos.getCategoria_info();
		String path = favoritos.getPath();
		String tipo = favoritos.getTipo();
		boolean retorno;
		// Only path and categoria_info form the filter; on a match all five fields of the passed
		// object are overwritten with the first stored row, so a different stored tipo or
		// cod_subcategoria replaces the caller's values. On no match the object is left as it was.
		final Cursor cursor = mDb.query(TABELA_FAVORITOS, CAMPOS_FAVORITOS, COLUNA_PATH_FAVORITOS  + " = ? AND " + COLUNA_CATEGORIA_INFO_FAVORITOS
				+ " = ?", new String[] {String.valueOf(path), String.valueOf(categoria_info)}, null, null, null, null);

		if (cursor.moveToFirst()) {
			favoritos.setId(cursor.getInt(0));
			favoritos.setCategoria_info(cursor.getString(1));
			favoritos.setCod_subcategoria(cursor.getString(2));
			favoritos.setPath(cursor.getString(3));
			favoritos.setTipo(cursor.getString(4));
			retorno = true;
			cursor.close();
		}else{
			retorno = false;		
			cursor.close();
		}
		return retorno;
	}

	
	public List<String[]> selectAllFavoritos() {
		List<String[]> list = new ArrayList<String[]>();
		// The single comma-joined string goes into the SELECT list as written, so the cursor still
		// has five columns in this order.
		String[] campos = new String[] {COLUNA_ID_FAVORITOS+","+COLUNA_CATEGORIA_INFO_FAVORITOS+","+COLUNA_COD_SUBCATEGORIA_FAVORITOS+","+COLUNA_PATH_FAVORITOS+","+COLUNA_TIPO_FAVORITOS};
		// "1 = 1" matches every row; results are ordered by categoria_info ascending.
		final Cursor cursor = mDb.query(TABELA_FAVORITOS, campos, "1 = 1", null, null, null, COLUNA_CATEGORIA_INFO_FAVORITOS+" asc");
		if (cursor.moveToFirst()){
			do {
				// Each entry is {id, categoria_info, cod_subcategoria, path, tipo}; an empty table
				// gives an empty list.
				String[] map = new String[] {cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4)};
				list.add(map);
			} while (cursor.moveToNext());
		}


		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		cursor.close();
		return list;
	}

	/**
	 * Removes every row of FAVORITOS only; the other tables are untouched.
	 */
	public void limpa_tabela(){
		mDb.delete(TABELA_FAVORITOS, null, null);
	}

	//-------------------------------MidiaPlayer------------------------------------//
	public void insereMidia( MidiaPlayer midia){
		ContentValues cv = new ContentValues();
		// The fixed id 1 keeps at most one row; while row 1 exists a second insert breaks the
		// primary key and insert returns -1, so use updateMidia or deleteMidia first.
		cv.put(COLUNA_ID_MEDIAPLAYER, 1);
		cv.put(COLUNA_CATEGORIA_INFO_MEDIAPLAYER, midia.getCategoria_info());
		cv.put(COLUNA_COD_SUBCATEGORIA_MEDIAPLAYER, midia.getCod_subcategoria());
		cv.put(COLUNA_TIPO_MEDIAPLAYER, midia.getTipo());
		cv.put(COLUNA_PATH_MEDIAPLAYER, midia.getPath());
		mDb.insert(TABELA_MIDIAPLAYER, null, cv);
	}
	
		/**
		 * Reads the single row with id 1; when absent the returned object has id 0, which callers
		 * can test instead of null.
		 */
		public MidiaPlayer selecionaMidia(){
		final Cursor cursor = mDb.query(TABELA_MIDIAPLAYER, CAMPOS_MIDIAPLAYER, COLUNA_ID_MEDIAPLAYER
				+ " = 1", null, null, null, null, null);
		MidiaPlayer midia = new MidiaPlayer();
		if (cursor != null && cursor.getCount()>0) {
			cursor.moveToFirst();
			midia.setId(cursor.getInt(0));
			midia.setCategoria_info(cursor.getString(1));
			midia.setCod_subcategoria(cursor.getString(2));
			midia.setTipo(cursor.getString(3));
			midia.setPath(cursor.getString(4));
		}else{
			midia.setId(0);						
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return midia;
	}
	
		
		/**
		 * The where clause always targets row 1, but the id column is also set from midia.getId(),
		 * so the object must carry id 1; with id 5 the row would be renumbered to 5 and later
		 * lookups of id 1 would miss it. Returns false when no row 1 exists.
		 */
		public boolean updateMidia(MidiaPlayer midia) {

			ContentValues cv = new ContentValues();
			cv.put(COLUNA_ID_MEDIAPLAYER, midia.getId());
			cv.put(COLUNA_CATEGORIA_INFO_MEDIAPLAYER, midia.getCategoria_info());	
			cv.put(COLUNA_COD_SUBCATEGORIA_MEDIAPLAYER, midia.getCod_subcategoria());
			cv.put(COLUNA_TIPO_MEDIAPLAYER, midia.getTipo());	
			cv.put(COLUNA_PATH_MEDIAPLAYER, midia.getPath());	

			return (mDb.update(TABELA_MIDIAPLAYER, cv, COLUNA_ID_MEDIAPLAYER + "= 1", null)) > 0;
		}
		
		/**
		 * Deletes row 1 if present; deleting when the table is empty simply affects no rows.
		 */
		public void deleteMidia(){
			final Cursor cursor = mDb.query(TABELA_MIDIAPLAYER, CAMPOS_MIDIAPLAYER, COLUNA_ID_MEDIAPLAYER
					+ " = 1", null, null, null, null, null);

			if (cursor != null) {
				mDb.delete(TABELA_MIDIAPLAYER, "id = 1", null);
				cursor.close();
			}
		}
	
	
	//-------------------------------Usuario------------------------------------//
	public Usuario selecionaUsuario(){
		// Expects row 1 to exist; on an empty table moveToFirst returns false and the first getInt
		// throws, so insereUsuario must have stored id 1 beforehand.
		final Cursor cursor = mDb.query(TABELA_USUARIO, CAMPOS_USUARIO, COLUNA_ID_USUARIO
				+ " = 1", null, null, null, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
		}
		Usuario user = new Usuario();
		user.setId(cursor.getInt(0));
		user.setNome(cursor.getString(1));
		user.setPermissao(cursor.getString(2));
		user.setRandom(cursor.getString(3));
		user.setRepeat(cursor.getString(4));
		user.setVersao(cursor.getString(5));
		
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return user;
	}
	
	/**
	 * Only the id is copied, so the result tells whether a user row exists (id 0 when not); the
	 * other fields stay at the Usuario defaults. A null id builds "id = null", which matches no
	 * row and yields 0.
	 */
	public Usuario selecionaUsuarioId(Integer id){
		final Cursor cursor = mDb.query(TABELA_USUARIO, CAMPOS_USUARIO, COLUNA_ID_USUARIO
				+ " = " + id + " ", null, null, null, null, null);
		Usuario user = new Usuario();
		if (cursor != null && cursor.getCount()>0) {
			cursor.moveToFirst();
			user.setId(cursor.getInt(0));
		}else{
			user.setId(0);						
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return user;
	}

	/**
	 * Rewrites id, nome and permissao of row 1 from the object; random, repeat and versao keep
	 * their stored values.
	 */
	public boolean updateUsuarioPermissao(Usuario usuario) {

		ContentValues cv = new ContentValues();
		cv.put(COLUNA_ID_USUARIO, usuario.getId());
		cv.put(COLUNA_NOME_USUARIO, usuario.getNome());	
		cv.put(COLUNA_PERMISSAO_USUARIO, usuario.getPermissao());

		return (mDb.update(TABELA_USUARIO, cv, COLUNA_ID_USUARIO + "= 1", null)) > 0;
	}
	
	/**
	 * Changes only the random column of row 1; returns false when no user row exists.
	 */
	public boolean updateUsuarioRandom(Usuario usuario) {

		ContentValues cv = new ContentValues();
		cv.put(COLUNA_RANDOM_USUARIO, usuario.getRandom());

		return (mDb.update(TABELA_USUARIO, cv, COLUNA_ID_USUARIO + "= 1", null)) > 0;
	}
	
	/**
	 * Changes only the repeat column of row 1; returns false when no user row exists.
	 */
	public boolean updateUsuarioRepeat(Usuario usuario) {

		ContentValues cv = new ContentValues();
		cv.put(COLUNA_REPEAT_USUARIO, usuario.getRepeat());

		return (mDb.update(TABELA_USUARIO, cv, COLUNA_ID_USUARIO + "= 1", null)) > 0;
	}

	public void insereUsuario(Usuario usuario){
		ContentValues cv = new ContentValues();
		// The id is taken from the object rather than assigned, so it must be 1 for the single-row
		// methods above to find this user.
		cv.put(COLUNA_ID_USUARIO, usuario.getId());
		cv.put(COLUNA_NOME_USUARIO, usuario.getNome());
		cv.put(COLUNA_PERMISSAO_USUARIO, usuario.getPermissao());
		cv.put(COLUNA_RANDOM_USUARIO, usuario.getRandom());
		cv.put(COLUNA_REPEAT_USUARIO, usuario.getRepeat());
		cv.put(COLUNA_VERSAO_USUARIO, usuario.getVersao());
		
		mDb.insert(TABELA_USUARIO, null, cv);
	
	}

	/**
	 * Removes the user row whose id equals the given value; the id is concatenated into the
	 * clause.
	 */
	public void deleteUsuario(long id){
		mDb.delete(TABELA_USUARIO, COLUNA_ID_USUARIO
				+ " = " + id, null);
	}
	//-------------------------------PList------------------------------------//
	public PList selecionaPList(long id){
		// Expects the id to exist; with no match the cursor is empty and getInt throws.
		final Cursor cursor = mDb.query(TABELA_PLIST, CAMPOS_PLIST, COLUNA_ID_PLIST
				+ " = " + id, null, null, null, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
		}
		PList o_plist = new PList();
		o_plist.setId(cursor.getInt(0));
		o_plist.setNome(cursor.getString(1));
		o_plist.setAtualizacao(cursor.getString(2));
		o_plist.setEstado(cursor.getString(3));
		cursor.close();
		return o_plist;
	}
	
	
	//Carrega todas as PLists
	public List<String> selectAllPList() {
		// Each entry is "nome-atualizacao", e.g. nome "Rock" and atualizacao "3" give "Rock-3",
		// ordered by nome descending; a nome containing "-" makes splitting on "-" ambiguous.
		List<String> list = new ArrayList<String>();

	String[] campos = new String[] {COLUNA_ID_PLIST+","+COLUNA_NOME_PLIST+","+COLUNA_ATUALIZACAO_PLIST};
		final Cursor cursor = mDb.query(TABELA_PLIST, campos, null, null, null, null, COLUNA_NOME_PLIST+" desc");

		if (cursor.moveToFirst()){
			do {
				list.add(cursor.getString(1)+"-"+cursor.getString(2));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Exact match on nome; id 0 in the result signals that no plist has this name.
	 */
	public PList selecionaPListNome( String nome){
		final Cursor cursor = mDb.query(TABELA_PLIST, CAMPOS_PLIST, COLUNA_NOME_PLIST
				+ " = ? ", new String[] {String.valueOf(nome)}, null, null, null, null);
		PList o_plist = new PList();
		if (cursor != null && cursor.getCount()>0) {
			cursor.moveToFirst();
			o_plist.setId(cursor.getInt(0));
			o_plist.setNome(cursor.getString(1));
			o_plist.setAtualizacao(cursor.getString(2));
			o_plist.setEstado(cursor.getString(3));
		}else{
			o_plist.setId(0);						
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return o_plist;
	}
	
	/**
	 * count(*) always returns one row, so the result is the number of LIST rows with this
	 * id_categoria, 0 when there are none.
	 */
	public int getTotalSubCategoria( int codigoCategoria){
		int contador = 0;
		String query = "select count(*) from "+TABELA_LIST+" where "+ COLUNA_ID_CATEGORIA_LIST + " = "+codigoCategoria;
		final Cursor cursor = mDb.rawQuery(query, null);
		if (cursor != null && cursor.getCount()>0) {
			cursor.moveToFirst();
			contador = cursor.getInt(0);
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return contador;
	}

	/**
	 * The id comes from AUTOINCREMENT; read it back with selecionaPListNome when it is needed.
	 */
	public void inserePList(PList o_plist){
		ContentValues cv = new ContentValues();	
		cv.put(COLUNA_NOME_PLIST, o_plist.getNome());
		cv.put(COLUNA_ATUALIZACAO_PLIST, o_plist.getAtualizacao());
		cv.put(COLUNA_ESTADO_PLIST, o_plist.getEstado());
		
		mDb.insert(TABELA_PLIST, null, cv);
	}

	/**
	 * Removes only the PLIST row; its categories and list rows stay until deleteCategoriaPlist and
	 * deleteListPlistPlist are called with the same id.
	 */
	public void deletePList(long id){
		mDb.delete(TABELA_PLIST, COLUNA_ID_PLIST
				+ " = " + id, null);
	}
	
	public void deletePListNome(String nome){
		mDb.delete(TABELA_PLIST, COLUNA_NOME_PLIST
				+ " = ?", new String[] {String.valueOf(nome)});
	}

	/**
	 * Changes only atualizacao; returns true when a plist with this id exists.
	 */
	public boolean updatePlist(int id_plist, String num_atualizacao) {

		ContentValues cv = new ContentValues();
		cv.put(COLUNA_ATUALIZACAO_PLIST, num_atualizacao);

		return (mDb.update(TABELA_PLIST, cv, COLUNA_ID_PLIST + "=" + id_plist, null)) > 0;
	}


	//-------------------------------Categoria------------------------------------//
	public Categoria selecionaCategoria(long id){
		// When no row matches, reading the empty cursor throws. The catch then returns this
		// Categoria as first constructed, and finally closes the cursor.
		Categoria o_categoria = new Categoria();
		Cursor cursor = null;
		try{
			cursor = mDb.query(TABELA_CATEGORIA, CAMPOS_CATEGORIA, COLUNA_ID_CATEGORIA
					+ " = " + id, null, null, null, null, null);
	
			if (cursor != null) {
				cursor.moveToFirst();
			}	
			o_categoria.setId(cursor.getInt(0));
			o_categoria.setPath(cursor.getString(1));
			o_categoria.setTitle(cursor.getString(2));
			o_categoria.setIcon(cursor.getString(3));
			o_categoria.setIdPList(cursor.getInt(4));
		
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}catch (Exception e) {
		}finally {
			if (cursor != null) cursor.close();
		}
		
		return o_categoria;
	}
	
	public Categoria selecionaCategoria2( String title, Integer id_plist){
		// LIKE makes % and _ in title act as wildcards, and SQLite's LIKE ignores ASCII case;
		// id_plist is concatenated, and a null value builds "= null", which matches nothing.
		final Cursor cursor = mDb.query(TABELA_CATEGORIA, CAMPOS_CATEGORIA, COLUNA_TITLE_CATEGORIA
				+ " like ? AND " + COLUNA_ID_PLIST_CATEGORIA + " = "+id_plist, new String[] {String.valueOf(title)}, null, null, null, null);

		// Expects a match; with none, moveToFirst fails and getInt throws.
		if (cursor != null) {
			cursor.moveToFirst();
		}
		Categoria o_categoria = new Categoria();
		o_categoria.setId(cursor.getInt(0));
		o_categoria.setPath(cursor.getString(1));
		o_categoria.setTitle(cursor.getString(2));
		o_categoria.setIcon(cursor.getString(3));
		o_categoria.setIdPList(cursor.getInt(4));

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return o_categoria;
	}

	//Carrega todas as Categorias da PList
	public List<String> selectAllCategoriaIdPList(long id_plist) {
		// Each entry is title---icon---id---path, e.g. "Rock---r.png---3---/rock", ordered by path
		// ascending; callers split on "---", so a title containing it breaks the fields apart.
		List<String> list = new ArrayList<String>();
		String[] campos = new String[] {COLUNA_ID_CATEGORIA+","+COLUNA_PATH_CATEGORIA+","+COLUNA_TITLE_CATEGORIA+","+COLUNA_ICON_CATEGORIA+","+COLUNA_ID_PLIST_CATEGORIA};
		final Cursor cursor = mDb.query(TABELA_CATEGORIA, campos, COLUNA_ID_PLIST_CATEGORIA+" = "+id_plist, null, null, null, COLUNA_PATH_CATEGORIA+" asc");
		if (cursor.moveToFirst()){
			do {
				list.add(cursor.getString(2)+"---"+cursor.getString(3)+"---"+cursor.getString(0)+"---"+cursor.getString(1));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}

	public List<String> selectAllCategoriaIdPList2(long id_plist) {
		List<String> list = new ArrayList<String>();
		String[] campos = new String[] {COLUNA_ID_CATEGORIA+","+COLUNA_PATH_CATEGORIA+","+COLUNA_TITLE_CATEGORIA+","+COLUNA_ICON_CATEGORIA+","+COLUNA_ID_PLIST_CATEGORIA};
		
		// Same entry format as selectAllCategoriaIdPList, but ordered by id ascending, which
		// follows insertion order.
		final Cursor cursor = mDb.query(TABELA_CATEGORIA, campos, COLUNA_ID_PLIST_CATEGORIA+" = "+id_plist, null, null, null, COLUNA_ID_CATEGORIA+" asc");
		if (cursor.moveToFirst()){
			do {
				list.add(cursor.getString(2)+"---"+cursor.getString(3)+"---"+cursor.getString(0)+"---"+cursor.getString(1));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}
	
	public List<String> selectAllCategoriaIdPList3(long id_plist) {
		List<String> list = new ArrayList<String>();
		String[] campos = new String[] {COLUNA_ID_CATEGORIA+","+COLUNA_PATH_CATEGORIA+","+COLUNA_TITLE_CATEGORIA+","+COLUNA_ICON_CATEGORIA+","+COLUNA_ID_PLIST_CATEGORIA};
		
		final Cursor cursor = mDb.query(TABELA_CATEGORIA, campos, COLUNA_ID_PLIST_CATEGORIA+" = "+id_plist, null, null, null, COLUNA_ID_CATEGORIA+" asc");
		if (cursor.moveToFirst()){
			do {
				// Only the category ids, as strings, in ascending id order.
				list.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}

	//Carrega todas as Categorias
	public List<String> selectAllCategoria() {
		// Covers categories of every plist; each entry is "path-title", ordered by path
		// descending.
		List<String> list = new ArrayList<String>();
		String[] campos = new String[] {COLUNA_ID_CATEGORIA+","+COLUNA_PATH_CATEGORIA+","+COLUNA_TITLE_CATEGORIA+","+COLUNA_ID_PLIST_CATEGORIA};
		final Cursor cursor = mDb.query(TABELA_CATEGORIA, campos, null, null, null, null, COLUNA_PATH_CATEGORIA+" desc");
		if (cursor.moveToFirst()){
			do {
				list.add(cursor.getString(1)+"-"+cursor.getString(2));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}

	public Categoria selecionaCategoriaPath( String path){
		// Exact path match; expects a row, otherwise getInt throws. When several categories share
		// the path, the first row the cursor yields is returned.
		final Cursor cursor = mDb.query(TABELA_CATEGORIA, CAMPOS_CATEGORIA, COLUNA_PATH_CATEGORIA
				+ " = ?", new String[] {String.valueOf(path)}, null, null, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
		}
		Categoria o_categoria = new Categoria();
		o_categoria.setId(cursor.getInt(0));
		o_categoria.setPath(cursor.getString(1));
		o_categoria.setTitle(cursor.getString(2));
		o_categoria.setIcon(cursor.getString(3));
		o_categoria.setIdPList(cursor.getInt(4));
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return o_categoria;
	}

	/**
	 * icon is declared not null, so a Categoria without an icon is not stored and insert returns
	 * -1.
	 */
	public void insereCategoria(Categoria o_categoria){
		ContentValues cv = new ContentValues();		
		cv.put(COLUNA_PATH_CATEGORIA, o_categoria.getPath());
		cv.put(COLUNA_TITLE_CATEGORIA, o_categoria.getTitle());
		cv.put(COLUNA_ICON_CATEGORIA, o_categoria.getIcon());
		cv.put(COLUNA_ID_PLIST_CATEGORIA, o_categoria.getIdPList());

		mDb.insert(TABELA_CATEGORIA, null, cv);
	}

	public void deleteCategoria(long id){
		mDb.delete(TABELA_CATEGORIA, COLUNA_ID_CATEGORIA
				+ " = " + id, null);
	}
	
	/**
	 * Removes the categories of one plist but not their LIST rows; deleteListPlistPlist handles
	 * those.
	 */
	public void deleteCategoriaPlist(long id_plist){
		mDb.delete(TABELA_CATEGORIA, COLUNA_ID_PLIST_CATEGORIA
				+ " = " + id_plist, null);
	}

	//-------------------------------List------------------------------------//
	public ListPlist selecionaListPlist(long id){
		// Expects the id to exist; only the first six columns are copied, so download, favorito,
		// cor and data_favorito stay unset in the result.
		final Cursor cursor = mDb.query(TABELA_LIST, CAMPOS_LIST, COLUNA_ID_LIST
				+ " = " + id, null, null, null, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
		}
		ListPlist o_list_plist = new ListPlist();
		o_list_plist.setId(cursor.getInt(0));
		o_list_plist.setPath(cursor.getString(1));
		o_list_plist.setTitle(cursor.getString(2));
		o_list_plist.setSubscription(cursor.getString(3));
		o_list_plist.setIdCategoria(cursor.getInt(4));
		o_list_plist.setIdPList(cursor.getInt(5));
		
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		
		return o_list_plist;
	}

	/**
	 * Exact path match; with no match the object is returned as newly constructed, with no
	 * sentinel id set.
	 */
	public ListPlist selecionaSubcategoria( String path){
		final Cursor cursor = mDb.query(TABELA_LIST, CAMPOS_LIST, COLUNA_PATH_LIST
				+ " = ?", new String[] {String.valueOf(path)}, null, null, null, null);

		ListPlist o_list_plist = new ListPlist();
		if (cursor != null && cursor.moveToFirst()) {
			o_list_plist.setId(cursor.getInt(0));
			o_list_plist.setPath(cursor.getString(1));
			o_list_plist.setTitle(cursor.getString(2));
			o_list_plist.setSubscription(cursor.getString(3));
			o_list_plist.setIdCategoria(cursor.getInt(4));
			o_list_plist.setIdPList(cursor.getInt(5));
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return o_list_plist;
	}
	
	/**
	 * Same mapping as selecionaSubcategoria, matching title exactly instead of path.
	 */
	public ListPlist selecionaSubcategoria2( String title){
		final Cursor cursor = mDb.query(TABELA_LIST, CAMPOS_LIST, COLUNA_TITLE_LIST
				+ " = ?", new String[] {String.valueOf(title)}, null, null, null, null);

		ListPlist o_list_plist = new ListPlist();
		if (cursor != null && cursor.moveToFirst()) {
			o_list_plist.setId(cursor.getInt(0));
			o_list_plist.setPath(cursor.getString(1));
			o_list_plist.setTitle(cursor.getString(2));
			o_list_plist.setSubscription(cursor.getString(3));
			o_list_plist.setIdCategoria(cursor.getInt(4));
			o_list_plist.setIdPList(cursor.getInt(5));
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return o_list_plist;
	}

	//Carrega os títulos de todas as Subcategorias
	public List<String> selectAllListPlist() {
		// Only titles, across all categories, ordered by path descending.
		List<String> list = new ArrayList<String>();
		String[] campos = new String[] {COLUNA_ID_LIST+","+COLUNA_PATH_LIST+","+COLUNA_TITLE_LIST+","+COLUNA_ID_CATEGORIA_LIST+","+COLUNA_ID_PLIST_LIST};
		final Cursor cursor = mDb.query(TABELA_LIST, campos, null, null, null, null, COLUNA_PATH_LIST+" desc");
		if (cursor.moveToFirst()){
			do {
				list.add(cursor.getString(2));
			} while (cursor.moveToNext());
		}


		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}
	//Carrega todas as Subcategorias da Categoria
		public List<String[]> selectAllListPlist2(int id_categoria) {
			List<String[]> list = new ArrayList<String[]>();
			// Nine columns are selected, but each entry copies eight: {id, path, title,
			// id_categoria, id_plist, subscription, download, favorito}; data_favorito at index 8
			// is left out. Null download or favorito values come back as null strings.
			String[] campos = new String[] {COLUNA_ID_LIST+","+COLUNA_PATH_LIST+","+COLUNA_TITLE_LIST+","+COLUNA_ID_CATEGORIA_LIST+","+COLUNA_ID_PLIST_LIST+","+COLUNA_SUBSCRIPTION_LIST+","+COLUNA_DOWNLOAD+","+COLUNA_FAVORITO+","+COLUNA_DATA_FAVORITO};
			final Cursor cursor = mDb.query(TABELA_LIST, campos, COLUNA_ID_CATEGORIA_LIST+" = "+id_categoria, null, null, null, COLUNA_ID_LIST+" asc");
			if (cursor.moveToFirst()){
				do {
					String[] map = new String[] {cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7)};
					list.add(map);
				} while (cursor.moveToNext());
			}


			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			cursor.close();
			return list;
		}
		
		
		//Carrega todas Buscas
				public List<String[]> selectAllListPlistBusca() {
					List<String[]> list = new ArrayList<String[]>();
					// Same eight-value entry layout as selectAllListPlist2, over every row ordered
					// by id.
					String[] campos = new String[] {COLUNA_ID_LIST+","+COLUNA_PATH_LIST+","+COLUNA_TITLE_LIST+","+COLUNA_ID_CATEGORIA_LIST+","+COLUNA_ID_PLIST_LIST+","+COLUNA_SUBSCRIPTION_LIST+","+COLUNA_DOWNLOAD+","+COLUNA_FAVORITO+","+COLUNA_DATA_FAVORITO};
					final Cursor cursor = mDb.query(TABELA_LIST, campos, "", null, null, null, COLUNA_ID_LIST+" asc");
					if (cursor.moveToFirst()){
						do {
							String[] map = new String[] {cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7)};
							list.add(map);
						} while (cursor.moveToNext());
					}


					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
					cursor.close();
					return list;
				}
		
		//Carrega todos favoritos
		public List<String[]> selectAllListPlistFavoritos() {
			List<String[]> list = new ArrayList<String[]>();
			// Only rows with favorito = 1; entries have ten values, with cor at index 8 and
			// data_favorito at index 9. The descending sort compares the stored values, so dates
			// stored as year-first text come out newest first.
			String sql = "select "+COLUNA_ID_LIST+","+COLUNA_PATH_LIST+","+COLUNA_TITLE_LIST+","+COLUNA_ID_CATEGORIA_LIST+","+COLUNA_ID_PLIST_LIST+","+COLUNA_SUBSCRIPTION_LIST+","+COLUNA_DOWNLOAD+","+COLUNA_FAVORITO+","+COLUNA_COR+","+COLUNA_DATA_FAVORITO+" from "+TABELA_LIST+" where "+COLUNA_FAVORITO+" = 1 order by "+COLUNA_DATA_FAVORITO+" desc ";
			final Cursor cursor = mDb.rawQuery(sql, null);
			if (cursor.moveToFirst()){
				do {
					String[] map = new String[] {cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8),cursor.getString(9)};
					list.add(map);
				} while (cursor.moveToNext());
			}


			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			cursor.close();
			return list;
		}
		
		
	//Carrega os paths das Subcategorias por ID_CATEGORIA
	public List<String> selectAllListPlist3(Integer id_categoria) {
		// Returns only the path of each item in the category, in ascending id order.
		List<String> list = new ArrayList<String>();
		String[] campos = new String[] {COLUNA_ID_LIST+","+COLUNA_PATH_LIST+","+COLUNA_TITLE_LIST+","+COLUNA_SUBSCRIPTION_LIST+","+COLUNA_ID_CATEGORIA_LIST+","+COLUNA_ID_PLIST_LIST};
		final Cursor cursor = mDb.query(TABELA_LIST, campos, COLUNA_ID_CATEGORIA_LIST+" = "+id_categoria, null, null, null, COLUNA_ID_LIST+" asc");
		if (cursor.moveToFirst()){
			do {
				list.add(cursor.getString(1));
			} while (cursor.moveToNext());
		}


		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}
	
	public ListPlist selectAllListPlist4(Integer id_categoria, Integer id) {
		String[] campos = new String[] {COLUNA_ID_LIST+","+COLUNA_PATH_LIST+","+COLUNA_TITLE_LIST+","+COLUNA_SUBSCRIPTION_LIST+","+COLUNA_ID_CATEGORIA_LIST+","+COLUNA_ID_PLIST_LIST};
		// The filter is on id alone; only the title is copied into the result, and a missing id
		// makes getString throw.
		final Cursor cursor = mDb.query(TABELA_LIST, campos, COLUNA_ID_LIST+" = "+id, null, null, null, COLUNA_PATH_LIST+" asc");
		ListPlist o_list_plist = new ListPlist();
		if (cursor != null) {
			cursor.moveToFirst();
			o_list_plist.setTitle(cursor.getString(2));
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}
		return o_list_plist;
	}


	/**
	 * download, favorito, cor and data_favorito start null, so a new item is absent from
	 * selectAllListPlistFavoritos until updateSubCategoria sets favorito to 1.
	 */
	public void insereListPlist(ListPlist o_list_plist){
		ContentValues cv = new ContentValues();		
		cv.put(COLUNA_PATH_LIST, o_list_plist.getPath());
		cv.put(COLUNA_TITLE_LIST, o_list_plist.getTitle());
		cv.put(COLUNA_SUBSCRIPTION_LIST, o_list_plist.getSubscription());
		cv.put(COLUNA_ID_CATEGORIA_LIST, o_list_plist.getIdCategoria());
		cv.put(COLUNA_ID_PLIST_LIST, o_list_plist.getIdPList());
		
		mDb.insert(TABELA_LIST, null, cv);
	}

	public void deleteListPlist(long id){
		mDb.delete(TABELA_LIST, COLUNA_ID_LIST
				+ " = " + id, null);
	}
	
	/**
	 * Removes every list item of one plist; pair with deleteCategoriaPlist and deletePList to
	 * clear a whole plist.
	 */
	public void deleteListPlistPlist(long id_plist){
		mDb.delete(TABELA_LIST, COLUNA_ID_PLIST_LIST
				+ " = " + id_plist, null);
	}
	
	/**
	 * Writes the three favorite columns of the item with this id; setting favorito to 1 puts the
	 * item into selectAllListPlistFavoritos. Returns false when no item has the id.
	 */
	public boolean updateSubCategoria(ListPlist oSubCategoria) {

		ContentValues cv = new ContentValues();
		cv.put(COLUNA_FAVORITO, oSubCategoria.getFavorito());
		cv.put(COLUNA_COR, oSubCategoria.getCor());
		cv.put(COLUNA_DATA_FAVORITO, oSubCategoria.getDataFavorito());
		return (mDb.update(TABELA_LIST, cv, COLUNA_ID_LIST + " = " + oSubCategoria.getId(), null)) > 0;
	}
	
	/**
	 * Changes only download, leaving the favorite columns as they were.
	 */
	public boolean updateSubCategoriaDownload(ListPlist oSubCategoria) {

		ContentValues cv = new ContentValues();
		cv.put(COLUNA_DOWNLOAD, oSubCategoria.getDownload());
		return (mDb.update(TABELA_LIST, cv, COLUNA_ID_LIST + " = " + oSubCategoria.getId(), null)) > 0;
	}

	

	/**
	 * Opens the database file named by DB_NAME at DATABASE_VERSION; SQLiteOpenHelper calls
	 * onCreate when the file is new and onUpgrade when the stored version is lower.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);    
			db.isReadOnly();
		}
		DatabaseHelper(Context context){
			super(context, DB_NAME, null, DATABASE_VERSION);

		}

		/**
		 * Runs once for a new file; unlike DbAdapter.onCreate it leaves db open, as the helper
		 * keeps using that connection.
		 */
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(USUARIO_CREATE_TABLE);
			db.execSQL(CATEGORIA_CREATE_TABLE);
			db.execSQL(PLIST_CREATE_TABLE);
			db.execSQL(LIST_CREATE_TABLE);
			db.execSQL(FAVORITOS_CREATE_TABLE);
			db.execSQL(MEDIAPLAYER_CREATE_TABLE);
		}


		/**
		 * Drops all six tables with their data and rebuilds them empty; nothing is migrated
		 * between versions.
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABELA_USUARIO);
			db.execSQL("DROP TABLE IF EXISTS " + TABELA_CATEGORIA);
			db.execSQL("DROP TABLE IF EXISTS " + TABELA_PLIST);
			db.execSQL("DROP TABLE IF EXISTS " + TABELA_LIST);
			db.execSQL("DROP TABLE IF EXISTS " + TABELA_FAVORITOS);
			db.execSQL("DROP TABLE IF EXISTS " + TABELA_MIDIAPLAYER);
			onCreate(db);
		}
	}

}
