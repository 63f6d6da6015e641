/*
 * Shows the point given by the lat and long string extras on a Google map, zoomed in, with one
 * marker captioned by the caption extra. The parsed coordinates are kept in fields so the
 * find-address menu item can reverse-geocode them and send the first address to any app that
 * handles a geo: query. A result with request code 9000 finishes the activity.
 */
package com.cyvotia.app146231.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.overlay.MarkerOverlay;
import com.cyvotia.app146231.util.AddressUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Shows a single location on the map with a captioned marker.
 */
public class MapViewActivity extends MapActivity {
    /**
     * Degrees parsed in onCreate and read again by the geocoder in the menu handler.
     */
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.feed_map_view);
        MapView mapView = (MapView) findViewById(R.id.feed_map_view);
        mapView.setBuiltInZoomControls(true);
        String longVal = getIntent().getExtras().getString("long");
        String latVal = getIntent().getExtras().getString("lat");
        String label = getIntent().getExtras().getString("caption");
        // A null extra, or text that is not a number, throws here and ends onCreate.
        longitude = Double.parseDouble(longVal);
        latitude = Double.parseDouble(latVal);
        // GeoPoint takes microdegrees as ints; intValue truncates toward zero, so latitude 51.5074
        // becomes 51507400 and longitude -0.1278 becomes -127800.
        Double longPos = longitude * 1000000;
        Double latPos = latitude * 1000000;
        GeoPoint p = new GeoPoint(latPos.intValue(), longPos.intValue());
        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
        MarkerOverlay itemizedoverlay = new MarkerOverlay(drawable);
        OverlayItem overlayitem = new OverlayItem(p, label, label);
        mapView.getController().animateTo(p);
        // The span is also in microdegrees, so 10000 asks for about 0.01 degree of latitude and of
        // longitude.
        mapView.getController().zoomToSpan(10000, 10000);
        itemizedoverlay.addItem(overlayitem);
        mapOverlays.add(itemizedoverlay);
    }

    @Override
    protected boolean isRouteDisplayed() {
        // No route is drawn on this map.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {

        case R.id.mnu_find_address:
            Geocoder geocoder = new Geocoder(MapViewActivity.this, Locale.getDefault());
            try {
                // At most one address is asked for. A null or empty result opens nothing.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    // The query uses 0,0 as its point so the viewer searches by the encoded
                    // address text.
                    Uri uri = Uri.parse("geo:0,0?q=" + Uri.encode(AddressUtils.formatAddress(addresses.get(0))));
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            } catch (IOException e) {
                ErrorReporter.report(e);
            }
            // The item counts as handled even when the lookup fails or finds nothing.
            handled = true;
            break;
        }

        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9000 finishes the map; all other results are ignored.
        if (requestCode == 9000) {
            finish();
        }
    }
}
