/*
 * Mutable record of a key, a label and a position. Equality and hash use only key, so entries with
 * the same key but different positions or labels are equal.
 */
package com.cyvotia.app146231.history;

public final class HistoryEntry {
	public String key;
	public int position;
	public String label;

	public HistoryEntry() {}

	public final int hashCode() {
		final int prime = 31;

		int result = 1;
		// A null key hashes as 0.
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}

	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		HistoryEntry other = (HistoryEntry) obj;
		if (key == null) {
			if (other.key != null) {
				return false;
			}
		} else if (!key.equals(other.key)) {
			return false;
		}

		return true;
	}

}
