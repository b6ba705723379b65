/*
 * Holds a validated tag name and a map of attribute names to values. Document reads both to write
 * start tags, and getText renders the element as an empty self-closing tag such as <br class="x"
 * />; values are entity-escaped only when written.
 */
package org.dravirix.xml;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Element extends XmlContent implements Cloneable{
	
	private static final long serialVersionUID = -4208839732216090823L;
	
	private final String label;
	/**
	 * Live map returned by getAttributes, so changes made through it show up in later output.
	 */
	private Map<String, String> attributes;
	
	protected Element(String label) throws IllegalContentException
	{
		
		if(Element.isValid(label)) {
			this.label = label;
			this.attributes = new HashMap<String, String>();
		}
		else
			throw new IllegalContentException("The string " + label + " is illegal as a XML tag");
	}
	
	/**
	 * Only the name is checked; a repeated name replaces the earlier value, and the value is
	 * escaped only at output.
	 */
	public void addAttribute(String name, String value) throws IllegalContentException {
		
		if(Element.isValid(name))
			this.attributes.put(name, value);
		else
			throw new IllegalContentException("The string " + name + " is illegal as a XML attribute name");
		
	}
	
	public String getLabel() {
		return label;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}
	
	public String getText()
	{
		StringBuilder strBuilder = new StringBuilder();
		
		strBuilder.append('<').append(this.getLabel());
		
		for(String name : this.attributes.keySet())
		{
			strBuilder.append(' ').append(name).append("=\"").append(escapeAttributeValue(this.attributes.get(name))).append('"');
		}
		
		strBuilder.append(" />");
		
		return strBuilder.toString();
	}

	/**
	 * Accepts one or more ASCII letters, digits, hyphens, underscores, dots or colons: my-tag and
	 * ns:item pass, while a b and the empty string fail. A null argument throws
	 * NullPointerException.
	 */
	public static boolean isValid(String content)
	{
		boolean isValid = true;
		
		if(!content.matches("[a-zA-Z0-9\\-_\\.\\:]+")) isValid = false;
		
		return isValid;
	}
	
	/**
	 * Same four escapes as in Document.
	 */
	private static String escapeAttributeValue(String value)
	{
		if(value == null) return null;
		StringBuilder sb = new StringBuilder(value.length());
		for(int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Copies the attribute map so edits to either element leave the other unchanged; the label and
	 * values are immutable strings shared by both.
	 */
	public Element clone() throws CloneNotSupportedException
	{
		Element clonedElement = new Element(label);
		
		Set<String> keys = attributes.keySet();
		Map<String, String> clonedAttributes = new HashMap<String, String>();
		
		for( String key : keys )
		{
			clonedAttributes.put(key, attributes.get(key));
		}
		
		clonedElement.attributes = clonedAttributes;
		
		return clonedElement;
	}

}
