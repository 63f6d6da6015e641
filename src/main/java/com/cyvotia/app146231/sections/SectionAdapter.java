/*
 * Lists the configured app modules as ListView rows, each showing the module's name and an
 * optional icon decoded from the app's assets. The row list is copied once, when the adapter is
 * built, from the config's module map. Rows keep the order of that map's values and do not change
 * if the config changes later. Views are reused through a ViewHolder kept in each row's tag, so
 * the child lookups happen only when a row is first inflated.
 */
package com.cyvotia.app146231.sections;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.config.AppConfig;
import com.cyvotia.app146231.config.AppModule;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {
	/**
	 * Snapshot of the module values that getItem and getView index into; SectionClickListener
	 * builds an identical list, so a tapped position maps to the same module.
	 */
	private List entries = null;
	private LayoutInflater inflater;
	private Activity activity;

	public SectionAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		AppConfig appConfig = ServiceManager.getInstance().getConfigService().getConfig();
		entries = new ArrayList(appConfig.getModules().values());
	}

	public final int getCount() {
		return entries.size();
	}

	public final Object getItem(int position) {
		return entries.get(position);
	}

	public final long getItemId(int position) {
		// The position doubles as the id, since the list never changes after construction.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.section_entry, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView)convertView.findViewById(R.id.sectionIcon);
			holder.title = (TextView)convertView.findViewById(R.id.sectionName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		AppModule entry = (AppModule)entries.get(position);
		
		holder.title.setText( entry.getName());
		// Icons are read from the tabbar_images asset folder. A recycled row's old icon is cleared
		// first, so a row with no icon, or one that fails to open, shows none.
		holder.imageView.setImageDrawable(null);
		if(entry.getIcon() != null){
			InputStream ims = null;
			try {
				ims = activity.getAssets().open("tabbar_images/"+entry.getIcon());
				// BitmapFactory.decodeStream returns null for data it cannot decode, and
				// setImageBitmap(null) then leaves the row without an icon.
				Bitmap bitmap = BitmapFactory.decodeStream(ims);
				holder.imageView.setImageBitmap(bitmap);
			} catch(IOException ex) {
				ErrorReporter.report(ex);
			} finally {
				if(ims != null) {
					try {
						ims.close();
					} catch(IOException e) {
						ErrorReporter.report(e);
					}
				}
			}
		}
		convertView.setTag(holder);
		return convertView;
	}
}
