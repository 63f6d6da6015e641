/*
 * Handles taps on the module list: it closes the slider drawer if the layout has one and hides the
 * anchor view through the view switcher. It then opens the tapped module by routing its URL and
 * name to the view that matches its type.
 */
package com.cyvotia.app146231.sections;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.activity.BaseActivity;
import com.cyvotia.app146231.config.AppConfig;
import com.cyvotia.app146231.config.AppModule;
import com.cyvotia.app146231.services.ViewSwitcherComponent;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements AdapterView.OnItemClickListener {
	protected Activity activity;
	private List entries;
	private View anchor;

	public SectionClickListener(Activity activity, View anchor) {
		this.activity = activity;
		AppConfig config = ServiceManager.getInstance().getConfigService().getConfig();
		
		// Built the same way as SectionAdapter's list, so the tapped position indexes the same
		// module.
		entries = new ArrayList(config.getModules().values());
		this.anchor = anchor;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		SlidingDrawer drawer = (SlidingDrawer)activity.findViewById(R.id.slider);
		if (drawer != null) {
			drawer.close();
		}
		
		if(anchor != null) {
			ServiceManager.getInstance().getViewSwitcherComponent().hide(anchor, null);
		}
		
		AppModule entry = (AppModule)entries.get(position);
		this.openSection(entry, position);
	}

	protected void openSection(AppModule module, int position) {
		int viewId = ViewSwitcherComponent.getViewId(module.getType());
		
		// The activity must be a BaseActivity, or this cast throws ClassCastException.
		ServiceManager.getInstance().getActionRouter().dispatch((BaseActivity)this.activity , module.getUrl(), module.getName(), viewId);
	}

}
