/*
 * Element subclass whose attribute writes and whose label, text and attribute reads lock on the
 * element instance, so those calls never interleave on one element.
 */
package org.dravirix.xml.concurrent;

import java.util.Map;

import org.dravirix.xml.Element;
import org.dravirix.xml.IllegalContentException;

public class ConcurrentElement extends Element {
	/**  serialVersionUID. */
	private static final long serialVersionUID = -7287533360557643993L;

	public ConcurrentElement(String label) throws IllegalContentException {
		super(label);
	}

	@Override
	public synchronized void addAttribute(String name, String value) throws IllegalContentException {
		super.addAttribute(name, value);
	}

	@Override
	public synchronized Map<String, String> getAttributes() {
		return super.getAttributes();
	}

	@Override
	public synchronized String getLabel() {
		return super.getLabel();
	}

	@Override
	public synchronized String getText() {
		return super.getText();
	}

}
