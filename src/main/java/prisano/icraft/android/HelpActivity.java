/*
 * Builds the help list from two parallel string-array resources, one entry per title, and shows it
 * through HelpListAdapter. A tap opens HelpDetailActivity with the tapped entry's title, content
 * and position, plus the whole list. The back button closes the screen.
 */
package prisano.icraft.android;

import java.util.ArrayList;

import prisano.icraft.android.object.HelpListInfo;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

/**
 * Help list: the help titles; a tap opens the entry in HelpDetailActivity.
 */
public class HelpActivity extends Activity {

	private ArrayList<HelpListInfo> helpInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_activity_help);

		String[] titles = getResources().getStringArray(R.array.help_title_array);
		String[] contents = getResources().getStringArray(R.array.help_content_array);
		helpInfos = new ArrayList<HelpListInfo>();
		// The title array sets the count, so the content array must have at least as many entries
		// or this loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < titles.length; i++) {
			helpInfos.add(new HelpListInfo(0, titles[i], contents[i]));
		}

		ListView listHelps = (ListView) findViewById(R.id.listHelps);
		listHelps.setAdapter(new HelpListAdapter(this, R.layout.lib_ll_list_help, helpInfos));
		listHelps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HelpActivity.this, HelpDetailActivity.class);
				intent.putExtra("title", helpInfos.get(position).getTitle());
				intent.putExtra("content", helpInfos.get(position).getContent());
				intent.putExtra("position", position);
				// The list goes as a parcelable extra, so each HelpListInfo is written into the
				// Intent and rebuilt on the other side.
				intent.putParcelableArrayListExtra("helpInfos", helpInfos);
				startActivity(intent);
			}
		});

		Button btnBack = (Button) findViewById(R.id.btnHelpBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
