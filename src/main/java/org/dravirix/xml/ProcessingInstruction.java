/*
 * Wraps a string between <? and ?>, so xml-stylesheet href="a.css" becomes <?xml-stylesheet
 * href="a.css"?>. Text containing ?> is rejected because it would end the instruction early.
 */
package org.dravirix.xml;

public class ProcessingInstruction extends XmlContent {
	
	private static final long serialVersionUID = 8723002726174942647L;

	protected ProcessingInstruction(String content) throws IllegalContentException {
		
		if(ProcessingInstruction.isValid(content)) {
			this.content = new StringBuilder();
			this.content.append("<?").append(content).append("?>");	
		}
		else
			throw new IllegalContentException("The string " + content + " is illegal as a XML processing instruction");
	}
	
	public static boolean isValid(String content)
	{
		boolean isValid = true;
		
		if(content.contains("?>")) isValid = false;
		
		return isValid;
	}
}
