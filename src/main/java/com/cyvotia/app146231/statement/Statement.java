/*
 * One parsed statement: its name holds the SQL text that ScriptRunner runs. The string fields
 * mode, returnType and condition are matched against the Mode, ValueType and Condition constant
 * names when the statement runs. Equality and hash use only the id, so two statements with the
 * same id count as equal whatever their SQL.
 */
package com.cyvotia.app146231.statement;

public final class Statement {

	private String id;
	private String name;
	private String mode;
	private String returnType;
	private String expectedValue;
	/**
	 * Id of another statement in the same map whose check must pass before this one runs.
	 */
	private String dependsOn;
	private String condition;
	private String comment;
	/**
	 * When true, the statement is never run on its own, only as another statement's check.
	 */
	private boolean dependent = false;
	/**
	 * Column name tested by the column_exists condition.
	 */
	private String column;

	public final String getDependsOn() {
		return dependsOn;
	}

	public final void setDependsOn(String dependsOn) {
		this.dependsOn = dependsOn;
	}

	public final String getCondition() {
		return condition;
	}

	public final void setCondition(String condition) {
		this.condition = condition;
	}

	public final String getExpectedValue() {
		return expectedValue;
	}

	public final void setExpectedValue(String expectedValue) {
		this.expectedValue = expectedValue;
	}

	public final String getReturnType() {
		return returnType;
	}

	public final void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getMode() {
		return mode;
	}

	public final void setMode(String mode) {
		this.mode = mode;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final boolean isDependent() {
		return dependent;
	}

	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}

	public final void setComment(String comment) {
		this.comment = comment;
	}

	public final String getColumn() {
		return column;
	}

	public final void setColumn(String column) {
		this.column = column;
	}

	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Gives 31 for a null id and 31 plus the id's hash otherwise.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	public final boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(obj == null)
			return false;
		if(getClass() != obj.getClass())
			return false;
		Statement other = (Statement) obj;
		if(id == null) {
			if(other.id != null)
				return false;
		} else if(!id.equals(other.id))
			return false;
		return true;
	}
}
