/*
 * Writes article lists to an in-memory PDF through PDFDocumentFactory and reads the bytes back
 * with the iText reader. One test extracts the first page's text and looks for titles and a
 * description, including an article that has only a title set; the other checks that an empty list
 * still gives a one-page document.
 */
package com.lorsano.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsano.baseobjects.ArticleObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;

public class PDFDocumentFactoryTest {

	/**
	 * Each call gets a fresh stream, so the reader sees only the bytes that this one writeArticles
	 * call produced.
	 */
	private static PdfReader write(ArrayList articles) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new PDFDocumentFactory(out, false, true).writeArticles(articles);
		return new PdfReader(out.toByteArray());
	}

	@Test
	public void theArticlesCanBeReadBackFromThePdf() throws Exception {
		ArrayList articles = new ArrayList();
		ArticleObject first = new ArticleObject();
		first.setTitle("Rain expected");
		first.setLink("http://example.org/rain");
		first.setDate(new Date(0));
		first.setDescription("Clouds over the hills");
		articles.add(first);
		ArticleObject second = new ArticleObject();
		second.setTitle("Untitled link");
		articles.add(second);

		// Only page 1 is read, so all three strings must land on the first page; the extracted
		// text doubles as the assertion message to show what was found.
		String text = new PdfTextExtractor(write(articles)).getTextFromPage(1);
		assertTrue(text, text.contains("Rain expected"));
		assertTrue(text, text.contains("Clouds over the hills"));
		assertTrue(text, text.contains("Untitled link"));
	}

	@Test
	public void noArticlesGiveOneEmptyPage() throws Exception {
		assertEquals(1, write(new ArrayList()).getNumberOfPages());
	}
}
