/*
 * Type of value a dependency statement's query returns, matched by exact name.
 */
package com.cyvotia.app146231.statement;

public enum ValueType {
	string,
	integer,
	bool
}
