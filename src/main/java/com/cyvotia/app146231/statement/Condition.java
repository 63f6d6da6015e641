/*
 * Comparison a dependency statement names in its condition text, matched by exact name.
 */
package com.cyvotia.app146231.statement;

public enum Condition {
	equal,
	greaterthan,
	greaterthanequal,
	lessthanequal,
	lessthan,
	notequal,
	exists,
	column_exists
}
