/*
 * Ways a statement's SQL is run, matched by exact name against its mode text.
 */
package com.cyvotia.app146231.statement;

public enum Mode {
	select,
	update,
	insert
}
