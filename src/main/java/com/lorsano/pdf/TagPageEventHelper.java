/*
 * Page-event callback for an iText `PdfWriter` that keeps a reference to the factory that created
 * it. On each generic tag it fetches the writer's direct content and that content's root outline,
 * and it does not draw anything.
 */
package com.lorsano.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Page event helper bound to its {@link PDFDocumentFactory}.
 */
final class TagPageEventHelper extends PdfPageEventHelper {
	final PDFDocumentFactory documentFactory;

	TagPageEventHelper(final PDFDocumentFactory docFactory) {
		documentFactory = docFactory;
	}

	/**
	 * iText calls this for every chunk carrying a generic tag, passing the chunk's rectangle and
	 * tag text.
	 */
	@Override
	public void onGenericTag(final PdfWriter writer, final Document document,
			final Rectangle rect, final String text) {
		final PdfContentByte canvas = writer.getDirectContent();
		canvas.getRootOutline();
	}
}
