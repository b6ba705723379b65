/*
 * Stores character data unchanged, with no escaping, after checking that it holds no < and no bare
 * ampersand.
 */
package org.dravirix.xml;

public class Text extends XmlContent {
	
	private static final long serialVersionUID = 7901352301194852048L;

	protected Text(String content) throws IllegalContentException {
		
		if(Text.isValid(content)) {
			this.content = new StringBuilder();
			this.content.append(content);	
		}
		else
			throw new IllegalContentException("The string " + content + " is illegal as a XML text");
	}
	
	public static boolean isValid(String content)
	{
		boolean isValid = true;
		
		// Entity references made of & plus lowercase letters plus ;, and decimal ones like &#38;,
		// are removed first, so any & left is unescaped; a &amp; b passes, while a & b and &#x41;
		// fail.
		if(	content.contains("<") ||
			content.replaceAll("&[a-z]+\\;|&#[0-9]+;", "").contains("&") )
			{
			isValid = false;
			}
		
		
		
		return isValid;
	}
}
