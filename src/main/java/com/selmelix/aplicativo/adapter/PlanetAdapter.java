/*
 * Shows ListPlist entries in a searchable list: planetList holds what is shown and origPlanetList
 * the unfiltered entries, and both start as the list given to the constructor. The filter builds a
 * new list of entries whose titles start with the typed text, ignoring case, and publishResults
 * makes it the shown list, while resetData points the shown list back at the unfiltered one. Each
 * row's image and background color are chosen by the entry's list id, 1, 2 or 3, and its category.
 */
package com.selmelix.aplicativo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.model.ListPlist;
import com.selmelix.aplicativo.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class PlanetAdapter extends ArrayAdapter<ListPlist> implements Filterable {

	private Context context;
	/**
	 * Replaced by each filter result; getCount, getItem and getView all read from it.
	 */
	private List<ListPlist> planetList;
	private List<ListPlist> origPlanetList;

	public PlanetAdapter(List<ListPlist>planetList, Context ctx) {
		super(ctx, R.layout.img_row_layout, planetList);
		this.planetList = planetList;
		this.context = ctx;
		this.origPlanetList = planetList;
	}

	public int getCount() {
		return planetList.size();
	}

	public ListPlist getItem(int position) {
		return planetList.get(position);
	}

	public long getItemId(int position) {
		// The id follows the item's hash rather than its position, so an entry keeps its id when
		// filtering moves it.
		return planetList.get(position).hashCode();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		PlanetHolder holder = new PlanetHolder();
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.img_row_layout, null);
		
		ImageView imageMateria = (ImageView)v.findViewById(R.id.img);
		TextView tv = (TextView)v.findViewById(R.id.name);
		holder.planetNameView = tv;
		holder.imageMateria = imageMateria;
		v.setTag(holder);

		ListPlist p = planetList.get(position);
		holder.planetNameView.setText(p.getTitle());
		
		String[] paleta_cores = null;
		List<String>categoria_position  = null;
		
		if (p.getIdPList() == 1) {
			paleta_cores = Constant.paleta_cores_books;
			holder.imageMateria.setImageResource(R.drawable.image_subcategoria_books);
			categoria_position = Constant.CATEGORIALISTBooks_ARRAY;
		}
		else if(p.getIdPList() == 2) { 
			paleta_cores = Constant.paleta_cores_musics; 
			holder.imageMateria.setImageResource(R.drawable.image_subcategoria_musicas);
			categoria_position = Constant.CATEGORIALISTMusics_ARRAY;
		}
		else if(p.getIdPList() == 3) {  
			holder.imageMateria.setImageResource(R.drawable.image_subcategoria_podcasts);
			paleta_cores = Constant.paleta_cores_podscats; 
			categoria_position = Constant.CATEGORIALISTPodCast_ARRAY;
		}
		
		// The color index is the category id's position in the category list plus one, so an id
		// found at position 1 uses palette entry 2, and an id not in the list gives -1 + 1 = 0.
		int index = categoria_position.indexOf(p.getIdCategoria().toString()) + 1;
		
		// Entries with a category id of zero or less keep the default background.
		if (p.getIdCategoria() > 0) imageMateria.setBackgroundColor(Color.parseColor(paleta_cores[index]));

		return v;
	}
	
	public void setImagemCategoria(Integer pList, SubCategoriaListAdapter.ViewHolder viewHolder) {}

	/**
	 * Removes the item from the shown results and from the unfiltered list.
	 */
	@Override
	public void remove(ListPlist p) {
		planetList.remove(p);
		origPlanetList.remove(p);
		notifyDataSetChanged();
	}

	public void resetData() {
		// Does not notify the list view; the caller must call notifyDataSetChanged for the full
		// list to show.
		planetList = origPlanetList;
	}

	/**
	 * One filter is created on first use and reused by later calls.
	 */
	public Filter getFilter() {
		if (planetFilter == null)
		{
			planetFilter = new PlanetFilter();
		}

		return planetFilter;
	}

	private Filter planetFilter;

	private class PlanetFilter extends Filter {

		//=================================================================
		// Filter pesquisa
		//
		protected FilterResults performFiltering(CharSequence constraint) {
			// Android's Filter runs this on a worker thread and hands the results to
			// publishResults on the UI thread.
			FilterResults results =new FilterResults();
			//If there's nothing to filter on, return the original data for your list
			if ((constraint  != null) && (constraint.length() != 0)) {
				List<ListPlist> nPlanetList =new ArrayList<ListPlist>();
				for ( ListPlist p : origPlanetList ) {
					// Both sides are upper-cased, so "ab" matches a title such as "Abc"; only
					// prefixes match, not text inside the title.
					if (p.getTitle().toUpperCase().startsWith(constraint.toString().toUpperCase()))
						nPlanetList.add(p);
				}
				results.values = nPlanetList;
				results.count = nPlanetList.size();
			}

			else {
				// An empty or null query returns the unfiltered list object itself, not a copy.
				results.values = origPlanetList;
				results.count = origPlanetList.size();
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {

			// When nothing matches, planetList becomes the empty result and the view is only
			// invalidated.
			planetList = (List<ListPlist>)results.values;
			if(results.count == 0) {
				notifyDataSetInvalidated();
			} else {
				notifyDataSetChanged();
			}
		}
	}

	private static class PlanetHolder {
		public ImageView imageMateria;
		public TextView planetNameView;
		public TextView distView;
	}
}
