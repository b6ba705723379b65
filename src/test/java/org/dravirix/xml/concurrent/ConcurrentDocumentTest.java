/*
 * Checks that ConcurrentDocument's factories give documents whose text matches Document's for each
 * prolog form tested. It also checks that add calls from several threads all reach the text, and
 * that stacking an element not made by ConcurrentDocument.createElement fails.
 */
package org.dravirix.xml.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.dravirix.xml.Document;
import org.dravirix.xml.Element;
import org.junit.Test;

public class ConcurrentDocumentTest {

	private static Element root() {
		return ConcurrentDocument.createElement("r");
	}

	@Test
	public void createDocumentGivesTheSameResultsAsDocument() {
		// Each pair holds the concurrent version first and the plain Document built from the same
		// arguments second.
		Document[][] pairs = {
				{ ConcurrentDocument.createDocument(root()), Document.createDocument(Document.createElement("r")) },
				{ ConcurrentDocument.createDocument("1.0", root()), Document.createDocument("1.0", Document.createElement("r")) },
				{ ConcurrentDocument.createDocument("1.0", root(), "r", "r.dtd"),
						Document.createDocument("1.0", Document.createElement("r"), "r", "r.dtd") },
				{ ConcurrentDocument.createDocument("1.0", "UTF-8", root()),
						Document.createDocument("1.0", "UTF-8", Document.createElement("r")) },
				{ ConcurrentDocument.createDocument("1.0", "UTF-8", root(), "r", "r.dtd"),
						Document.createDocument("1.0", "UTF-8", Document.createElement("r"), "r", "r.dtd") },
				{ ConcurrentDocument.createDocument("1.0", "UTF-8", root(), true),
						Document.createDocument("1.0", "UTF-8", Document.createElement("r"), true) },
				{ ConcurrentDocument.createDocument("1.0", "UTF-8", root(), false, "r", "r.dtd"),
						Document.createDocument("1.0", "UTF-8", Document.createElement("r"), false, "r", "r.dtd") } };
		for (Document[] pair : pairs) {
			// Each side stacks an element from its own factory, since the concurrent document
			// refuses a plain element.
			pair[0].stackElement(ConcurrentDocument.createElement("x"));
			pair[1].stackElement(Document.createElement("x"));
			assertEquals(pair[1].getXmlText(), pair[0].getXmlText());
		}
		// One pair is also checked against literal text, so equal results can't pass by both being
		// wrong the same way.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><r><x>", pairs[3][0].getXmlText());
	}

	@Test
	public void contentFromSeveralThreadsAllArrives() throws Exception {
		final Document d = ConcurrentDocument.createDocument("1.0", "UTF-8", root());
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			threads[t] = new Thread() {
				@Override
				public void run() {
					// Four threads with 500 adds each should leave 2000 "a" characters in the
					// text.
					for (int i = 0; i < 500; i++) {
						d.add(Document.createText("a"));
					}
				}
			};
			threads[t].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		d.finish();
		String xml = d.getXmlText();
		// No character of the prolog or tags is an "a", so the length lost by removing every "a"
		// counts exactly the added text.
		assertEquals(2000, xml.length() - xml.replace("a", "").length());
		assertTrue(xml.endsWith("</r>"));
	}

	@Test
	public void aPlainElementIsRefused() {
		Document d = ConcurrentDocument.createDocument(root());
		try {
			// An element from Document.createElement raises ClassCastException when stacked onto a
			// ConcurrentDocument.
			d.stackElement(Document.createElement("x"));
			fail();
		} catch (ClassCastException e) {
		}
	}
}
