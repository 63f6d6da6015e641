/*
 * Parses an XML asset of statements with a namespace-aware SAX parser and hands them to
 * runScripts, returning how many ran without error. Subclasses supply the query, update and insert
 * calls that runScripts uses.
 */
package com.cyvotia.app146231.statement;

import android.content.Context;

import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.error.FatalException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Executes the statements defined in an XML asset file.
 *
 */
public abstract class AssetScriptLoader extends ScriptRunner {
	private String assetName;
	
	public AssetScriptLoader(String assetName){
		this.assetName = assetName;
	}
	
	/**
	 * Any failure while opening or parsing, such as a missing asset or malformed XML, is rethrown
	 * as FatalException, so no statements run from a partly read file; a failure to close the
	 * stream is only reported.
	 */
	public final int loadFromAssets(Context context) throws FatalException {
		InputStream is = null;
		StatementMap statementMap = null;
		
		try {
			is = context.getAssets().open(this.assetName);
			
			StatementParser parser = new StatementParser();
			XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
			xmlReader.setContentHandler(parser);
			xmlReader.parse(new InputSource(is));
			
			statementMap = new StatementMap();
			statementMap.setStatements(parser.getStatements());
		} catch(Exception e) {
			throw new FatalException(e);
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch(IOException ex) {
					ErrorReporter.report(ex);
				}
			}
		}
		// statementMap is set by this point, because any earlier failure has already thrown.
		return this.runScripts(statementMap.getStatements());
	}
}
