/*
 * Binds ListPlist rows to a favourites list and lets the user download each row's audio. Each row
 * gets its title, a thumbnail tinted with the item's colour, and a background chosen by position.
 * If AudioPlayerActivity.verificaFileAudio accepts the row's relative audio path, the thumbnail
 * shows the image for the row's plist id. Otherwise it shows a download icon. getPathAudio builds
 * that path from a folder name picked by the plist id, the category path read through DbAdapter,
 * and the item's own path. Tapping the thumbnail, when the wifi check passes, opens a confirmation
 * dialog whose Ok button hands the path to DownloadM4a.PropertyLoader.
 */
package com.selmelix.aplicativo.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.activity.fragment.AudioPlayerActivity;
import com.selmelix.aplicativo.controler.DbAdapter;
import com.selmelix.aplicativo.manager.ReasourcesContentManager;
import com.selmelix.aplicativo.model.Categoria;
import com.selmelix.aplicativo.model.ListPlist;
import com.selmelix.aplicativo.util.Constant;
import com.selmelix.aplicativo.util.DownloadM4a;
import com.selmelix.aplicativo.util.VerificaConexaoInternet;

import java.util.ArrayList;

public class SubCategoriaListFavoritosAdapter extends BaseAdapter {
		
	private Context mContext;
	private LayoutInflater mLayoutInflator;
	private ArrayList<ListPlist> mListItems;
	private RadioButtonClickListener mClickListener;
	private int mSubCategoriaIndex;
	private String nome_pList = "";
	private String constantePlist;
	private Categoria itemCategoria = null; 
	/**
	 * pathAudio, categoriaPath, audioPath and itemCategoria are scratch fields that every
	 * getPathAudio call rewrites, so they hold the values of whichever row was resolved last.
	 */
	private String pathAudio = "";
	private String categoriaPath = "";
	private String audioPath = "";
	/**
	 * Static, so every adapter instance shares one checker, and each thumbnail click replaces it
	 * with a new one.
	 */
	private static VerificaConexaoInternet mVerificaConexao;
	/**
	 * Defaults to 0, and the setter rebinds all visible rows, but getView in this class does not
	 * read it.
	 */
	private int mCurrentSelectedPosition;
	
	public SubCategoriaListFavoritosAdapter(Context context) {
		mContext = context;
		mLayoutInflator = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	
	public void setList(ArrayList<ListPlist> list) {
		mListItems = list;
		notifyDataSetChanged();
	}
	
	public void setSubCategoriaIndexPosition(int subCategoriaIndex) {
		mSubCategoriaIndex = subCategoriaIndex;
	}
	
	public int getSubCategoriaIndexPosition() {
		return mSubCategoriaIndex;
	}
	
	
	public int getSelectedPosition()
    {
        return mCurrentSelectedPosition;
    }
	
	public void setCurrentSelectedPosition(int mCurrentSelectedPosition) {
		this.mCurrentSelectedPosition = mCurrentSelectedPosition;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		
		// A recycled convertView already carries its ViewHolder, so each view in it has to be
		// reset below for the new row.
		if(view == null)
		{
			view = mLayoutInflator.inflate(R.layout.sub_categoria_list_item_layout, null);
			ViewHolder viewHolder = new ViewHolder();
					
			viewHolder.backgroundTitle = (TextView)view.findViewById(R.id.title);
			viewHolder.backgroundRadioButton = (ImageView)view.findViewById(R.id.bg_radiobutton);
			viewHolder.backgrounImagemSubCategoria = (ImageView)view.findViewById(R.id.thumbnail_imagem_sub_categoria);
			
			view.setTag(viewHolder);
		}
			
		ListPlist item = getItem(position);
		
		final ViewHolder viewH = (ViewHolder)view.getTag();
		
		if(viewH != null && item != null)
		{
			viewH.backgroundTitle.setText(item.getTitle());
			
			// This opens and closes the database once for each row bound, and it rewrites the
			// shared path fields.
			pathAudio = this.getPathAudio(item);

			// Color.parseColor throws IllegalArgumentException unless getCor returns a colour
			// string it accepts, such as "#RRGGBB".
			viewH.backgrounImagemSubCategoria.setBackgroundColor(Color.parseColor(item.getCor()));
			
			// The colour set above shows behind whichever image is chosen here.
			if(AudioPlayerActivity.verificaFileAudio(pathAudio, mContext))
			{
				this.setImagemCategoria(item.getIdPList(), viewH, item.getCor());
			}
			else
			{
				viewH.backgrounImagemSubCategoria.setImageResource(R.drawable.thumb_download_audio);
			}
			
			// A new listener on each bind replaces the one left by the row's previous item, so the
			// captured position and viewH match the row now shown.
			viewH.backgrounImagemSubCategoria.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View view) {
					mVerificaConexao = new VerificaConexaoInternet(mContext);
					
					// If verificaStatusWifi returns false, the tap does nothing and shows no
					// message.
					if(mVerificaConexao.verificaStatusWifi(mContext))
					{
						final ListPlist item = getItem(position);
						
						// The path is worked out again here, into a local, because the shared field
						// may hold another row's path by click time or by the time Ok is pressed.
						final String pathAudio = getPathAudio(item);
						
						// getSubscription must not return null, because equals is called on it.
						// Subscription items are skipped only when the permission test is true.
						if(item.getSubscription().equals("true") && Constant.UsuarioPermissao == "comum")
						{
							// subscription audio: common users cannot download it
						}
						else
						{
							String messagemAlert = "";
							
							// A download flag of 1 picks the "already downloaded, update?"
							// wording; any other value picks the "save to internal memory?"
							// wording.
							if(item.getDownload() == 1)
							{
								messagemAlert = "Você já baixou o áudio " + item.getTitle() + ", deseja atualizar?";
							}
							else
							{
								messagemAlert = "Deseja salvar o áudio " + item.getTitle() + " na memória interna do celular?";
							}
							
							
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
				 
							// set dialog message
							alertDialogBuilder
								.setMessage(messagemAlert)
								.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which)
									{
										// The downloading icon is set before PropertyLoader is
										// called, and the category image replaces it once that
										// call returns.
										viewH.backgrounImagemSubCategoria.setImageResource(R.drawable.btn_cloud_selected_baixando);
										
										DownloadM4a.PropertyLoader(pathAudio, mContext);
										
										setImagemCategoria(item.getIdPList(), viewH, item.getCor());
										
									}
								  })
								.setNegativeButton("Não",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										// Cancelling closes the dialog and starts no download.
										dialog.cancel();
									}
								});
				 
								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder.create();
								
