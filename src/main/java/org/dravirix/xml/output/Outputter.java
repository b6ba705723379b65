package org.dravirix.xml.output;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.dravirix.xml.Document;

public class Outputter {
	public void output(Document document, Writer to) throws IOException {
		to.write(document.getXmlText());
	}

	public void output(Document document, OutputStream to) throws IOException {
		OutputStreamWriter to2 = new OutputStreamWriter(to);
		to2.write(document.getXmlText());
		// push buffered characters to the stream without closing it
		to2.flush();
	}

}
