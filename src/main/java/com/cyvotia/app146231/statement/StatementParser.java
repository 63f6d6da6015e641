/*
 * Collects statement elements from a SAX stream into a map keyed by their id attribute, in
 * document order. startElement copies each statement's attributes, characters gathers the
 * statement's text as its name, and any endElement stops text collection.
 */
package com.cyvotia.app146231.statement;

import com.cyvotia.app146231.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class StatementParser extends DefaultHandler
{
	private final Map statements = new LinkedHashMap();
	private Statement currentStatement = null;

	public final void startElement(final String uri, final String localName, final String qName, final Attributes attributes)
	{
		// Matches the local name ignoring case, so "Statement" also counts.
		if (localName.equalsIgnoreCase("statement"))
		{
			// new statement
		    currentStatement = new Statement();
		    currentStatement.setId(attributes.getValue("id"));
		    currentStatement.setDependsOn(attributes.getValue("depends"));
		    currentStatement.setExpectedValue(attributes.getValue("result"));
		    currentStatement.setReturnType(attributes.getValue("type"));
		    currentStatement.setCondition(attributes.getValue("condition"));
		    currentStatement.setMode(attributes.getValue("mode"));
		    currentStatement.setComment(attributes.getValue("runat"));

		    if (!StringUtils.isEmpty(attributes.getValue("column_name"))) 
		    {
		    	currentStatement.setColumn(attributes.getValue("column_name"));
		    }
		    
		    if (!StringUtils.isEmpty(attributes.getValue("dependent"))) 
		    {
		    	// Boolean.parseBoolean yields true only for "true" in any letter case; "yes", for
		    	// example, gives false.
		    	currentStatement.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
		    }
		    
		    // A repeated id replaces the earlier statement but keeps the first statement's
		    // position in the map's order.
		    statements.put(currentStatement.getId(), currentStatement);
		}
	}

	public final void characters(final char[] ch, final int start, final int length)
	{
		if (currentStatement != null)
		{
			// Text may arrive in several chunks, so each chunk is appended to the name as it is.
			String text = new String(ch, start, length);

			if (text.length() > 0)
			{
				if(currentStatement.getName() == null)
				{
					currentStatement.setName(text);
				}
				else
				{
					// For example, the chunks "SELECT " and "1" give the name "SELECT 1".
					currentStatement.setName(currentStatement.getName() + text);
				}
			}
		}
	}

	/**
	 * Runs for every closing tag, including a nested child's, so text that follows a child element
	 * inside a statement is not added to the statement's name.
	 */
	public final void endElement(final String uri, final String localName, final String qName)
	{
		// Text after a statement's end belongs to no statement.
		currentStatement = null;
	}

	public final Map getStatements()
	    {
		    // Returns the map itself, so a caller's changes to it show up here.
		    return statements;
	    }

}
