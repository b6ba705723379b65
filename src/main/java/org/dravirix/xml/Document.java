/*
 * Builds an XML document as text in one forward pass: header holds the prolog, and content
 * receives markup as elements are opened, content is added and elements are closed. Open elements
 * sit on a stack whose head is the innermost; stackElement writes a start tag and pushes, and
 * unstackElement pops and writes the matching end tag. Emptying the stack closes the document,
 * after which stack and unstack calls throw and add is ignored. A closed document can be nested
 * into another through add, which takes its body without the header.
 */
package org.dravirix.xml;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import org.dravirix.xml.output.Outputter;

public class Document extends XmlContent implements Cloneable, CharSequence{

	private static final long serialVersionUID = 7863288457178265868L;

	/**
	 * XML declaration and optional DOCTYPE, kept apart from content so getText can return the body
	 * alone.
	 */
	protected StringBuilder header;
	
	/**
	 * Elements whose start tag is written but whose end tag is not yet; the head is the innermost.
	 */
	protected Deque<Element> stack;
	/**
	 * True from construction until the root element is closed; the no-argument constructor leaves
	 * it false.
	 */
	protected boolean open;
	
	protected Document(Element rootElt)
	{
		// No prolog, so the output starts directly with the root start tag.
		header = new StringBuilder("");
		open = true;
		stack = new ArrayDeque<Element>();
		content = new StringBuilder();
		
		try {
			// open was set just above, so this call cannot throw ClosedDocumentException; it
			// writes the root start tag.
			stackElement(rootElt);
		} catch (ClosedDocumentException e) {
			
		}
	}
	
	public static Document createDocument(Element rootElt)
	{
		return new Document(rootElt);
	}
	
	protected Document(String version, Element rootElt)
	{
		open = true;
		stack = new ArrayDeque<Element>();
		content = new StringBuilder();
		
		header = new StringBuilder();
		// Example: version 1.0 gives <?xml version="1.0"?>.
		header.append("<?xml version=\"").append(version).append("\"?>");
		
		try {
			stackElement(rootElt);
		} catch (ClosedDocumentException e) {
			
		}

	}
	
	public static Document createDocument(String version, Element rootElt)
	{
		return new Document(version, rootElt);
	}
	
	protected Document(String version, Element rootElt, String dtdName, String dtdResource)
	{
		open = true;
		stack = new ArrayDeque<Element>();
		content = new StringBuilder();
		
		header = new StringBuilder();
		header.append("<?xml version=\"").append(version).append("\"?>");
		// The DOCTYPE follows the declaration with no separator, e.g. <!DOCTYPE note SYSTEM
		// "note.dtd">.
		header.append("<!DOCTYPE ").append(dtdName).append(" SYSTEM \"").append(dtdResource).append("\">");	
		
		try {
			stackElement(rootElt);
		} catch (ClosedDocumentException e) {
			
		}
		
	}
	
	public static Document createDocument(String version, Element rootElt, String dtdName, String dtdResource)
	{
		return new Document(version, rootElt, dtdName, dtdResource);
	}
	
	
	protected Document(String version, String encoding, Element rootElt)
	{
		
		open = true;
		stack = new ArrayDeque<Element>();
		content = new StringBuilder();
	
		header = new StringBuilder();
		header.append("<?xml version=\"").append(version).append("\" encoding=\"");
		header.append(encoding).append("\"?>");
		
		try {
			stackElement(rootElt);
		} catch (ClosedDocumentException e) {
			
		}
		
	}
	
	public static Document createDocument(String version, String encoding, Element rootElt)
	{
		return new Document(version, encoding, rootElt);
	}
	
	protected Document(String version, String encoding, Element rootElt, String dtdName, String dtdResource)
	{
		open = true;
		stack = new ArrayDeque<Element>();
		content = new StringBuilder();
	
		header = new StringBuilder();
		header.append("<?xml version=\"").append(version).append("\" encoding=\"");
		header.append(encoding).append("\"?>");
		header.append("<!DOCTYPE ").append(dtdName).append(" SYSTEM \"").append(dtdResource).append("\">");	
		
		try {
			stackElement(rootElt);
		} catch (ClosedDocumentException e) {
			
		}
		
	}
	
