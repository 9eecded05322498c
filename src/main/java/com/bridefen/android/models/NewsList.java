/*
 * Turns an XML string into a list of NewsContent items in one SAX pass, with an inner handler
 * writing into this object's public fields. A stack of open element names gives depth. Each
 * third-level "news" element adds an item filled from its attributes. A "picture" element directly
 * under such an item supplies that item's picture url. When the document ends, count is set from
 * the list size.
 */
package com.bridefen.android.models;

import android.text.TextUtils;
import android.util.Log;

import com.bridefen.android.exception.BrideFenParseException;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NewsList {
	
	public int getCount() {
		return count;
	}

	public List<NewsContent> getNews() {
		return news;
	}
	/**
	 * Public and written directly by the handler at document end; the no-arg constructor sets it
	 * to 0.
	 */
	public int count;
	
	
	@Override
	public String toString() {
		// Gives an empty string while news is null; otherwise it gives "[a;b;]", with a separator
		// after every item, including the last.
		StringBuilder b = new StringBuilder();
		if (news != null) {
			b.append("[");
			for (NewsContent n : news) {
				b.append(n.toString()).append(";");
			}
			b.append("]");
		}
		return b.toString();
	}
	/**
	 * Null until a parse starts, when startDocument gives it a new list.
	 */
	public List<NewsContent> news;

	private class NewsHandler extends DefaultHandler{
		private Stack<String> tagStack = new Stack<String>();
	    @Override
	    public void startDocument() throws SAXException {
	    	news = new ArrayList<NewsContent>();
	    }
	    @Override
	    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
	    	// Falls back to qName when localName is empty; endElement uses the same rule so the
	    	// stack stays balanced.
	    	if (localName == null || localName.length()<=0) {
	    		localName = qName;
			}
	    	if (localName != null && localName.length()>0) {
	    		tagStack.push(localName);
			}
	        // Only depth is checked here (root, any element, news), not the parent's name.
	        if ("news".equalsIgnoreCase(localName) && tagStack.size()==3){ 
	    		NewsContent p = new NewsContent();
	    		for (int i = 0; i < attributes.getLength(); i++) {
					// Unknown attributes are ignored; a non-numeric id throws
					// NumberFormatException and aborts the whole parse.
					if (attributes.getLocalName(i).equals("id")) {
						p.setId(Integer.parseInt(attributes.getValue(i)));
					} else if (attributes.getLocalName(i).equals("name")) {
						p.setName(attributes.getValue(i));
					} else if (attributes.getLocalName(i).equals("author")) {
						p.setAuthor(attributes.getValue(i));
					} else if (attributes.getLocalName(i).equals("description")) {
						p.setDescription(attributes.getValue(i));
					}else if (attributes.getLocalName(i).equals("time")) {
						SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						try {
							p.setTime(mDateFormat.parse(attributes.getValue(i)));
						} catch (ParseException e) {
							Log.e("NewsContentList", e.getLocalizedMessage());
							p.setTime(new Date());
						}
					}else if (attributes.getLocalName(i).equals("channels")) {
						p.setChannels(attributes.getValue(i));
					}
					else if (attributes.getLocalName(i).equals("url")) {
						p.setUrl(attributes.getValue(i));
					}
				}
	    		news.add(p);
    		}
	        // Only the first picture url of a news item is kept
	        if ("picture".equalsIgnoreCase(localName) && tagStack.size()==4 && "news".equalsIgnoreCase(tagStack.get(2))) {
	            for (int i = 0; i < attributes.getLength(); i++) {
	            	// The last list item is the news element at stack index 2, and the isEmpty
	            	// check keeps the first url against any later ones.
	            	if (attributes.getLocalName(i).equals("url") && TextUtils.isEmpty(news.get(news.size()-1).getPictureUrl())) {
	            		news.get(news.size()-1).setPictureUrl(attributes.getValue(i));
	            	} 
				}
		        
			}
	    }
	    @Override
	    public void endElement(String namespaceURI, String localName, String qName)
	            throws SAXException {
	    	if (localName == null || localName.length()<=0) {
	    		localName = qName;
			}
	    	if (localName != null && localName.length()>0) {
	    		tagStack.pop();
			}
	    }
		@Override
		public void endDocument() throws SAXException {
			count = news.size();
		}
	}

	public NewsList(){
		count = 0;
	}
	
	/**
	 * Any parse failure is rethrown as BrideFenParseException.
	 */
	public NewsList(String retStr) throws BrideFenParseException {
		ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(retStr.getBytes());
		try {
			SAXParserFactory tSaxParserFactory = SAXParserFactory.newInstance();
			SAXParser tSaxParser = tSaxParserFactory.newSAXParser();
			NewsHandler tNewsHandler = new NewsHandler();
			tSaxParser.parse(tInputStringStream, tNewsHandler);
		} catch (Exception e) {
			throw new BrideFenParseException(e);
		} finally {
			try {
				tInputStringStream.close();
			} catch (Throwable e) {
			}
		}
	}
}
