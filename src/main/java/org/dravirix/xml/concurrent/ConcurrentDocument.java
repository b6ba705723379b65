/*
 * Extends Document so that adding content, stacking and unstacking elements, finishing and reading
 * text each run while holding the lock of the document instance, so those calls on one document
 * never interleave with each other. Only ConcurrentElement roots and stacked elements are
 * accepted: the constructors take that type, the static factories cast to it, and stackElement
 * checks it. The main method builds a small nested document, appends a second finished document as
 * content, prints the XML, then prints a clone.
 */
package org.dravirix.xml.concurrent;

import java.util.ArrayDeque;
import java.util.Deque;

import org.dravirix.xml.ClosedDocumentException;
import org.dravirix.xml.Document;
import org.dravirix.xml.Element;
import org.dravirix.xml.IllegalContentException;
import org.dravirix.xml.XmlContent;

public class ConcurrentDocument extends Document {
	/**  serialVersionUID. */
	private static final long serialVersionUID = -5577235113700152378L;

	protected Deque<ConcurrentElement> stack = new ArrayDeque<>();

	public ConcurrentDocument(ConcurrentElement element) {
		super(element);
	}

	public ConcurrentDocument(String version, ConcurrentElement element, String publicId, String systemId) {
		super(version, element, publicId, systemId);
	}

	public ConcurrentDocument(String version, ConcurrentElement element) {
		super(version, element);
	}

	public ConcurrentDocument(String version, String encoding, ConcurrentElement element, boolean standalone,
			String publicId, String systemId) {
		super(version, encoding, element, standalone, publicId, systemId);
	}

	public ConcurrentDocument(String version, String encoding, ConcurrentElement element, boolean standalone) {
		super(version, encoding, element, standalone);
	}

	public ConcurrentDocument(String version, String encoding, ConcurrentElement element, String publicId,
			String systemId) {
		super(version, encoding, element, publicId, systemId);
	}

	public ConcurrentDocument(String version, String encoding, ConcurrentElement element) {
		super(version, encoding, element);
	}

	/**
	 * Every override here is synchronized on this and only delegates, so the lock covers the whole
	 * base call; add accepts any XmlContent, unlike stackElement, so a non-concurrent element or a
	 * whole document can be added.
	 */
	@Override
	public synchronized void add(XmlContent content) throws ClosedDocumentException {
		super.add(content);
	}

	@Override
	public synchronized void finish() {
		super.finish();
	}

	@Override
	public synchronized String getText() throws IllegalContentException {
		return super.getText();
	}

	@Override
	public synchronized String getXmlText() {
		return super.getXmlText();
	}

	@Override
	public synchronized void stackElement(Element element) throws ClosedDocumentException {
		// A null element fails instanceof, so it also ends in ClassCastException rather than
		// reaching the base method.
		if (element instanceof ConcurrentElement) {
			super.stackElement(element);
		} else {
			throw new ClassCastException("Only ConcurrentElements can be stacked in a ConcurrentDocument");
		}
	}

	@Override
	public synchronized void unstackElement() throws ClosedDocumentException {
		super.unstackElement();
	}

	/**
	 * Each factory casts the given Element, so a plain Element throws ClassCastException while
	 * null passes the cast unchanged; the result is typed Document, so callers cast back as main
	 * does.
	 */
	public static Document createDocument(Element xmlContent) {
		return new ConcurrentDocument((ConcurrentElement) xmlContent);
	}

	public static Document createDocument(String version, Element xmlContent) {
		return new ConcurrentDocument(version, (ConcurrentElement) xmlContent);
	}

	public static Document createDocument(String version, Element xmlContent, String publicId, String systemId) {
		return new ConcurrentDocument(version, (ConcurrentElement) xmlContent, publicId, systemId);
	}

	public static Document createDocument(String version, String encoding, Element xmlContent) {
		return new ConcurrentDocument(version, encoding, (ConcurrentElement) xmlContent);
	}

	public static Document createDocument(String version, String encoding, Element xmlContent, String publicId,
			String systemId) {
		return new ConcurrentDocument(version, encoding, (ConcurrentElement) xmlContent, publicId, systemId);
	}

	public static Document createDocument(String version, String encoding, Element xmlContent, boolean standalone) {
		return new ConcurrentDocument(version, encoding, (ConcurrentElement) xmlContent, standalone);
	}

	public static Document createDocument(String version, String encoding, Element xmlContent, boolean standalone,
			String publicId, String systemId) {
		return new ConcurrentDocument(version, encoding, (ConcurrentElement) xmlContent, standalone, publicId, systemId);
	}

	/**
	 * Returns a ConcurrentElement typed as Element, matching what the factories and stackElement
	 * accept.
	 */
	public static Element createElement(String label) {
		return new ConcurrentElement(label);
	}

	public final static void main(String[] args) {
		try {

			ConcurrentDocument document = (ConcurrentDocument) createDocument("1.0", createElement("toto"));

			Element titi = createElement("titi");
			titi.addAttribute("id", "753");
			document.stackElement(titi);
			document.stackElement(createElement("tutu"));
			document.unstackElement();
			document.stackElement(createElement("tata"));

			ConcurrentDocument doc2 = (ConcurrentDocument) createDocument(createElement("toto2"));

			// Document.createElement is the base factory; add does no type check, so its element
			// is accepted here.
			doc2.add(Document.createElement("titi2"));
			doc2.finish();

			// A document is itself XmlContent, so the finished doc2 is added whole inside the
			// first document.
			document.add(doc2);

			document.finish();
			System.out.println(document.getXmlText());

			Document document3 = document.clone();
			System.out.println(document3.getXmlText());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
