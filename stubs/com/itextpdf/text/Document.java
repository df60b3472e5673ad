/*
 * Stand-in for iText 5's Document (iText is served only under the AGPL, which is not used here):
 * OpenPDF's Document, taking the stand-in Image and Paragraph.
 */
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {

	public boolean add(Image image) throws DocumentException {
		return addElement(image.image);
	}

	public boolean add(Paragraph paragraph) throws DocumentException {
		return addElement(paragraph.paragraph);
	}

	private boolean addElement(com.lowagie.text.Element element) throws DocumentException {
		try {
			return super.add(element);
		} catch (com.lowagie.text.DocumentException e) {
			throw new DocumentException(e);
		}
	}
}
