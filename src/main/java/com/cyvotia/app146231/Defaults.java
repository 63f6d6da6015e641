/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyvotia.app146231;

public final class Defaults {
}
