/*
 * Stand-in for iText 5's Image (iText is served only under the AGPL, which is not used here): hands
 * the work on to OpenPDF's Image.
 */
package com.itextpdf.text;

import java.io.IOException;
import java.net.MalformedURLException;

public class Image implements Element {

	final com.lowagie.text.Image image;

	private Image(com.lowagie.text.Image image) {
		this.image = image;
	}

	/**
	 * Reads the image file at the given path.
	 */
	public static Image getInstance(String filename)
			throws BadElementException, MalformedURLException, IOException {
		try {
			return new Image(com.lowagie.text.Image.getInstance(filename));
		} catch (com.lowagie.text.BadElementException e) {
			throw new BadElementException(e);
		}
	}
}
