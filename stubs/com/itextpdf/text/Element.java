/*
 * Stand-in for iText 5's Element (iText is served only under the AGPL, which is not used here):
 * the alignment constant HistoryGraph uses, with OpenPDF's value.
 */
package com.itextpdf.text;

public interface Element {

	int ALIGN_CENTER = com.lowagie.text.Element.ALIGN_CENTER;
}
