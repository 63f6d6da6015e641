/*
 * Holds a one-element array containing the attribute id R.attr.mbannel_size.
 */
package com.cyvotia.app146231;

public final class AttrIds {
	public static final int[] attrIds = 
			{
		R.attr.mbannel_size
			};
}
