/*
 * Wires the module list into an activity by giving its section_list ListView a new SectionAdapter
 * and the supplied click listener; the activity's layout must already be set.
 */
package com.cyvotia.app146231.sections;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app146231.R;

public final class SectionBinder {
	private static SectionAdapter adapter;
	
	public final static void attach(Activity activity, SectionClickListener sectionClickListener) {
		ListView list = (ListView)activity.findViewById(R.id.section_list);
		adapter = new SectionAdapter(activity);
		list.setAdapter(adapter);
		list.setOnItemClickListener(sectionClickListener);
	}
}
