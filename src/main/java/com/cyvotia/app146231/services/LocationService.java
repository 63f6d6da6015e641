/*
 * Keeps the latest network location fix. At start it subscribes to the network provider only if
 * coarse location permission is granted, and onStop unsubscribes. Readers get null until the first
 * fix arrives.
 */
package com.cyvotia.app146231.services;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Basic location service for obtaining the current network location
 *
 */
public final class LocationService extends ServiceBase implements LocationListener
{	
 	private Location lastLocation;

    @Override
    protected final boolean initialize(Context context)
    {
    	if (context.getPackageManager().checkPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED)
		{
		    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		    // A minimum time of 0 ms and a minimum distance of 0 m ask for every update that the
		    // provider sends.
		    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, this);
		}
    	return true;
    }

    @Override
    protected final void onStop(Context context)
    {
    	// updates stop with the service; the next start requests them again
    	((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }
    
	@Override
	public final void onLocationChanged(Location location)
	{
			// Replaces the previous fix every time, with no comparison of accuracy or age.
			lastLocation = location;
	}

	@Override
	public final void onProviderDisabled(String provider)
	{
		//nothing
	}

	@Override
	public final void onProviderEnabled(String provider)
	{
		//nothing
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras)
	{
		//nothing
	}
	
	public final Location getLastLocation()
	{
		return lastLocation;
	}
}