								// An application window of this activity, which needs no overlay
								// permission. The window type must be set before show() adds the window.
								alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
				 
								// show it
								alertDialog.show();
						}
					}	
				}
			});
			
		}
		
		// Set even when the item is null, so every row still gets its position-based background.
		view.setBackgroundDrawable(ReasourcesContentManager.getInstance().getListItemBackgroundResource(mContext, position));
		
			
		return view;
		
	}
	
	
	/**
	 * For example, plist id 2 with category path "Rock" and item path "a.m4a" gives
	 * "Musics/Rock/a.m4a". An id other than 1 to 3 leaves the folder empty, giving "/Rock/a.m4a".
	 * A null id throws on unboxing, and a null category from selecionaCategoria throws at getPath.
	 */
	public String getPathAudio(ListPlist item)
	{
		Integer pList = item.getIdPList();
		// This local shadows the nome_pList field, which therefore keeps its initial "".
		String nome_pList = "";
		
		if(pList == 1)
			 nome_pList = "Books";
		else if(pList == 2)
			nome_pList = "Musics";
		else if(pList == 3)
			nome_pList = "PodCasts";
		
		DbAdapter db = new DbAdapter(mContext);
		db.open();
		itemCategoria = db.selecionaCategoria(item.getIdCategoria());
		db.close();
		
		categoriaPath = itemCategoria.getPath();
		audioPath = item.getPath();
		
		pathAudio = nome_pList + "/" + categoriaPath + "/" + audioPath;
		
		return pathAudio;
	}
	
	/**
	 * Ids other than 1, 2 or 3 leave the thumbnail's current image unchanged, for example the
	 * download icon.
	 */
	public void setImagemCategoria(Integer pList, ViewHolder viewHolder,String cor)
	{
		if(pList == 1)
		    viewHolder.backgrounImagemSubCategoria.setImageResource(R.drawable.image_subcategoria_books);
		else if(pList == 2)
			viewHolder.backgrounImagemSubCategoria.setImageResource(R.drawable.image_subcategoria_musicas);
		else if(pList == 3)
			viewHolder.backgrounImagemSubCategoria.setImageResource(R.drawable.image_subcategoria_podcasts);
		
	}
	
	@Override
	public int getCount() {
		// Returning 0 with no list means no rows are drawn before setList or after cleanUp.
		return ((mListItems != null) ? mListItems.size() : 0);
	}

	@Override
	public ListPlist getItem(int postion) {
		// An index outside the list throws IndexOutOfBoundsException from ArrayList.get.
		return ((mListItems != null) ? mListItems.get(postion) : null);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when setList brings a new
		// order.
		return position;
	}
	
	public void setOnListRadioListener(RadioButtonClickListener listener)
	{
		mClickListener = listener;
	}
	
	static class ViewHolder
	{
		TextView backgroundTitle;
		ImageView backgroundRadioButton;
		ImageView backgrounImagemSubCategoria;
	}
	
	public static interface RadioButtonClickListener {
		public void onRadioClick(int position, ListPlist item);
	}
	
	/**
	 * Afterwards getCount returns 0, and getView must not run, because the inflater and context
	 * are gone.
	 */
	public void cleanUp()
	{
		if(mListItems != null)
			mListItems = null;
		
		if(mLayoutInflator != null)
			mLayoutInflator = null;
		
		if(mContext != null)
			mContext = null;
	}

}
