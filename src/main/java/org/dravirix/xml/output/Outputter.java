package org.dravirix.xml.output;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dravirix.xml.Document;

public class Outputter {
	public void output(Document document, Writer to) throws IOException {
		// Characters go out as they are; their byte encoding is decided by the Writer, not by the
		// prolog.
		to.write(document.getXmlText());
	}

	public void output(Document document, OutputStream to) throws IOException {
		String xml = document.getXmlText();
		// bytes in the encoding that the prolog declares, else in XML's default, UTF-8
		Matcher encoding = Pattern.compile("^<\\?xml[^>]* encoding=\"([^\"]*)\"").matcher(xml);
		// An encoding name the platform doesn't support throws UnsupportedEncodingException, an
		// IOException, before anything is written.
		OutputStreamWriter writer = new OutputStreamWriter(to, encoding.find() ? encoding.group(1) : "UTF-8");
		writer.write(xml);
		// push buffered characters to the stream without closing it
		writer.flush();
	}

}
