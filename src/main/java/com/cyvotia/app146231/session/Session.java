/*
 * Persistable analytics session holding start and end times, a SessionType and a string map of
 * parameters. toMap and restore convert between these fields and the stored map. A missing or
 * unparseable type falls back to OPEN. The two-argument constructors pass the "session_" prefix to
 * the storage base class.
 */
package com.cyvotia.app146231.session;

import com.cyvotia.app146231.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

	/**
	 * Both times use -1 to mean "not set"; start() sets startTime and resets endTime to -1.
	 */
	private long startTime = -1L, endTime = -1L;

	private boolean started = false;

	private SessionType type = SessionType.OPEN;
	
	protected final Map params = new HashMap();

	public Session(final SessionType type) {
		// Builds a unique-ish name from the lowercase type and the current millisecond clock, e.g.
		// "open" followed by the millis value, so sessions created in different milliseconds get
		// different names.
		this(type.name().toLowerCase() + System.currentTimeMillis(), type);
	}

	public Session(final String name, final SessionType type) {
		super(name, "session_");
		this.type = type;
	}

	protected Session(final String name) {
		super(name);
	}

	@Override
	public final Map toMap() {
		params.put("startTimeMS", String.valueOf(startTime));
		params.put("endTimeMS", String.valueOf(endTime));
		params.put("sessionType", type.name());
		return params;
	}

	@Override
	public final void restore(final Map params) {
		// Missing keys default to -1; a present but non-numeric value throws NumberFormatException
		// from here.
		this.startTime = (params.get("startTimeMS") == null ? -1L : Long
				.parseLong((String) params.get("startTimeMS")));
		this.endTime = (params.get("endTimeMS") != null ? Long
				.parseLong((String) params.get("endTimeMS")) : -1L);
		final String typeName = (String) params.get("sessionType");
		if (typeName != null) {
			try {
				this.type = SessionType.valueOf(typeName);
			} catch (Exception ex) {
				ex.printStackTrace();
				this.type = SessionType.OPEN;
			}
		}
	}

	public final long getStartTime() {
		return startTime;
	}

	public final void start() {
		this.startTime = System.currentTimeMillis();
		this.endTime = -1L;
		this.started = true;
	}

	public boolean isPending() {
		return true;
	}

	public final SessionType getType() {
		return type;
	}
}
