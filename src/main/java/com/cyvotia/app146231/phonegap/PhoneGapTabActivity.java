/*
 * Builds a screen with no title and a single tab that hosts PhoneGapActivityGroup, shows the
 * section name from the launching intent, and adds an ad banner when ads are enabled. The intent's
 * extras pass to the group, which passes them to PhoneGapActivity. The ad view is created here and
 * filled through PhoneGapAdCallback, which attaches it to the layout once an ad loads. onDestroy
 * detaches it and destroys it.
 */
package com.cyvotia.app146231.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.sections.SectionBinder;

public class PhoneGapTabActivity extends TabActivity
{
	/**
	 * Package-visible so that PhoneGapAdCallback can attach it. It is null when ads are disabled,
	 * and it is reset to null in onDestroy.
	 */
	View adView;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features that are
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.phonegap_view);
        getWindow().setWindowAnimations(0);
        
        // The launching intent must carry extras, or this call fails. If "section" is missing, the
        // slider text stays as the layout defines it.
        String section = getIntent().getExtras().getString("section");
        if(section != null)
        {
        	TextView sectionName = (TextView)findViewById(R.id.slider_text);
        	sectionName.setText(section);
        }

        TabHost tabHost = getTabHost();

        Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        intent.putExtras(getIntent().getExtras());

        tabHost.addTab(tabHost.newTabSpec("PhoneGapActivityGroup")
                        .setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon))
                        .setContent(intent));
        // There is only one tab, so index 0 selects the activity group.
        tabHost.setCurrentTab(0);

        //adView
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.ad_marker);
	    if (ServiceManager.getInstance().getAdFactoryService().isAdsEnabled())
		{
	    	adView = ServiceManager.getInstance().getAdFactoryService().createAdView(this, adLayout);
	    	PhoneGapAdCallback callback = new PhoneGapAdCallback(this, adLayout);
	    	ServiceManager.getInstance().getAdFactoryService().fillAdView(adView, callback);
		}
	    
	    // adView is still null here when ads are disabled.
	    SectionBinder.attach(this, new PhoneGapAdListener(this, adView));
    }
    
    @Override
    protected void onDestroy() 
    {
    	if (adView != null) 
    	{
            ViewGroup adParent = (ViewGroup) adView.getParent();
            
            // the ad view is only attached once an ad has loaded
            if (adParent != null) 
            {
            	adParent.removeView(adView);
            }

            // Other kinds of ad view are only detached; only a WebView is destroyed.
            if (adView instanceof WebView) 
            {
					((WebView) adView).destroy();
            }
            
            adView = null;
    	}
    	
        super.onDestroy();
    }
    
	public void onBackPressed()
	{
		finish();
		// Passing 0, 0 turns off the closing animation.
		overridePendingTransition(0,0);
	}

}