	public static Document createDocument(String version, String encoding, Element rootElt, String dtdName, String dtdResource)
	{
		return new Document(version, encoding, rootElt, dtdName, dtdResource);
	}
	
	protected Document(String version, String encoding, Element rootElt, boolean standaloneValue)
	{
		open = true;
		stack = new ArrayDeque<Element>();
		content = new StringBuilder();
		
		// The boolean becomes the literal yes or no that the standalone pseudo-attribute takes.
		String standAloneStr = (standaloneValue)?"yes":"no";
	
		header = new StringBuilder();
		header.append("<?xml version=\"").append(version).append("\" encoding=\"");
		header.append(encoding).append("\" standalone=\"");
		header.append(standAloneStr).append("\"?>");	
		
		try {
			stackElement(rootElt);
		} catch (ClosedDocumentException e) {
			
		}
		
	}
	
	public static Document createDocument(String version, String encoding, Element rootElt, boolean standaloneValue)
	{
		return new Document(version, encoding, rootElt, standaloneValue);
	}
	
	protected Document(String version, String encoding, Element rootElt, boolean standaloneValue, String dtdName, String dtdResource)
	{
		open = true;
		stack = new ArrayDeque<Element>();
		content = new StringBuilder();
	
		String standAloneStr = (standaloneValue)?"yes":"no";
	
		header = new StringBuilder();
		header.append("<?xml version=\"").append(version).append("\" encoding=\"");
		header.append(encoding).append("\" standalone=\"");
		header.append(standAloneStr).append("\"?>");	
		header.append("<!DOCTYPE ").append(dtdName).append(" SYSTEM \"").append(dtdResource).append("\">");	
		
		try {
			stackElement(rootElt);
		} catch (ClosedDocumentException e) {
			
		}
		
	}
	
	public static Document createDocument(String version, String encoding, Element rootElt, boolean standaloneValue, String dtdName, String dtdResource)
	{
		return new Document(version, encoding, rootElt, standaloneValue, dtdName, dtdResource);
	}
	
	
	/**
	 * Used by clone, which fills every field itself; open stays false until clone copies it.
	 */
	protected Document()
	{
		header = new StringBuilder("");
		stack = new ArrayDeque<Element>();
		content = new StringBuilder();
	}
	
	public void stackElement(Element elt) throws ClosedDocumentException
	{
		if(!open) throw new ClosedDocumentException("Impossible to stack element : document is closed");
		
		content.append('<').append(elt.getLabel());
		Map<String, String> attributes = elt.getAttributes();
		
		// Attributes come out in the map's iteration order, which HashMap does not fix; example:
		// id=753 on titi writes <titi id="753">.
		for(String name : attributes.keySet())
			content.append(' ').append(name).append("=\"").append(escapeAttributeValue(attributes.get(name))).append('"');
		
		content.append('>');
		stack.addFirst(elt);
	}
	
