package com.cyvotia.app146231.services;

/**
 * Only airplane mode is detected; every other state counts as CONNECTED.
 */
public enum ConnectionState
{
	CONNECTED,
	AIRPLANE_MODE
}
