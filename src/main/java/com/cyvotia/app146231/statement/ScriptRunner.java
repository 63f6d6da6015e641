/*
 * Runs a map of parsed statements against a backend that subclasses supply through query,
 * executeUpdate and executeInsert. A statement flagged dependent is never run on its own. It acts
 * as a check that another statement names in dependsOn, and that statement runs only if the
 * check's query result meets its condition and expected value. Each statement's name is the SQL
 * text handed to the backend. An exception thrown while running a statement is logged and does not
 * stop the rest.
 */
package com.cyvotia.app146231.statement;

import com.cyvotia.app146231.services.AdManagerService;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ScriptRunner {

	public abstract QueryResult query(String script);

	public abstract void executeUpdate(String script);

	public abstract void executeInsert(String script);

	/**
	 * Returns how many non-dependent statements ran without throwing.
	 */
	public final int runScripts(Map scripts) {
		// A LinkedHashMap keeps the order of scripts.values(); a repeated id replaces the earlier
		// statement but keeps its first position.
		Map independentScripts = new LinkedHashMap();
		for(Statement s : (Collection<Statement>)scripts.values()) {
			if(s.isDependent()) {
				continue;
			}
			independentScripts.put(s.getId(), s);
		}

		int success = 0;

		if(independentScripts.size() > 0) {
			for(Statement s : (Collection<Statement>)independentScripts.values()) {
				boolean execute = true;

				// A dependsOn id missing from the map is only warned about, and the statement runs
				// as if it had no dependency.
				if(s.getDependsOn() != null) {
					Statement dependsOn = (Statement)scripts.get(s.getDependsOn());
					if(dependsOn != null) {
						execute = this.checkDependency(dependsOn);
					} else {
						AdManagerService.getAdManager().warn("Statement ["+ s.getName() +"] with ID ["+ s.getId() +"] is said to depend on statement with ID ["+ s.getDependsOn() +"] but the latter could not be found.  The dependency will be ignored.");
					}
				}

				if(execute) {
					AdManagerService.getAdManager().info("Executing script: ["+ s.getName() +"].");

					try {
						// Only update and insert run SQL here; a null mode throws
						// NullPointerException and an unknown name IllegalArgumentException, both
						// caught below, logged and left out of the count.
						Mode mode = Mode.valueOf(s.getMode());
						if(mode.equals(Mode.update)) {
							executeUpdate(s.getName());
						}else if(mode.equals(Mode.insert)) {
							executeInsert(s.getName());
						}
						AdManagerService.getAdManager().info("Script: ["+ s.getName() +"] executed OK.");
						success++;
					} catch(Exception ex) {
						AdManagerService.getAdManager().error("Script error occurred on: "+ s.getName()+ ": "+ex.getMessage());
					}
				} else {
					AdManagerService.getAdManager().info("Script: ["+ s.getName() +"] will not be executed due to a failed dependency.");
				}
			}
		}
		return success;
	}

	/**
	 * Validates the dependency's return type, condition, expected value and mode in that order,
	 * then runs its query; any invalid setting logs an error and returns false, so the dependent
	 * statement is skipped.
	 */
	private boolean checkDependency(Statement s) {
		boolean ret = false;
		if(!s.isDependent()) {
			AdManagerService.getAdManager().warn("Dependent script ["+ s.getName()+ "] with id ["+s.getId()+ "] should designate dependent=\"true\" in configuration");
		}

		String expected = s.getExpectedValue();

		// The null check comes first because valueOf does not catch the NullPointerException that
		// Enum.valueOf throws for a null name.
		if(s.getReturnType() == null || valueOf(ValueType.class, s.getReturnType()) == null) {
			AdManagerService.getAdManager().error("Dependent script ["+ s.getName() + "] with id ["+s.getId()+ "] does not designate a valid return type ["+joinNames(ValueType.values())+"]. Statement will be ignored.");
			return ret;
		}

		ValueType returnType = valueOf(ValueType.class, s.getReturnType());

		if(s.getCondition() == null || valueOf(Condition.class, s.getCondition()) == null) {
			AdManagerService.getAdManager().error("Dependent script ["+ s.getName() + "] with id ["+s.getId()+ "] does not designate a valid condition ["+joinNames(Condition.values())+"]. Statement will be ignored.");
			return ret;
		}

		Condition condition = valueOf(Condition.class, s.getCondition());

		try {
			// Boolean.parseBoolean never throws and reads anything but "true", in any letter case,
			// as false, so only an integer expected value can fail this check.
			switch(returnType) {
			case bool:
			{
				// Check expected value is bool
				Boolean.parseBoolean(expected);

				switch(condition) {
				case equal:
				case exists:
				case column_exists:
					break;
				default:
					AdManagerService.getAdManager().error("Dependent script ["+ s.getName() + "] with id ["+s.getId()+ "] does not describe a valid condition ["+condition.name()+"] according to the return type ["+ returnType.name() + "].  Statement will be ignored.");
					return ret;
				}
				break;
			}
			case integer:
			{
				// Check expected value is Long
				Long.parseLong(expected);

				switch(condition) {
				case equal:
				case greaterthan:
				case greaterthanequal:
				case lessthan:
				case lessthanequal:
				case notequal:
					break;
				default:
					AdManagerService.getAdManager().error("Dependent script ["+ s.getName() + "] with id ["+s.getId()+ "] does not describe a valid condition ["+condition.name()+"] according to the return type ["+ returnType.name() + "].  Statement will be ignored.");
					return ret;
				}
				break;
			}
			}
		} catch(Exception e) {
			AdManagerService.getAdManager().error("Dependent script ["+ s.getName() + "] with id ["+s.getId()+ "] does not describe a valid return value ["+ expected +"] according to the return type ["+ returnType.name() + "].  Statement will be ignored.");
			return ret;
		}

		Mode mode = null;

		// A missing or unknown mode falls back to select, the only mode that runs a query below.
		if(s.getMode() == null) {
			AdManagerService.getAdManager().warn("Dependent script ["+ s.getName() + "] with id ["+s.getId()+ "] does not designate a valid mode ["+joinNames(Condition.values())+"].  Default mode ["+Mode.select.name()+"] will be used.");
			mode = Mode.select;
		} else {
			mode = valueOf(Mode.class, s.getMode());
			if(mode == null) {
				AdManagerService.getAdManager().warn("Invalid statement mode ["+ s.getMode() +"] for dependent statement ["+ s.getName() + "] with id ["+s.getId()+"].   Default mode ["+Mode.select.name()+"] will be used.");
				mode = Mode.select;
			}
		}

		if(mode == Mode.update) {
			switch(returnType) {
			case bool:
			case integer:
				break;
			default:
				AdManagerService.getAdManager().error("Dependent script ["+ s.getName() + "] with id ["+s.getId()+ "] does not designate a valid return type for mode ["+mode.name()+"]. Statement will be ignored.");
				return ret;
			}
		}

		// The result is closed in finally even when reading a row throws.
		QueryResult results = null;
		try {
			switch(mode) {
			case select:
			{
				AdManagerService.getAdManager().info("Executing dependency script ["+ s.getName() +"]");
				results = query(s.getName());

				switch(returnType) {
				case bool:
				{
					boolean b = false;
					switch(condition) {
					case equal:
						// With no rows, equal passes only when false was expected: expected
						// "false" on an empty result gives true, expected "true" gives false.
						if(results.hasRow()){
							b = results.nextBoolean();
							ret = (b == Boolean.parseBoolean(expected));
						} else{
							ret = !Boolean.parseBoolean(expected);
						}
						break;
					case exists:
						// exists compares whether any row came back with the expected boolean, so
						// expected "false" passes on an empty result.
						ret = results.hasRow() == Boolean.parseBoolean(expected);
						break;
					case column_exists:
						b = results.hasColumn(s.getColumn());
						ret = b == Boolean.parseBoolean(expected);
						break;
					default:
						break;
					}
					break;
				}
				case integer:
				{
					long val = Long.parseLong(expected);
					long result = 0;
					// An empty result counts as 0, e.g. greaterthan with expected "0" passes when
					// the query returns 3 and fails when it returns no rows.
					if(results.hasRow()) {
						result = results.nextLong();
					}

					switch(condition) {
					case equal:
						ret = (result == val);
						break;
					case greaterthan:
						ret = (result > val);
						break;
					case greaterthanequal:
						ret = (result >= val);
						break;
					case lessthan:
						ret = (result < val);
						break;
					case lessthanequal:
						ret = (result <= val);
						break;
					case notequal:
						ret = (result != val);
						break;
					}
					break;
				}
				default:
					break;
				}
				break;
			}
			default:
				break;
			}
		} finally {
			if(results != null) {
				results.close();
			}
		}
		return ret;
	}

	/**
	 * The constant of that name, or null when there is none.
	 */
	private static <T extends Enum<T>> T valueOf(Class<T> type, String name) {
		try {
			return Enum.valueOf(type, name);
		} catch(IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Joins constant names with commas and no spaces, e.g. "string,integer,bool" for ValueType,
	 * for use in error messages.
	 */
	private static String joinNames(Enum[] enums) {
		StringBuffer b = new StringBuffer();
		for(int i=0; i < enums.length; i++) {
			if(i > 0){
				b.append(",");
			}
			b.append(enums[i].name());
		}
		return b.toString();
	}
}