	/**
	 * Replaces &, <, > and double quotes with entity references so a value cannot end the quoted
	 * attribute or start markup; example: a<"b becomes a&lt;&quot;b. Other characters, apostrophes
	 * included, pass through, and null is returned as null, which the caller's append writes as
	 * the text null.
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
	
	public void unstackElement() throws ClosedDocumentException
	{
		if(!open) throw new ClosedDocumentException("Impossible to unstack element : document is closed");
		
		// pollFirst takes the innermost element, so each end tag matches the most recent unclosed
		// start tag.
		Element elt = stack.pollFirst();
		content.append("</").append(elt.getLabel()).append('>');
		
		// Closing the root empties the stack and seals the document; later stack and unstack calls
		// throw.
		if(stack.isEmpty()) open = false;
	}
	
	public void add(XmlContent xmlContent) throws ClosedDocumentException
	{
		// Content offered to a closed document is dropped without an error; a still-open Document
		// passed here throws IllegalContentException from its getText.
		if( open )
			content.append(xmlContent.getText());
	}
	
	public void finish()
	{
		// Pops until the root is closed; the catch cannot fire because the loop runs only while
		// open.
		while(open && !stack.isEmpty())
		{
		
			try {
				unstackElement();
			} catch (ClosedDocumentException e) { }	
			
		}
	
	}
	
	public String getXmlText()
	{
		// Header plus body, rebuilt on each call; if finish was not called, the end tags of open
		// elements are absent.
		StringBuilder strBuilder = new StringBuilder(header);
		strBuilder.append(content);
		
		return strBuilder.toString();
	}
	
	public StringReader getStringReader()
	{
		StringBuilder strBuilder = new StringBuilder(header);
		strBuilder.append(content);
		
		return new StringReader(strBuilder.toString());
	}
	
	public String getText() throws IllegalContentException
	{
		// Only the body is returned, so a nested document adds no second XML declaration.
		if(open) throw new IllegalContentException("Not closed Document cannot be added to another Document");
		return content.toString();
	}
	
	/**
	 * Each CharSequence method rebuilds the full text, so every charAt call costs time
	 * proportional to the document length.
	 */
	public char charAt(int index) {
		return getXmlText().charAt(index);
	}

	public int length() {
		return getXmlText().length();
	}

	public CharSequence subSequence(int start, int end) {
		return getXmlText().subSequence(start, end);
	}
	
	public Document clone() throws CloneNotSupportedException
	{
		// Builds the copy field by field rather than through super.clone, so the builders and
		// stacked elements are not shared with the original.
		Document clonedDocument = new Document();
		clonedDocument.header = new StringBuilder(header.toString());
		clonedDocument.open = open;
		clonedDocument.content = new StringBuilder(content.toString());
		
		// add appends at the tail while iteration runs from the head, so the innermost element
		// stays at the head of the copy.
		for( Element elt : stack ) clonedDocument.stack.add(elt.clone());
		
		return clonedDocument;
	}

	
	 /**
	  * These factories expose the protected constructors; each throws IllegalContentException when
	  * its string fails that class's isValid check.
	  */
	 public static Element createElement(String label)
	 {
		 return new Element(label);
	 }
	 
	 public static CDATA createCdata(String content)
	 {
		 return new CDATA(content);
	 }
	 
	 public static Comment createComment(String content)
	 {
		 return new Comment(content);
	 }
	 
	 public static ProcessingInstruction createProcessingInstruction(String content)
	 {
		 return new ProcessingInstruction(content);
	 }
	 
	 public static Text createText(String content)
	 {
		 return new Text(content);
	 }
	
	public static void main(String[] args) {
		
		try {
			// Traced: doc1's body becomes <toto><titi id="753"><tutu></tutu><tata>, then gains
			// doc2's <toto2><titi2 /></toto2>, and finish appends </tata></titi></toto>.
			Document doc1 = Document.createDocument("1.0", new Element("toto"));
			Element elt1 = Document.createElement("titi");
			elt1.addAttribute("id", "753");
			doc1.stackElement(elt1);
			Element elt2 = Document.createElement("tutu");
			doc1.stackElement(elt2);
			doc1.unstackElement();
			Element elt3 = Document.createElement("tata");
			doc1.stackElement(elt3);
			
			Document doc2 = Document.createDocument(new Element("toto2"));
			Element elt2_1 = Document.createElement("titi2");
			
			doc2.add(elt2_1);
			doc2.finish();
			
			// doc2 must be finished before this, or its getText throws.
			doc1.add(doc2);
			
			doc1.finish();
			
			FileWriter fw = new FileWriter(new File("d:\\toto.xml"));
			Outputter xmlOutputter = new Outputter();
			xmlOutputter.output(doc1, fw);
			fw.flush();
			
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
}
