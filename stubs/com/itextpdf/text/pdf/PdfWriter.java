/*
 * Stand-in for iText 5's PdfWriter (iText is served only under the AGPL, which is not used here):
 * hands the work on to OpenPDF's PdfWriter.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

public class PdfWriter {

	private PdfWriter() {
	}

	/**
	 * Makes the document write PDF to the stream once it is opened.
	 */
	public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
		try {
			com.lowagie.text.pdf.PdfWriter.getInstance(document, os);
		} catch (com.lowagie.text.DocumentException e) {
			throw new DocumentException(e);
		}
		return new PdfWriter();
	}
}
