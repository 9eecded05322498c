/*
 * Parses an XML string into one PurchaseUser and a list of Purchase records in a single SAX pass
 * through an inner handler. A "user" element at any depth sets the user, and each "purchase"
 * directly under the root appends a record. A "pay" element fills payment fields on the most
 * recent record, and text inside a "message" element is appended to that record's message. Parsing
 * never touches needOrder, so it is false after the parsing constructor but true from the no-arg
 * one.
 */
package com.bridefen.android.models;

import com.bridefen.android.exception.BrideFenParseException;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PurchaseList implements Serializable{
	private static final long serialVersionUID = -3812918067131437746L;
	private PurchaseUser user;
	/**
	 * Null until a parse starts; startDocument gives it a new list.
	 */
	private List<Purchase> purchases = null;
	private int count = 0;
	private boolean needOrder;
	public boolean isNeedOrder() {
		return needOrder;
	}
	public void setNeedOrder(boolean needOrder) {
		this.needOrder = needOrder;
	}
	public int getCount() {
		return count;
	}
	public PurchaseUser getUser() {
		return user;
	}
	public List<Purchase> getPurchases() {
		return purchases;
	}
	private class PurchaseHandler extends DefaultHandler{
		private Stack<String> tagStack = new Stack<String>();
		/**
		 * Name of the element most recently opened, falling back to qName when localName is empty.
		 */
		private String currentTag = null;
        @Override
        public void startDocument() throws SAXException {
        	purchases = new ArrayList<Purchase>();
        }
        @Override
        public void startElement(String uri, String localName, String qName,
                Attributes attributes) throws SAXException {
        	if (localName != null && localName.length()>0) {
        		currentTag = localName;
			}else {
				currentTag = qName;
			}
        	if (currentTag != null && currentTag.length()>0) {
        		tagStack.push(currentTag);
			}
            // No depth check, so a later user element replaces an earlier one.
            if ("user".equalsIgnoreCase(currentTag)){ 
        		user = new PurchaseUser();
            	user.parseXmlAttrs(attributes);
    		}
            // Size 2 means the purchase element is a direct child of the root.
            if ("purchase".equalsIgnoreCase(currentTag) && tagStack.size()==2) {
            	Purchase purchase = new Purchase();
            	purchase.parseXmlAttrs(attributes);
            	purchases.add(purchase);
			}
            // Writes into the last purchase, so a pay element has to come after one. For example,
            // unit="2" fee="9.5" sets unit 2 and fee 9.5f. Attribute names match
            // case-insensitively, and non-numbers throw.
            if ("pay".equalsIgnoreCase(currentTag)) {
            	Purchase purchase = purchases.get(purchases.size()-1);
                for (int i = 0; i < attributes.getLength(); i++) {
                	if (attributes.getLocalName(i).equalsIgnoreCase("no")) {
                		purchase.setPay_no(attributes.getValue(i));
					}else if (attributes.getLocalName(i).equalsIgnoreCase("unit")) {
                		purchase.setPay_unit(Integer.parseInt(attributes.getValue(i)));
					}else if (attributes.getLocalName(i).equalsIgnoreCase("fee")) {
                		purchase.setPay_fee(Float.parseFloat(attributes.getValue(i)));
					}
				}
			}
           
        }
        @Override
        public void characters(char[] ch, int start, int length)
        		throws SAXException {
        	// SAX may split text, so chunks are appended. The text is stored only when the
        	// innermost open element is exactly "message", matched case-sensitively.
        	if (purchases != null && purchases.size()>=1) {
        		Purchase p = purchases.get(purchases.size()-1);
            	String str = p.getMessage();
            	if (str == null) {
            		str = "";
				}
				str = str+new String(ch,start,length);
				if (tagStack != null && "message".equals(tagStack.peek())) {
					if (purchases.size()>0) {
						purchases.get(purchases.size()-1).setMessage(str);
					}
				}
			}
        }
        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
        	// Uses the same qName fallback as startElement, so each push gets its pop.
        	if (localName == null || localName.length()<=0) {
        		localName = qName;
			}
        	if (localName != null && localName.length()>0) {
        		tagStack.pop();
			}
        }
		@Override
		public void endDocument() throws SAXException {
			// count is the number of purchase records collected.
			count = purchases.size();
		}
        
	}
	
	public PurchaseList(){
		count = 0;
		needOrder = true;
	}
	
	/**
	 * Any parse failure, including a non-numeric attribute, is rethrown as BrideFenParseException.
	 */
	public PurchaseList(String retStr) throws BrideFenParseException {
		// getBytes uses the platform default charset; a failure on close is ignored.
		ByteArrayInputStream inputStringStream = new ByteArrayInputStream(retStr.getBytes());
		try {
			SAXParserFactory mSaxParserFactory = SAXParserFactory.newInstance();
			SAXParser mSaxParser = mSaxParserFactory.newSAXParser();
			PurchaseHandler tPurchaseHandler = new PurchaseHandler();
			mSaxParser.parse(inputStringStream, tPurchaseHandler);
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
