/*
 * Lists ListPlist audio entries and lets the user download each one by tapping its thumbnail. For
 * every bound row, getPathAudio looks up the entry's category in the database and builds a
 * relative path, and the thumbnail shows the category image when AudioPlayerActivity finds a file
 * at that path, otherwise a download image. A tap checks the connection through
 * VerificaConexaoInternet, refuses subscription-only entries to users whose permission is "comum",
 * and otherwise asks for confirmation before handing the path to DownloadM4a. getPathAudio keeps
 * its intermediate values in shared fields, which each later call overwrites.
 */
package com.selmelix.aplicativo.adapter;

import android.app.Activity;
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
import com.selmelix.aplicativo.util.Utils;
import com.selmelix.aplicativo.util.VerificaConexaoInternet;

import java.util.ArrayList;

public class SubCategoriaListAdapter extends BaseAdapter {
	
	private ArrayList<ListPlist> mListItems;
	private Activity mSubCategoriaActivity;
	
	private int mCurrentSelectedPosition;

	private Context mContext;
	private LayoutInflater mLayoutInflator;
	private String constantePlist;
	/**
	 * Static, so every instance of this adapter shares the checker created by the latest tap.
	 */
	private static VerificaConexaoInternet mVerificaConexao;
	private int mSubCategoriaIndex;
	private Categoria itemCategoria = null;
	/**
	 * pathAudio, categoriaPath, audioPath and itemCategoria hold the values from the latest
	 * getPathAudio call only.
	 */
	private String pathAudio = "";
	private String categoriaPath = "";
	private String audioPath = "";
	
	public SubCategoriaListAdapter(Context context, Activity subCategoriaActivity) {
		this.mContext = context;
		this.mSubCategoriaActivity = subCategoriaActivity;
		this.mLayoutInflator = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setList(ArrayList<ListPlist> list) {
		this.mListItems = list;
		notifyDataSetChanged();
	}

	public void setSubCategoriaIndexPosition(int subCategoriaIndex) {
		this.mSubCategoriaIndex = subCategoriaIndex;
	}

	public int getSubCategoriaIndexPosition() {
		return this.mSubCategoriaIndex;
	}

	public int getSelectedPosition() {
		return this.mCurrentSelectedPosition;
	}

	public void setCurrentSelectedPosition(int position) {
		this.mCurrentSelectedPosition = position;
		// This setter redraws the list so the new selection can be shown.
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView backgroundTitle;
		ImageView backgroundRadioButton;
		ImageView backgrounImagemSubCategoria;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		View view = convertView;
		
		if (view == null) {
			view = mLayoutInflator.inflate(R.layout.sub_categoria_list_item_layout, null);
			ViewHolder holder = new ViewHolder();
			holder.backgroundTitle = (TextView) view.findViewById(R.id.title);
			holder.backgroundRadioButton = (ImageView) view.findViewById(R.id.bg_radiobutton);
			holder.backgrounImagemSubCategoria = (ImageView) view.findViewById(R.id.thumbnail_imagem_sub_categoria);
			view.setTag(holder);
		}

		final ListPlist item = getItem(position);
		final ViewHolder viewHolder = (ViewHolder) view.getTag();

		// If the view has no holder or getItem gives null, the row keeps its old contents and only
		// its background is updated below.
		if ((viewHolder != null) && (item != null)) {

			viewHolder.backgroundTitle.setText(item.getTitle());
			
		    // Runs a database lookup on every bind, so scrolling queries the database once per row
		    // shown.
		    pathAudio = getPathAudio(item);

			if (AudioPlayerActivity.verificaFileAudio(pathAudio, mContext)) {
		    	setImagemCategoria(item.getIdPList(), viewHolder);
		    } 
			else {
				viewHolder.backgrounImagemSubCategoria.setImageResource(R.drawable.thumb_download_audio);
			}
			
			// Every bound row gets the same background color, whether or not it is selected.
			viewHolder.backgrounImagemSubCategoria.setBackgroundColor(Color.parseColor(Constant.COR_SELECIONADO));

			// A new listener replaces the previous one each time the row is bound.
			viewHolder.backgrounImagemSubCategoria.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					
					mVerificaConexao = new VerificaConexaoInternet(mContext);
					
					// When the check fails this listener does nothing further.
					if (mVerificaConexao.verificaStatusWifi(mContext)) {
						 
						// The item and path are recomputed at tap time, the path into a local,
						// because the shared fields may be overwritten by other binds until Ok.
						final ListPlist item = getItem(position);
						
						final String pathAudio = getPathAudio(item);
						
						// Only entries whose subscription is the string "true" are blocked, and
						// only for the "comum" permission; all others go on to the confirmation
						// dialog.
						if (item.getSubscription().equals("true") && "comum".equals(Constant.UsuarioPermissao)) {
							Utils menssagemAlert = new Utils();
				            menssagemAlert.alertClose("Você precisa ser Assinante para baixar este áudio", mSubCategoriaActivity, false);
						} else {

							String messagemAlert = "";

							// The wording tells the user whether the tap will replace a file
							// already on the device or save a new one.
							if(AudioPlayerActivity.verificaFileAudio(pathAudio, mContext)) {
								messagemAlert = "Você já baixou o áudio "+item.getTitle()+", deseja atualizar?";
							} else {
								messagemAlert = "Deseja salvar o áudio "+item.getTitle()+" na memória interna do celular?";
							}
							
							
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

							alertDialogBuilder.setMessage(messagemAlert);

							alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {

										viewHolder.backgrounImagemSubCategoria.setImageResource(R.drawable.btn_cloud_selected_baixando);
										DownloadM4a.PropertyLoader(pathAudio, mContext);
										// The category image is set as soon as PropertyLoader
										// returns, replacing the downloading image set above.
										setImagemCategoria(item.getIdPList(), viewHolder);
									}
								});

							alertDialogBuilder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									// Closes the dialog without starting anything.
									dialog.cancel();
		
								}
							});

