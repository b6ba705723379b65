/*
 * Wraps a string in a CDATA section, e.g. abc becomes <![CDATA[abc]]>, and rejects any string
 * containing ]]> because that would end the section early.
 */
package org.dravirix.xml;

public class CDATA extends XmlContent {
	
	private static final long serialVersionUID = 7999675704408193494L;

	protected CDATA(String content) throws IllegalContentException {
		
		if(CDATA.isValid(content)) {
			this.content = new StringBuilder();
			this.content.append("<![CDATA[").append(content).append("]]>");	
		}
		else
			throw new IllegalContentException("The string " + content + " is illegal as a XML CDATA");
	}
	
	public static boolean isValid(String content)
	{
		boolean isValid = true;
		
		if(content.contains("]]>")) isValid = false;
		
		return isValid;
	}
}
