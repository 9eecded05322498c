/*
 * Fills type, opf, securekey and previewPages from XML in one SAX pass; the constructor hands the
 * string to an inner handler that writes into the enclosing instance. The handler's stack of
 * element names gives depth. A second-level "online" element is read by parseXmlAttrs, and a
 * third-level "previewpages" creates a new PreviewPages. Each "page" element is added to the
 * current PreviewPages, so the XML is expected to open previewpages before its pages.
 */
package com.bridefen.android.models;

import com.bridefen.android.exception.BrideFenParseException;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Online settings parsed from XML: the attributes of the second-level "online" element
 * and the pages listed under its "previewpages" child.
 */
public class OnLine  implements Serializable  {
	/**
	 * A fixed id keeps the serialized form stable across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -6413451100107523268L;
	private int type;
	private String opf;
	private String securekey;
	private PreviewPages previewPages;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getOpf() {
		return opf;
	}
	public void setOpf(String opf) {
		this.opf = opf;
	}
	public String getSecurekey() {
		return securekey;
	}
	public void setSecurekey(String securekey) {
		this.securekey = securekey;
	}
	public PreviewPages getPreviewPages() {
		return previewPages;
	}
	public void setPreviewPages(PreviewPages previewPages) {
		this.previewPages = previewPages;
	}
	
	/**
	 * Parses the XML in one pass. Any failure, including a non-numeric "type" attribute, is
	 * rethrown as BrideFenParseException.
	 */
	public OnLine(String xml) throws BrideFenParseException{
		// getBytes uses the platform default charset.
		ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(xml.getBytes());
		try {
			SAXParserFactory tSaxParserFactory = SAXParserFactory.newInstance();
			SAXParser tSaxParser = tSaxParserFactory.newSAXParser();
			PreviewPagesHandler tPreviewPagesHandler = new PreviewPagesHandler();
			tSaxParser.parse(tInputStringStream, tPreviewPagesHandler);
		} catch (Exception e) {
			throw new BrideFenParseException(e);
		} finally {
			try {
				tInputStringStream.close();
				} catch (Throwable e) {
			}
		}
	}
	

	public OnLine(){
		// Strings start empty rather than null; type stays 0 and previewPages stays null.
		opf = "";
		securekey = "";
	}
	private class PreviewPagesHandler extends DefaultHandler{
		/**
		 * Names of the open elements, root first; its size is the current depth.
		 */
		private Stack<String> mElementStack = new Stack<String>();

	    @Override
	    public void startDocument() throws SAXException {
	    }
	    @Override
	    public void endDocument() throws SAXException {
	    }
	    @Override
	    public void startElement(String namespaceURI, String localName,
	            String qName, Attributes attrs) throws SAXException {
	    	// Falls back to qName when the parser gives no localName; endElement mirrors this so
	    	// pushes and pops match.
	    	if (localName == null || localName.length()<=0) {
	    		localName = qName;
			}
	    	if (localName != null && localName.length()>0) {
	    		mElementStack.push(localName);
			}
	        if ("online".equalsIgnoreCase(localName) && mElementStack.size()==2){ 
	        	parseXmlAttrs(attrs);
			} 
	        // A second third-level previewpages element replaces the earlier object and drops its
	        // pages.
	        if ("previewpages".equalsIgnoreCase(localName) && mElementStack.size()==3){
	        	previewPages = new PreviewPages();
	        }
	        // Unlike the other checks, this one is case-sensitive and has no depth test, so a
	        // "page" element at any depth is added.
	        if ("page".equals(localName)) {
	        	Page tPage = new Page();
	        	tPage.parseXmlAttrs(attrs);
	        	previewPages.AddPage(tPage);
			}
	    }
	    @Override
	    public void endElement(String namespaceURI, String localName, String qName)
	            throws SAXException {
	    	if (localName == null || localName.length()<=0) {
	    		localName = qName;
			}
	    	if (localName != null && localName.length()>0) {
	    		mElementStack.pop();
			}
	    }
	}
	/**
	 * Public, so it is callable outside parsing too. Attributes other than the three known ones
	 * are ignored, null attrs changes nothing, and a non-numeric type throws
	 * NumberFormatException.
	 */
	public void parseXmlAttrs(Attributes attrs) {
		if (attrs != null) {
			for (int i = 0; i < attrs.getLength(); i++) {
				if (attrs.getLocalName(i).equals("type")) {
					setType(Integer.parseInt(attrs.getValue(i)));
				}else if (attrs.getLocalName(i).equals("opf")) {
					setOpf(attrs.getValue(i));
				}else if (attrs.getLocalName(i).equals("securekey")) {
					setSecurekey(attrs.getValue(i));
				}
			}
		}
	}
}
