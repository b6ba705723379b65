/*
 * Unchecked exception thrown when a string fails an isValid check, when a tag or attribute name is
 * rejected, or when an open Document is nested.
 */
package org.dravirix.xml;

public class IllegalContentException extends RuntimeException {
	
	private static final long serialVersionUID = -3087610026960444824L;

	public IllegalContentException() {
		super();
	}

	public IllegalContentException(String message) {
		super(message);
	}

	public IllegalContentException(String message, Throwable cause) {
		super(message, cause);
	}

	public IllegalContentException(Throwable cause) {
		super(cause);
	}
	
}
