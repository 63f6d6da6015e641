/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyvotia.app146231.ads.adupon;

public final class AduponConstants {
	
	
}
