/*
 * Feeds help entries to a list and shows only each entry's title per row. When no recycled view is
 * passed, a row is inflated and its title view is kept in a ViewHolder stored as the row's tag.
 * Recycled rows reuse that holder instead of looking the view up again.
 */
package prisano.icraft.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import prisano.icraft.android.object.HelpListInfo;

import java.util.ArrayList;

public class HelpListAdapter extends ArrayAdapter<HelpListInfo> {

	private Context mContext;
	private LayoutInflater inflater = null;
	/**
	 * Kept as a field, but it only holds the holder of the row currently being bound.
	 */
	private ViewHolder viewHolder = null;
	private ArrayList<HelpListInfo>items;
	
	
	HelpListAdapter(Context context, int textViewResourceId,
			ArrayList<HelpListInfo> items) {
		super(context, textViewResourceId, items);
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			viewHolder = new ViewHolder();
			v = inflater.inflate(R.layout.lib_ll_list_help, parent, false);
			viewHolder.title = (TextView) v.findViewById(R.id.tv_help_title);
			v.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) v.getTag();
		
		// A null entry leaves whatever title a recycled row already showed.
		HelpListInfo item = items.get(position);
		if (item != null) {
			viewHolder.title.setText(item.getTitle());
		}
		
		return v;
	}
	
	static class ViewHolder{
		TextView title;
	}
	
}
