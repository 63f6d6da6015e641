package com.cyvotia.app146231.services;

/**
 * Airplane mode, or else whether a network is connected.
 */
public enum ConnectionState
{
	CONNECTED,
	AIRPLANE_MODE,
	DISCONNECTED
}
