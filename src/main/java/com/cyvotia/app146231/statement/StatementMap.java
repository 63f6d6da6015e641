/*
 * Holds the parsed statements that AssetScriptLoader passes to runScripts.
 */
package com.cyvotia.app146231.statement;

import java.util.Map;

public final class StatementMap {
	private Map statements;

	public final Map getStatements() {
		return statements;
	}

	public final void setStatements(Map statements) {
		this.statements = statements;
	}
}
