/*
 * Abstract base for parsers that build a Feed from a URL and its input stream.
 */
package com.cyvotia.app146231.feed;

import com.cyvotia.app146231.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser
{

    public FeedParser()
    {
    }

    public abstract Feed parse(String url, InputStream inputstream)
        throws SAXException, ParserConfigurationException;
}
