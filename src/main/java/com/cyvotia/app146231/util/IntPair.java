/*
 * Mutable pair of ints with public fields; both are zero until set.
 */
package com.cyvotia.app146231.util;

public final class IntPair {
	public int first;
	public int second;
}
