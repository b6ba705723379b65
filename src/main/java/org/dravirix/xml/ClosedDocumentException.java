/*
 * Unchecked exception that Document throws when an element is stacked or unstacked after its root
 * element has been closed.
 */
package org.dravirix.xml;

public class ClosedDocumentException extends RuntimeException {

	private static final long serialVersionUID = 8332697087949081305L;

	public ClosedDocumentException() {
		super();
	}

	public ClosedDocumentException(String message) {
		super(message);
	}

	public ClosedDocumentException(String message, Throwable cause) {
		super(message, cause);
	}

	public ClosedDocumentException(Throwable cause) {
		super(cause);
	}
	
}
