/*
 * Stand-in for iText 5's BadElementException (iText is served only under the AGPL, which is not
 * used here): an image that OpenPDF could not read.
 */
package com.itextpdf.text;

public class BadElementException extends DocumentException {

	public BadElementException(Exception cause) {
		super(cause);
	}
}
