/*
 * Stand-in for iText 5's Paragraph (iText is served only under the AGPL, which is not used here):
 * hands the work on to OpenPDF's Paragraph.
 */
package com.itextpdf.text;

public class Paragraph implements Element {

	final com.lowagie.text.Paragraph paragraph;

	public Paragraph(String text) {
		paragraph = new com.lowagie.text.Paragraph(text);
	}

	public void setAlignment(int alignment) {
		paragraph.setAlignment(alignment);
	}
}
