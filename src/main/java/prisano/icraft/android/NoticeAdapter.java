/*
 * Feeds an expandable list from a list of notices. Each notice is a group with exactly one child,
 * which is its content. Group and child rows inflate the same layout and hide the views that do
 * not belong to them. That layout must therefore hold tv_notice_title, tv_notice_date,
 * tv_notice_content and iconNotice.
 */
package prisano.icraft.android;

import java.util.ArrayList;

import prisano.icraft.android.object.NoticeResultInfo;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * Notice popup list: one group per notice showing its title and date, with the content as its
 * only child. Both are rows of the given layout.
 */
public class NoticeAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	private final int layoutId;
	private final ArrayList<NoticeResultInfo> items;

	public NoticeAdapter(Context context, int layoutId, ArrayList<NoticeResultInfo> items) {
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.items = items;
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public NoticeResultInfo getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition).getContent();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are the notices' own indexes, and hasStableIds reports them as stable; two
		// notices with the same index would share one id.
		return items.get(groupPosition).getIndex();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Each group has one child, so this is always 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// convertView is never reused, so a new row is inflated on every call.
		View v = inflater.inflate(layoutId, parent, false);
		NoticeResultInfo item = getGroup(groupPosition);
		((TextView) v.findViewById(R.id.tv_notice_title)).setText(item.getTitle());
		((TextView) v.findViewById(R.id.tv_notice_date)).setText(item.getPublishedDate());
		// The content view is hidden in the group row and shows only in the child row.
		v.findViewById(R.id.tv_notice_content).setVisibility(View.GONE);
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = inflater.inflate(layoutId, parent, false);
		// INVISIBLE, unlike GONE, keeps the icon's space in the row while hiding the icon.
		v.findViewById(R.id.iconNotice).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.tv_notice_title).setVisibility(View.GONE);
		v.findViewById(R.id.tv_notice_date).setVisibility(View.GONE);
		((TextView) v.findViewById(R.id.tv_notice_content)).setText(getChild(groupPosition, childPosition));
		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Content rows cannot be selected.
		return false;
	}
}
