/*
 * Checks the banner MainActivity builds for two ad_type values in the served config. The custom
 * type uses a web view that joins the ad marker layout only after its page finishes. The
 * Millennial type requests a banner whose width is the screen width in pixels.
 */
package com.cyvotia.app146231.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cyvotia.app146231.AppTestSupport;
import com.cyvotia.app146231.R;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainAdTest extends AppTestSupport {

	@Test
	public void customAdTypeShowsTheBundledAdTagOnceLoaded() throws Exception {
		serveConfigWith("\"ad_type\": \"debug\"", "\"ad_type\": \"custom\"");
		MainActivity main = startMain();
		LinearLayout marker = (LinearLayout) main.findViewById(R.id.ad_marker);
		WebView ad = (WebView) main.bannerAd;
		assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(ad).getLastLoadedUrl());
		// Until the page finishes, the ad view is kept out of the marker layout.
		assertEquals(0, marker.getChildCount());
		// The host's part: the page has finished loading.
		shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
		assertEquals(ad, marker.getChildAt(0));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void millennialBannerAsksForTheScreenWidthInPixels() throws Exception {
		// Under xhdpi qualifiers the density is 2, so the pixel width differs from the width in dp
		// and a dp value would not match.
		serveConfigWith("\"ad_type\": \"debug\"", "\"ad_type\": \"millennial\"");
		MainActivity main = startMain();
		Hashtable params = ((MMAdView) main.bannerAd).params;
		assertEquals(String.valueOf(main.getResources().getDisplayMetrics().widthPixels), params.get("width"));
		// The height is checked as a fixed string, independent of density.
		assertEquals("106", params.get("height"));
	}
}
