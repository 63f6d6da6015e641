/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package com.cyvotia.app146231.cache.marker;

public interface Marker {

}
