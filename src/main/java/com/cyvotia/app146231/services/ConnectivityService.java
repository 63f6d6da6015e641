/*
 * Holds the current connection state so that other code can read it and update it.
 */
package com.cyvotia.app146231.services;

import android.content.Context;

import com.cyvotia.app146231.util.ConnectivityUtils;

public final class ConnectivityService extends ServiceBase
{
    private ConnectionState connectionState = ConnectionState.CONNECTED;
    
    public final ConnectionState getConnectionState()
    {
        return connectionState;
    }

    public final void setConnectionState(ConnectionState state)
    {
        connectionState = state;
    }
    
    @Override
    protected final synchronized boolean initialize(Context context)
    {
    	// Start never sets DISCONNECTED. Without airplane mode the state is CONNECTED whether or
    	// not a network is up; only setConnectionState can set DISCONNECTED.
    	if(ConnectivityUtils.isAirplaneModeOn(context))
        {
            connectionState = ConnectionState.AIRPLANE_MODE;
        }
        else
        {
             connectionState = ConnectionState.CONNECTED;
        }
        
    	return true;
    }
}
