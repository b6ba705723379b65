/*
 * Base for every markup piece: subclasses fill content with rendered text, which getText returns.
 */
package org.dravirix.xml;

import java.io.Serializable;

public abstract class XmlContent implements Serializable{
	
	private static final long serialVersionUID = 6581211672106559056L;
	
	protected StringBuilder content;
	
	public String getText()
	{
		return content.toString();
	}
}
