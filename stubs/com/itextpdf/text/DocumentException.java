/*
 * Stand-in for iText 5's DocumentException (iText is served only under the AGPL, which is not used
 * here): a checked exception carrying OpenPDF's failure.
 */
package com.itextpdf.text;

public class DocumentException extends Exception {

	public DocumentException(Exception cause) {
		super(cause);
	}
}
