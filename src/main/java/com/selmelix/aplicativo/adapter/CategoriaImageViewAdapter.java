/*
 * Fills a grid with fixed-size category tiles. Tile size is computed once in the constructor from
 * screen width, column count, spacing and padding, and one LayoutParams object is shared by every
 * tile. Each tile's title, icon and background color come from a "---"-separated string taken from
 * the item's getStrDrawables array at the tile's position. setList and setEditMode call
 * notifyDataSetChanged so the grid redraws. cleanUp drops the list, inflater and context, after
 * which getCount reports 0.
 */
package com.selmelix.aplicativo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.model.CategoriaItem;
import com.selmelix.aplicativo.util.AppUtils;
import com.selmelix.aplicativo.util.Constant;

import java.util.ArrayList;

public class CategoriaImageViewAdapter  extends BaseAdapter {

	/**
	 * Caches the views looked up once per inflated tile; getView fills only five of these fields.
	 */
	static class ViewHolder{
		
		TextView grid_item_label;
	    ProgressBar progress;
	    TextView sceneTitle;
	    RelativeLayout thumbnail_imageview_parent;
	    ImageView thumbnail_imageview;
	    ImageView checkBox;
	    TextView subtitle_textview;
	    TextView count_textview;
	    ImageView icon_imageview;
	}
    private Context mContext;   
	private ArrayList<CategoriaItem> mListItems;
	private LayoutInflater mLayoutInflator;
	 
	private int mCurrentSelectedPosition;
	private int mThemeIndex;
	
	private boolean isEditMode;
	private int width = 0;
	private int height = 0;
	private int deviceWidth = 0;
	private float spacing = 0;
	private int gridCount = 0;
	private float padding = 0;
	/**
	 * Holds position + 1 of the tile most recently bound; getView uses it as the count text and
	 * the palette index.
	 */
	private int contMateria = 0;
	private RelativeLayout.LayoutParams params;
	public String[] mThumbIds = null;

	public CategoriaImageViewAdapter(Context context,String nome_menu) {
		mContext = context;
		mLayoutInflator = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		deviceWidth = AppUtils.getScreenWidth(mContext);
		gridCount = mContext.getResources().getInteger(R.integer.grid_columns);
		spacing = mContext.getResources().getDimension(R.dimen.grid_view_spacing);
		padding = mContext.getResources().getDimension(R.dimen.grid_view_padding);
		// Splits the width left after inner gaps and both side paddings evenly. With width 1080, 3
		// columns, spacing 10 and padding 20: (1080 - (20 + 40)) / 3 = 340.
		width = (int) ((deviceWidth - ((gridCount - 1) * spacing * 1.0 + (padding * 2.0f) * 1.0))/gridCount);
		// Tiles are shorter than they are wide: with an extra height of 40, a 340 width gives a
		// height of 300.
		height = width - (int) mContext.getResources().getDimension(R.dimen.grid_view_item_extra_height);
		params = new RelativeLayout.LayoutParams(width, height);
	}
	
	public int getSelectedPosition() {
		return mCurrentSelectedPosition;
	}

	public void setCurrentSelectedPosition(int position) {
		this.mCurrentSelectedPosition = position;
	}
	
	public void setThemeIndexPosition(int themeIndex) {
		mThemeIndex = themeIndex;
	}
	
	public int getThemeIndexPosition() {
		return mThemeIndex;
	}
	
	public void setEditMode(boolean status) {
		this.isEditMode = status;
		notifyDataSetChanged();
	}
	
	public void setList(ArrayList<CategoriaItem> list) {
		mListItems = list;
		notifyDataSetChanged();
	}
	
	public ArrayList<CategoriaItem> getUpdatedList() {
		return mListItems;
	}
	
	@Override
	public int getCount() {
		// A null list, whether never set or cleared by cleanUp, counts as empty.
		if(mListItems != null) {
			return mListItems.size();
		}
		return 0;
	}

	@Override
	public CategoriaItem getItem(int postion) {
		if(mListItems != null) {
			return mListItems.get(postion);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only when no recycled view arrives; otherwise the
		// holder stored in the tag is reused.
		if(convertView == null) {
			convertView = mLayoutInflator.inflate(R.layout.categoria_audio_gridview_item, null);
			holder = new ViewHolder();
			holder.thumbnail_imageview = (ImageView) convertView.findViewById(R.id.thumbnail_imageview);
			holder.thumbnail_imageview_parent = (RelativeLayout) convertView.findViewById(R.id.thumbnail_imageview_parent);
			holder.sceneTitle = (TextView)convertView.findViewById(R.id.title_textview);
			holder.icon_imageview = (ImageView)convertView.findViewById(R.id.icon_imageview);
			holder.count_textview = (TextView)convertView.findViewById(R.id.count_textview);
			convertView.setTag(holder);
		} 
		
		CategoriaItem item = getItem(position);
		
		String[] items = null;
		
		// The item supplies an array of strings, and the element at this same position is used
		// below.
		items =	item.getStrDrawables();
		
		holder = (ViewHolder) convertView.getTag();
		holder.thumbnail_imageview.setImageDrawable(item.getDrawables());
		holder.thumbnail_imageview_parent.setLayoutParams(params);
		// Index 2 holds the title and index 3 a media type number. For example, "x---y---Rock---2"
		// shows "Rock" with the music icon.
		String array_categoria[] = items[position].split("---");
		holder.sceneTitle.setText(array_categoria[2]);
		// The tile count is 1-based: position 0 shows "1" and takes palette color index 1.
		contMateria = position+1;
		
		// Define a cor da imagem e o icone de acordo com o tipo da mídia, livro, musica ou podcast
		if(Integer.parseInt(array_categoria[3]) == 1){
			
			holder.icon_imageview.setImageResource(R.drawable.icon_count_books);
			String[] paleta_cores = Constant.paleta_cores_books;
			// The color is set only when position + 1 is below the palette length. Otherwise the
			// background is left as it was, which on a recycled view is the previous tile's color.
			if(contMateria < paleta_cores.length){
				int cor = Color.parseColor(paleta_cores[contMateria]);
				holder.thumbnail_imageview.setBackgroundColor(cor);
			}
		}else if(Integer.parseInt(array_categoria[3]) == 2){
			
			holder.icon_imageview.setImageResource(R.drawable.icon_count_musics);
			String[] paleta_cores = Constant.paleta_cores_musics;
			if(contMateria < paleta_cores.length){
				int cor = Color.parseColor(paleta_cores[contMateria]);
				holder.thumbnail_imageview.setBackgroundColor(cor);
			}
			
		}else if(Integer.parseInt(array_categoria[3]) == 3){
			
			holder.icon_imageview.setImageResource(R.drawable.icon_count_podcasts);
			String[] paleta_cores = Constant.paleta_cores_podscats;
			if(contMateria < paleta_cores.length){
				int cor = Color.parseColor(paleta_cores[contMateria]);
				holder.thumbnail_imageview.setBackgroundColor(cor);
			}	
		}
		holder.count_textview.setText(""+contMateria);
		return convertView;
	}
	
	/**
	 * Releases references held by the adapter; later getItem calls return null.
	 */
	public void cleanUp() {
		mListItems = null;
		mLayoutInflator = null;
		mContext = null;
	}

}