							AlertDialog alertDialog = alertDialogBuilder.create();
							// An application window of this activity, so no overlay permission is
							// needed to show it.
							alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
							alertDialog.show();
						}
					}
				}
			});		
		}

		// Fundo do item conforme a posição na lista
        view.setBackgroundDrawable(ReasourcesContentManager.getInstance().getListItemBackgroundResource(mContext, position));
		
		return view;
	}
	
	public String getPathAudio(ListPlist item) {
		
		Integer idPlist = item.getIdPList();
		String nome_pList = "";

        // Any other id leaves the prefix empty, so the path then starts with "/".
        if (idPlist == 1) nome_pList = "Books";
    	else if(idPlist == 2) nome_pList = "Musics";
    	else if(idPlist == 3) nome_pList = "PodCasts";

        DbAdapter db = new DbAdapter(mContext);
		// The database is opened and closed around this single lookup.
		db.open();
		itemCategoria = db.selecionaCategoria(item.getIdCategoria());
		db.close();
		
		categoriaPath = itemCategoria.getPath();
		audioPath = item.getPath();

		// For example, idPlist 2, category path "rock" and audio path "a.m4a" give
		// "Musics/rock/a.m4a".
		pathAudio = nome_pList + "/" + categoriaPath + "/" + audioPath;
		
		return pathAudio;
	}
	
	/**
	 * Ids other than 1, 2 and 3 leave the current image unchanged.
	 */
	public void setImagemCategoria (Integer idPlist, ViewHolder viewHolder) {
    	
        if (idPlist == 1) viewHolder.backgrounImagemSubCategoria.setImageResource(R.drawable.image_subcategoria_books);
    	else if(idPlist == 2) viewHolder.backgrounImagemSubCategoria.setImageResource(R.drawable.image_subcategoria_musicas);
    	else if(idPlist == 3) viewHolder.backgrounImagemSubCategoria.setImageResource(R.drawable.image_subcategoria_podcasts);
    }
	
	@Override
	public int getCount() {
		return (mListItems != null ? mListItems.size() : 0);
	}

	@Override
	public ListPlist getItem(int postion) {
		return (mListItems != null ? mListItems.get(postion) : null);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not tied to the entries.
		return position;
	}

	/**
	 * Drops the list, inflater and context; the shared static checker and the activity reference
	 * are kept.
	 */
	public void cleanUp() {
		mListItems = null;
		mLayoutInflator = null;
		mContext = null;
	}
}
