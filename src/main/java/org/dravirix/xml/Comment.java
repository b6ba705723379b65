/*
 * Wraps a string as an XML comment, e.g. hi becomes <!--hi-->, and rejects text containing -->
 * because it would close the comment early.
 */
package org.dravirix.xml;

public class Comment extends XmlContent {
	
	private static final long serialVersionUID = 5521116578962345724L;

	protected Comment(String content) throws IllegalContentException {
		
		if(Comment.isValid(content)) {
			this.content = new StringBuilder();
			this.content.append("<!--").append(content).append("-->");	
		}
		else
			throw new IllegalContentException("The string " + content + " is illegal as a XML comment");
	}
	
	public static boolean isValid(String content)
	{
		boolean isValid = true;
		
		if(content.contains("-->")) isValid = false;
		
		return isValid;
	}
}
