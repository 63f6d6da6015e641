/*
 * Shows one feed entry. onCreate looks up the feed and entry from the intent's url and entry_url
 * extras. It then either hands off to another activity or builds an HTML page and loads it into
 * the WebView. A YouTube watch link and a map-only entry both start their activity under request
 * code 9000, so this screen finishes when they return. Entries with playable audio also get an
 * audio bar driven by AudioController, whose listeners post seek-bar updates back through
 * handleMessage. Any failure while building the page sends the user back to MainActivity.
 * onDestroy takes down the bar, player, web view and ad view.
 */
package com.cyvotia.app146231.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.config.AppModule;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.feed.components.Entity;
import com.cyvotia.app146231.feed.components.Feed;
import com.cyvotia.app146231.link.IntentLauncher;
import com.cyvotia.app146231.link.UrlOverrideClient;
import com.cyvotia.app146231.media.audio.AudioController;
import com.cyvotia.app146231.services.AdManagerService;
import com.cyvotia.app146231.social.SocializeManager;
import com.cyvotia.app146231.util.DateFormats;
import com.cyvotia.app146231.util.DialogUtils;
import com.cyvotia.app146231.util.StreamUtils;
import com.cyvotia.app146231.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {

	private String url;
	private String entryUrl;
	/**
	 * Stays null when the entry lookup fails; onCreateOptionsMenu checks for that.
	 */
	Entity entry;
	private WebView webView;
	AudioController audioPlayer;
	View adView;
	IntentLauncher urlLauncher;
	/**
	 * True while the audio bar is on screen; the play, seek, show and hide code all check it.
	 */
	boolean audioBarShown = false;
	/**
	 * Set during a user drag so that player progress does not move the seek bar.
	 */
	boolean seeking = false;
	/**
	 * Created in startAudio, so it is null for entries without audio; handleMessage checks it.
	 */
	SeekBar audioSeekBar = null;

	@Override
	protected void onNewIntent(final Intent intent)
	{
		super.onNewIntent(intent);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try{
			// If getExtras() returns null, this line throws, and the catch at the end sends the
			// user to MainActivity.
			url = getIntent().getExtras().getString("url");
			entryUrl = getIntent().getExtras().getString("entry_url");
			final String displayType = getIntent().getExtras().getString("caption");
			ServiceManager.getInstance().start(this);
			ServiceManager.getInstance().getAnalyticsService().onSessionStart(this);
			//assemble content for the webview
			//header
			setContentView(SocializeManager.createActionBar(this, R.layout.feed_web_view, this.url, this.entryUrl, displayType));
			webView = (WebView)findViewById(R.id.feed_entry_webview);
	
			this.urlLauncher = new IntentLauncher();
			final WebSettings wSettings = webView.getSettings();
	        wSettings.setJavaScriptEnabled(true);
	        wSettings.setPluginsEnabled(true);
	        AdManagerService.getAdManager().log("Loading entry for URL " + entryUrl );

	 		wSettings.setGeolocationEnabled(true);

			
			if( this.url != null)
			{
				final Feed feed = ServiceManager.getInstance().getFeedService().getFeedRepository().getFeed(url);
	
				// A missing feed throws on feed.getUrl() and is handled the same way as a missing
				// extra.
				entry = ServiceManager.getInstance().getFeedService().getFeedRepository().getEntity(feed.getUrl(), this.entryUrl);
	
				if(this.entry != null)
				{
					final Entity e = entry;
					boolean handled = false;
					
					// The link is matched as a case-insensitive substring. The entry counts as
					// handled even when no activity resolves, so no page is built.
					if (StringUtils.isEmptyOrNull(e.getLink()) == false && e.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
						
						final Intent next = this.urlLauncher.resolve(this, e.getLink());
						
						if (next != null) {
							startActivityForResult(next, 9000);
						}
						handled = true;
					}
	
					if (handled) return;
					
					// A map is opened only for an entry that has a latitude and no content;
					// otherwise the coordinates become a button in the page.
					if (!StringUtils.isEmptyOrNull(e.getGeoPointLat()) && StringUtils.isEmptyOrNull(e.getContent())) {
						final Intent next = new Intent(this, MapViewActivity.class);
						next.putExtra("lat", e.getGeoPointLat());
						next.putExtra("long", e.getGeoPointLong());
						next.putExtra("caption", e.getTitle());
						startActivityForResult(next, 9000);
						handled = true;
					}
					
					if (handled) return;
						
					// Audio starts before the page is built. The result of startAudio is not
					// checked, and failures are only reported.
					if (!StringUtils.isEmptyOrNull(this.entry.getPlayableAudioUrl())) {
						this.startAudio(this.entryUrl);
					}
					
					final StringBuilder sb = new StringBuilder();
					
					// The header text colour comes from the app config and is inserted into the
					// style rules.
					final String displayTheme = ServiceManager.getInstance().getConfigService().getConfig().getHeader().getRowTitleRgb();
					sb.append("<style>");
					sb.append("#cyvotia-header-title {font-size:16pt;color:"+displayTheme+"}");
					sb.append("#cyvotia-header-author {font-size:12pt;color:"+displayTheme+"}");
					sb.append("#cyvotia-header-date {font-size:10pt;color:"+displayTheme+"}");
					sb.append("</style>");
					
					// Title and author are HTML-escaped, and the date is formatted with the shared
					// dateTimeFormat.
					if (!StringUtils.isEmptyOrNull(e.getTitle()))
						sb.append("<p id='cyvotia-header-title'>"+TextUtils.htmlEncode(e.getTitle())+"</p>");
					
					if (!StringUtils.isEmptyOrNull(e.getAuthorName()))
						sb.append("<p id='cyvotia-header-author'>"+TextUtils.htmlEncode(e.getAuthorName())+"</p>");
									
					if (e.getPubdate() != null)
						sb.append("<p id='cyvotia-header-date'>"+ DateFormats.dateTimeFormat.format(e.getPubdate()) +"</p>");
						
					//media player buttons
					if (StringUtils.isEmptyOrNull(e.getPlayableAudioUrl()) == false) {
						// Each button is a link whose scheme alone tells audio, video and map
						// apart.
						sb.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>"+this.getString(R.string.button_audio)+"</span></a>");
					}
	
					if (StringUtils.isEmptyOrNull(e.getPlayableVideoUrl()) == false)	{
						sb.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>"+this.getString(R.string.button_video)+"</span></a>");
					}
	
					if (StringUtils.isEmptyOrNull(e.getGeoPointLat()) == false ) {
						sb.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>"+this.getString(R.string.button_map)+"</span></a>");
					}
	
					// Newlines become spaces before parsing. A null content throws here and ends
					// in returnToMain.
					String content = this.entry.getContent().replaceAll("\n", " ");
					final CharSequence retVal = Html.fromHtml(content);
					final SpannableString s = new SpannableString(retVal.toString());
					final boolean linked = Linkify.addLinks(s, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
					// When Linkify adds a link, content is replaced by HTML rebuilt from the plain
					// text of the parsed content, so markup from the feed is not kept in that
					// case.
					if(linked) {
						content = Html.toHtml(s);
					}
					sb.append(content);
					
					InputStream stream = null;
					final StringBuilder loadedCss = new StringBuilder();
					// The WebViewClient is set only if main.css opens and is read; an IOException
					// leaves the web view without this client.
					try {
						stream = this.getAssets().open("main.css");
						final String css = StreamUtils.readText(stream, "UTF-8");
						loadedCss.append("<style>").append(css).append("</style>");
						
						// the link handlers are only installed once the stylesheet has been read
						final WebViewAudioPreparedListener audioListener = new WebViewAudioPreparedListener(this);				
						final VideoLaunchListener videoListener = new VideoLaunchListener(this, this, e);
						final MapLaunchListener mapListener = new MapLaunchListener(this, this, e);
						final WebViewUrlLinkListener urlListener = new WebViewUrlLinkListener(this);	
						final UrlOverrideClient client = new UrlOverrideClient(audioListener, videoListener, mapListener, urlListener);
		
						webView.setWebViewClient(client);
					}
					catch (IOException exc) {
						ErrorReporter.report(exc);
					}
					finally {
						// The stream is closed on every path; a close failure is reported, not
						// thrown.
						if (stream != null) {
							try {
								stream.close();
							} catch (IOException e1) {
								ErrorReporter.report(e1);
							}
						}
					}
					
					// The module is looked up by the feed url. Its CSS and JS strings follow
					// main.css and come before the page body.
					final AppModule appModule = (AppModule) ServiceManager.getInstance().getConfigService().getConfig().getModules().get(this.url);
					
					if (appModule != null) {
						if (!StringUtils.isEmpty(appModule.getCss())) loadedCss.append(appModule.getCss());
						if (!StringUtils.isEmpty(appModule.getJs())) loadedCss.append(appModule.getJs());
					}
					// Final order: main.css style, module CSS, module JS, then header styles,
					// header, buttons and content.
					loadedCss.append(sb);
					
					final LinearLayout ad = (LinearLayout)this.findViewById(R.id.web_ad_marker);

					// The ad view is created and filled only when ads are enabled; onDestroy
					// removes it.
					if (ServiceManager.getInstance().getAdFactoryService().isAdsEnabled() ) {
						this.adView = ServiceManager.getInstance().getAdFactoryService().createAdView(this, ad);	
						final WebViewAdListener adListener = new WebViewAdListener(this, ad);
						ServiceManager.getInstance().getAdFactoryService().fillAdView(this.adView, adListener);
					}
					
					// Relative links in the content resolve against the feed's base URL.
					webView.loadDataWithBaseURL(feed.getBaseUrl(),
							loadedCss.toString(), "text/html", "utf-8", null);	
				}
				else
					this.returnToMain();
			}
			else
				this.returnToMain();
		}
		catch (Exception ex) {
			ErrorReporter.report(ex);
			this.returnToMain();
		}
	}

	@Override
	public void onBackPressed() {
		// As task root there is no earlier screen in the task, so back opens MainActivity instead
		// of ending the task.
		if (this.isTaskRoot()) {
			this.returnToMain();
		}
		else {
			super.onBackPressed();
		}
	}

	private final void returnToMain() {
		final Intent main = new Intent(this, MainActivity.class);
		// The intent flag and overridePendingTransition(0, 0) both suppress the transition
		// animation, and finish() removes this screen from the back stack.
		main.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		this.overridePendingTransition(0, 0);
		startActivity(main);
		this.finish();
	}
	
	final void hideAudioBar() {
		// Does nothing when the bar is not shown, so the call from onDestroy has no effect for
		// entries without audio.
		if (audioBarShown) {
			final View audioBar = findViewById(R.id.audio_player);
			final Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			// AudioBarHideListener gets the bar view for the slide-up animation. audioBarShown is
			// cleared at once, not when the animation ends.
			slide.setAnimationListener(new AudioBarHideListener(this, audioBar));
			slide.setFillAfter(true);
			audioBar.startAnimation(slide);
			this.audioBarShown = false;
			this.audioPlayer.stopTracking();
		}
	}
	
	/**
	 * Returns true only when the whole setup finishes; any exception is reported and yields false.
	 */
	private final boolean startAudio(final String entryUrl) {
		boolean retVal = false;
		try {
			audioPlayer = new AudioController();
			final View audioBar = findViewById(R.id.audio_player);

			final ImageView play = (ImageView)audioBar.findViewById(R.id.audiobar_play);
			final ImageView pause = (ImageView)audioBar.findViewById(R.id.audiobar_pause);
			final ImageView stop = (ImageView)audioBar.findViewById(R.id.audiobar_close);
			final ProgressBar spinner = (ProgressBar)audioBar.findViewById(R.id.audiobar_spinner);
			audioSeekBar = (SeekBar)audioBar.findViewById(R.id.audiobar_progress);
			
			// The spinner stays visible until a player callback swaps in the play or pause button.
			spinner.setVisibility(View.VISIBLE);
			play.setVisibility(View.GONE);
			pause.setVisibility(View.GONE);
	
			//start the audio
			audioPlayer.start(this,
					this.url,
					entry.getTitle(),
					entryUrl,
					entry.getPlayableAudioUrl(),
					new AudioBarListener(this, spinner, play, pause));
			
			audioSeekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));
			play.setOnClickListener(new AudioPlayClickListener(this));
			pause.setOnClickListener(new WebViewAudioClickListener(this));
			stop.setOnClickListener(new WebViewPlaybackClickListener(this));
			retVal = true;
		}
		catch (Exception ex) {
			ErrorReporter.report(ex);
		}
		return retVal;
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.entry_context_menu, menu);

		// The first two menu items are disabled when there is no entry or its link is empty.
		if(this.entry == null || StringUtils.isEmptyOrNull(this.entry.getLink())){
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.mnu_share:
				final String appName = ServiceManager.getInstance().getConfigService().getConfig().getDisplayName();
				final Intent msg = new Intent(Intent.ACTION_SEND);
				msg.setType("text/plain");
				msg.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
				// The share text is built from the entry title, entry URL and app display name
				// through the share_content format string.
				msg.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content, entry.getTitle(), entry.getUrl(), appName));
				msg.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
				startActivity(Intent.createChooser(msg, "Share"));
				return true;

			case R.id.mnu_link:
				// When the launcher cannot open the entry URL, an error dialog names the URL and
				// the selection returns false.
				if (!this.urlLauncher.open(this, this.entry.getUrl())) {
					DialogUtils.showErrorDialog(this, getString(R.string.url_link_error_message)+": "+entry.getUrl());
					return false;
				}
				return true;
		}

		return false;
	}
	
	@Override 
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 9000 marks the watch-link and map activities started from onCreate; returning from
		// either one closes this screen too.
		if (requestCode == 9000) {
			this.finish();
		}
	}


	@Override
	protected void onDestroy() { 
		// hideAudioBar runs first because it calls audioPlayer.stopTracking(), which needs the
		// player before it is stopped and cleared.
		this.hideAudioBar();
		
		if (this.audioPlayer != null) {
			this.audioPlayer.stop();
			this.audioPlayer = null;
		}
		
		if (this.webView != null){
			final ViewGroup parent = (ViewGroup) webView.getParent();
			// The web view is detached from its parent before destroy() is called.
			if (parent != null) parent.removeView(webView);
			this.webView.destroy();
			this.webView = null;
		}
		
		if (this.adView != null) {
			final ViewGroup parent = (ViewGroup) this.adView.getParent();
			if (parent != null) parent.removeView(this.adView);
			
			// Only ad views that are WebViews get destroy(); other ad views are just detached.
			if ( this.adView instanceof WebView )
				(( WebView )this.adView).destroy();
			this.adView = null;
		}
		
		super.onDestroy();	
	}

	@Override
	protected final void handleMessage(final Message msg) {
		// Both codes come from AudioBarListener with a progress already scaled to the seek bar's
		// max. 10001 moves the thumb, and 10002 moves the buffered secondary progress.
		switch (msg.what) {
		case 10001 :
			if (this.audioSeekBar != null) {
				final int progress = msg.getData().getInt("progress");
				this.audioSeekBar.setProgress(progress);
			}
			break;
		case 10002 :
			AdManagerService.getAdManager().log("Buffer update "+msg.getData().getInt("progress"));
			if (this.audioSeekBar != null) {
				final int progress = msg.getData().getInt("progress");
				this.audioSeekBar.setSecondaryProgress(progress);
			}
			break;
		}
	}
}
