package com.cyvotia.app146231.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app146231.config.AppModule;
import com.cyvotia.app146231.sections.SectionClickListener;

public final class PhoneGapAdListener extends SectionClickListener
{
	public PhoneGapAdListener(Activity activity, View adView)
	{
		super(activity, adView);
	}

	@Override
	protected final void openSection(final AppModule module, int position)
	{
		// The clicked position goes back to the launching activity as the result code, and this activity
		// closes without animation.
		activity.setResult(position);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
