package com.lorsano.pdf;

import com.lorsano.baseobjects.ArticleObject;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Writes a list of articles as a PDF: per article its title (a link when it has
 * one), date, feed and description, in the fonts of PDFDocumentConfig.
 */
public class PDFDocumentFactory {

	public static boolean toggled = false;

	private final Document document;
	private final PdfWriter writer;
	private final boolean tagTitles;
	private final PDFDocumentConfig config = new PDFDocumentConfig();

	/**
	 * @param out where the PDF goes; it is closed with the document
	 * @param landscape pages in landscape rather than portrait
	 * @param tagTitles tag each title for TagPageEventHelper
	 */
	public PDFDocumentFactory(OutputStream out, boolean landscape, boolean tagTitles) throws DocumentException {
		this.tagTitles = tagTitles;
		document = new Document(landscape ? PageSize.A4.rotate() : PageSize.A4);
		writer = PdfWriter.getInstance(document, out);
		writer.setPageEvent(new TagPageEventHelper(this));
		config.loadFonts();
	}

	/**
	 * Writes the articles and closes the document.
	 * @param articles ArticleObjects
	 */
	public void writeArticles(ArrayList articles) throws DocumentException {
		document.open();
		DateFormat dateFormat = DateFormat.getDateTimeInstance();
		for (int i = 0; i < articles.size(); i++) {
			ArticleObject article = (ArticleObject) articles.get(i);
			if (article == null)
				continue;
			String title = String.valueOf(article.getTitle());
			Chunk chunk;
			if (article.getLink() != null) {
				chunk = new Chunk(title, config.getLinkFont());
				chunk.setAnchor(article.getLink());
			} else {
				chunk = new Chunk(title, config.getBoldFont());
			}
			if (tagTitles)
				chunk.setGenericTag(title);
			document.add(new Paragraph(chunk));
			if (article.getDate() != null)
				document.add(new Paragraph(dateFormat.format(article.getDate()), config.getSmallItalicFont()));
			if (article.getFeedUrl() != null)
				document.add(new Paragraph(article.getFeedUrl(), config.getSubTitleFont()));
			if (article.getDescription() != null)
				document.add(new Paragraph(article.getDescription(), config.getNormalFont()));
			document.add(new Paragraph(" ", config.getNormalFont()));
		}
		// with no articles the document still gets its one (empty) page
		writer.setPageEmpty(false);
		document.close();
	}
}
