/*
 * Tests that Document builds XML as text, step by step. A create call writes the chosen prolog and
 * opens the root. stackElement opens a nested element and unstackElement closes it. add writes
 * leaf content into the innermost open element, and finish closes all open elements, after which
 * stacking is refused. Factory methods reject content that would break the markup, and a clone or
 * a serialized copy goes on by itself from where the original stopped.
 */
package org.dravirix.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class DocumentTest {

	/**
	 * Each call builds a fresh root named "r", so no test shares an element instance.
	 */
	private static Element root() {
		return Document.createElement("r");
	}

	@Test
	public void createDocumentWritesEachPrologAndOpensTheRoot() {
		// With no version no XML declaration is written, and the text ends at the open root tag
		// because nothing has closed it yet.
		assertEquals("<r>", Document.createDocument(root()).getXmlText());
		assertEquals("<?xml version=\"1.0\"?><r>", Document.createDocument("1.0", root()).getXmlText());
		assertEquals("<?xml version=\"1.0\"?><!DOCTYPE r SYSTEM \"r.dtd\"><r>",
				Document.createDocument("1.0", root(), "r", "r.dtd").getXmlText());
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><r>",
				Document.createDocument("1.0", "UTF-8", root()).getXmlText());
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE r SYSTEM \"r.dtd\"><r>",
				Document.createDocument("1.0", "UTF-8", root(), "r", "r.dtd").getXmlText());
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><r>",
				Document.createDocument("1.0", "UTF-8", root(), false).getXmlText());
		// Passing true writes standalone="yes", where false above wrote "no"; finish then appends
		// "</r>" after the DOCTYPE and open root.
		Document d = Document.createDocument("1.0", "UTF-8", root(), true, "r", "r.dtd");
		d.finish();
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><!DOCTYPE r SYSTEM \"r.dtd\"><r></r>",
				d.getXmlText());
	}

	@Test
	public void elementsNestAndTheClosedDocumentRefusesMore() {
		Document d = Document.createDocument(root());
		Element a = Document.createElement("a");
		// The value holds all four of & < > " so the expected text shows each one turned into its
		// entity reference.
		a.addAttribute("v", "x&<>\"y");
		d.stackElement(a);
		d.stackElement(Document.createElement("b"));
		// Closing "b" here makes "c" its sibling under "a"; finish then closes "c", "a" and "r"
		// innermost first.
		d.unstackElement();
		d.stackElement(Document.createElement("c"));
		d.finish();
		assertEquals("<r><a v=\"x&amp;&lt;&gt;&quot;y\"><b></b><c></c></a></r>", d.getXmlText());
		try {
			d.stackElement(Document.createElement("e"));
			fail();
		} catch (ClosedDocumentException e) {
		}
		try {
			d.unstackElement();
			fail();
		} catch (ClosedDocumentException e) {
		}
		// An attribute name containing a space is refused, even on an element already written into
		// a closed document.
		try {
			a.addAttribute("a b", "v");
			fail();
		} catch (IllegalContentException e) {
		}
	}

	@Test
	public void leafContentIsAddedToTheOpenElement() {
		Document d = Document.createDocument(root());
		Element e = Document.createElement("e");
		e.addAttribute("k", "a\"b");
		// An element given to add takes no children and is written self-closing, as "<e k=... />".
		d.add(e);
		// Text holding complete entity references such as &amp; and &#60; is kept as given, not
		// escaped a second time.
		d.add(Document.createText("Fish &amp; Chips &#60; 6"));
		d.add(Document.createCdata("<x>"));
		d.add(Document.createComment("c"));
		d.add(Document.createProcessingInstruction("pi x"));
		d.finish();
		assertEquals("<r><e k=\"a&quot;b\" />Fish &amp; Chips &#60; 6<![CDATA[<x>]]><!--c--><?pi x?></r>", d.getXmlText());
	}

	@Test
	public void contentThatWouldBreakTheDocumentIsRefused() {
		// Each row names a factory and an input it must reject: a raw "<" in text, an "&" that
		// starts no entity (also after a valid one), "]]>" in CDATA, "-->" in a comment and "?>"
		// in a processing instruction.
		String[][] refused = { { "text", "a < b" }, { "text", "Fish & Chips" }, { "text", "&amp; & x" },
				{ "cdata", "a]]>b" }, { "comment", "a-->b" }, { "pi", "a?>b" } };
		for (String[] r : refused) {
			try {
				switch (r[0]) {
				case "text": Document.createText(r[1]); break;
				case "cdata": Document.createCdata(r[1]); break;
				case "comment": Document.createComment(r[1]); break;
				default: Document.createProcessingInstruction(r[1]);
				}
				// Reached only if the factory accepted the input; the message names the case that
				// got through.
				fail(r[0] + " " + r[1]);
			} catch (IllegalContentException e) {
			}
		}
	}

	@Test
	public void aFinishedDocumentIsEmbeddedWithoutItsProlog() {
		Document inner = Document.createDocument("1.0", Document.createElement("i"));
		Document outer = Document.createDocument(root());
		// The inner document is not finished yet, so adding it is refused.
		try {
			outer.add(inner);
			fail();
		} catch (IllegalContentException e) {
		}
		inner.finish();
		outer.add(inner);
		outer.finish();
		// The inner XML declaration is dropped; only its closed element tree is embedded.
		assertEquals("<r><i></i></r>", outer.getXmlText());
	}

	@Test
	public void theXmlIsReadInEachForm() throws Exception {
		Document d = Document.createDocument("1.0", root());
		String xml = "<?xml version=\"1.0\"?><r>";
		assertEquals(xml, d.getXmlText());
		assertEquals(xml, new BufferedReader(d.getStringReader()).readLine());
		// The declaration takes 21 characters, so index 21 is the "<" of "<r>" and subSequence(21,
		// 24) covers exactly that tag.
		assertEquals(xml.length(), d.length());
		assertEquals('<', d.charAt(21));
		assertEquals("<r>", d.subSequence(21, 24).toString());
	}

	@Test
	public void aCloneGoesOnByItself() throws Exception {
		Document d = Document.createDocument("1.0", root());
		d.stackElement(Document.createElement("a"));
		// The clone is taken while "a" is open; finishing d leaves the copy's open elements alone,
		// so "t" still goes into the copy's "a".
		Document copy = d.clone();
		d.finish();
		copy.add(Document.createText("t"));
		copy.finish();
		assertEquals("<?xml version=\"1.0\"?><r><a></a></r>", d.getXmlText());
		assertEquals("<?xml version=\"1.0\"?><r><a>t</a></r>", copy.getXmlText());
	}

	@Test
	public void aSerializedDocumentGoesOnWhereItStopped() throws Exception {
		Document d = Document.createDocument("1.0", root());
		d.stackElement(Document.createElement("a"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Written while "a" is open; the restored document keeps its open elements, so "t" lands
		// in "a" and finish closes "a" then "r".
		new ObjectOutputStream(bytes).writeObject(d);
		Document back = (Document) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		back.add(Document.createText("t"));
		back.finish();
		assertEquals("<?xml version=\"1.0\"?><r><a>t</a></r>", back.getXmlText());
	}
}
