/*
 * Builds a comment list from an XML string in one SAX pass: the constructor hands the string to an
 * inner handler that writes straight into this object's fields. The handler keeps a stack of open
 * element names, so depth decides what counts. A second-level "comments" element gives total, each
 * "comment" directly under it becomes a Comment built from its attributes, and text inside that
 * comment is appended to its content. At document end, count is set to the number of comments
 * collected.
 */
package com.bridefen.android.models;

import com.bridefen.android.exception.BrideFenParseException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CommentList {
	private int total;
	private int count;
	
	/**
	 * Stays null after the no-arg constructor; startDocument replaces it with a fresh list at the
	 * start of each parse.
	 */
	private List<Comment> comments = null;

	public List<Comment> getComments() {
		return comments;
	}

	public int getCount() {
		return count;
	}


	public int getTotal() {
		return total;
	}

	public void setCount(int count) {
		this.count = count;
	}

	private class CommentHandler extends DefaultHandler{
		/**
		 * Names of the currently open elements, root at index 0; the depth checks below rely on
		 * its size.
		 */
		private Stack<String> tagStack = new Stack<String>();
        @Override
        public void startDocument() throws SAXException {
        	comments = new ArrayList<Comment>();
        }
        @Override
        public void startElement(String uri, String localName, String qName,
                Attributes attributes) throws SAXException {
        	// A parser that is not namespace-aware may report an empty localName, so qName is
        	// used; endElement applies the same rule, keeping pushes and pops balanced.
        	if (localName == null || localName.length()<=0) {
        		localName = qName;
			}
        	if (localName != null && localName.length()>0) {
        		tagStack.push(localName);
			}
            // Size 2 means "comments" is a direct child of the root; a non-numeric total throws
            // NumberFormatException, which the constructor wraps.
            if ("comments".equalsIgnoreCase(localName) && tagStack.size()==2){ 
            	for (int i = 0; i < attributes.getLength(); i++) {
            		if (attributes.getLocalName(i).equals("total")) {
            			total = Integer.parseInt(attributes.getValue(i));
            		}
            	}
    		}
            // For example <r><comments><comment/></comments></r> gives the stack r, comments,
            // comment: size 3 with "comments" at index 1.
            if ("comment".equalsIgnoreCase(localName) && tagStack.size()==3 && "comments".equalsIgnoreCase(tagStack.get(1))) {
				Comment comment = new Comment();
				comment.parseXmlAttrs(attributes);
				comments.add(comment);
			}
            
        }
        @Override
        public void characters(char[] ch, int start, int length)
        		throws SAXException {
        	// Text inside a collected comment element is appended to the latest comment's content.
        	if (comments != null && comments.size()>=1 && tagStack.size()>=3
        			&& "comments".equalsIgnoreCase(tagStack.get(1)) && "comment".equalsIgnoreCase(tagStack.get(2))) {
        		// SAX may split one text run into several calls, so each chunk is appended rather
        		// than replacing the content.
        		Comment p = comments.get(comments.size()-1);
            	String str = p.getContent();
            	if (str == null) {
            		str = "";
				}
				str = str+new String(ch,start,length);
				if (comments.size()>0) {
					comments.get(comments.size()-1).setContent(str);
				}
			}
        }
        @Override
        public void endElement(String uri, String localName, String qName)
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
			// count is the number actually parsed, while total is whatever the attribute said; the
			// two may differ.
			setCount(comments.size());
		}
        
	}
	public CommentList(){
		comments = null;
		setCount(0);
	}
	
	/**
	 * Any parse failure, including a non-numeric total, is rethrown as BrideFenParseException.
	 */
	public CommentList(String retStr) throws BrideFenParseException {
		// getBytes uses the platform default charset.
		ByteArrayInputStream inputStringStream = new ByteArrayInputStream(retStr.getBytes());
		try {
			SAXParserFactory mSaxParserFactory = SAXParserFactory.newInstance();
			SAXParser mSaxParser = mSaxParserFactory.newSAXParser();
			CommentHandler tCommentHandler = new CommentHandler();
			mSaxParser.parse(inputStringStream, tCommentHandler);
		} catch (Exception e) {
			throw new BrideFenParseException(e);
		} finally {
			try {
				inputStringStream.close();
				} catch (Throwable e) {
			}
		}
	}

}
