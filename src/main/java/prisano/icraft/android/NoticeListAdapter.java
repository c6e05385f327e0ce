/*
 * Array adapter that renders notice rows from a layout, filling in the date, title and content. It
 * shows the new icon only for notices the read map marks as unread. The read map comes in through
 * the four-argument constructor or setReadList and is consulted on every getView call, so callers
 * replace it there when read state changes. toggle keeps a per-position expanded flag and asks the
 * list to redraw.
 */
package prisano.icraft.android;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import prisano.icraft.android.object.NoticeListResultInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class NoticeListAdapter extends ArrayAdapter<NoticeListResultInfo> {
	
	private Context mContext;
	private ArrayList<NoticeListResultInfo> items;
	/**
	 * Expanded state by position; it grows with the list, so any position can be toggled.
	 */
	private SparseBooleanArray mExpanded = new SparseBooleanArray();
	/**
	 * Keys are notice ids as strings. The map must contain the id of every displayed item, since
	 * getView unboxes the lookup without a null check.
	 */
	private HashMap<String, Boolean> mReadList;
	
    NoticeListAdapter( Context context, int textViewResourceId, ArrayList<NoticeListResultInfo> items ) {
        super( context, textViewResourceId, items);
        mContext	= context;
        this.items	= items;
    }
    
    NoticeListAdapter( Context context, int textViewResourceId, ArrayList<NoticeListResultInfo> items, HashMap<String, Boolean> readlist ) {
        super( context, textViewResourceId, items );
        mContext	= context;
        this.items	= items;
        mReadList	= readlist;
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        // A non-null convertView is a recycled row, so every field below is reset rather than
        // being set only on inflation.
        View view	= convertView;
        if ( view == null) {
            LayoutInflater vi	= (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            view	= vi.inflate( R.layout.lib_ll_list_notices, null );
        }
        
       
        NoticeListResultInfo item	= items.get(position);
        if ( item != null ) {
        	// For example, an item with index 7 looks up the key "7", and a value of true hides
        	// the icon.
        	boolean isRead	= mReadList.get(String.valueOf(item.getIndex())).booleanValue();
                      
            ImageView ivNewIcon	= (ImageView) view.findViewById(R.id.iconNotice);        
            if(ivNewIcon != null){
            	// recycled rows must show the icon again for unread notices
            	ivNewIcon.setVisibility(isRead ? View.INVISIBLE : View.VISIBLE);
            }
            
            TextView tvDate	= (TextView) view.findViewById( R.id.tv_notice_date );
            if( tvDate != null ) {
                tvDate.setText( item.getPublishedDate() );
            }

            TextView tvTitle	= (TextView) view.findViewById( R.id.tv_notice_title );
            if( tvTitle != null ) {
                tvTitle.setText( item.getTitle() );
            }

            TextView tvContent	= (TextView) view.findViewById( R.id.tv_notice_content );
            if( tvContent != null ) {
                tvContent.setText( item.getContent() );
            }
        }
        
        return view;
    }
    
    public void setReadList(HashMap<String, Boolean> readList) {
		mReadList = readList;
	}
    
    public void toggle(int position) {
    	// SparseBooleanArray.get returns false for a position it has not seen, so the first toggle
    	// of a row sets it to true.
    	mExpanded.put(position, !mExpanded.get(position));
    	notifyDataSetChanged();
    }
}
