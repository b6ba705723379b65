/*
 * Tests that Outputter writes a finished document's whole text, prolog included, to a Writer or an
 * OutputStream without closing the stream. It also checks that the bytes are encoded in the
 * charset the declaration names.
 */
package org.dravirix.xml.output;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;

import org.dravirix.xml.Document;
import org.junit.Test;

public class OutputterTest {

	@Test
	public void theWholeDocumentIsWrittenAndTheStreamLeftOpen() throws Exception {
		Document d = Document.createDocument("1.0", "UTF-8", Document.createElement("r"), true, "r", "r.dtd");
		d.add(Document.createText("a"));
		d.finish();
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><!DOCTYPE r SYSTEM \"r.dtd\"><r>a</r>";

		StringWriter writer = new StringWriter();
		new Outputter().output(d, writer);
		assertEquals(xml, writer.toString());

		// close throws, so any attempt by Outputter to close the stream fails the test.
		ByteArrayOutputStream stream = new ByteArrayOutputStream() {
			@Override
			public void close() {
				throw new AssertionError("closed");
			}
		};
		new Outputter().output(d, stream);
		// A second output appends a second full copy, which works only because the first call left
		// the stream open.
		new Outputter().output(d, stream);
		assertEquals(xml + xml, stream.toString());
	}

	@Test
	public void theBytesAreInTheDeclaredEncoding() throws Exception {
		Document d = Document.createDocument("1.0", "ISO-8859-15", Document.createElement("r"));
		// Both "é" and "€" exist in ISO-8859-15, so decoding the bytes with that charset must give
		// back the document text unchanged.
		d.add(Document.createText("café €"));
		d.finish();

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		new Outputter().output(d, stream);
		assertEquals(d.getXmlText(), stream.toString("ISO-8859-15"));
	}
}
