/*
 * Gathers the checked hit nodes of the search view, lets FeedWriter collect and sort their
 * articles, and writes them through PDFDocumentFactory to a file whose name starts with a system
 * property's value. It then opens that file in the browser.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.feedwriter.FeedWriter;
import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.pdf.PDFDocumentFactory;
import com.lorsano.preferences.PrefPageOne;
import com.lowagie.text.DocumentException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.eclipse.jface.action.Action;

/**
 * Writes the checked hits of the {@link SearchView} as one PDF and opens it in the browser<br>
 * <p>
 * The file name is built from a system property and the formatted date
 */
final class PdfCreateAction extends Action {

	/**
	 * Index 3 names the system property, 0 is the date pattern, 2 the suffix and 1 the preference
	 * key passed to FeedWriter.
	 */
	private static String[] texts = { "", "", "", "" };

	PdfCreateAction(SearchView view, String text) {
		super(text);
	}

	public void run() {
		Object[] checkedElements = SearchView.getTreeViewer().getCheckedElements();
		ArrayList list = new ArrayList();
		// Every checked element is cast to NewCanalNode, so the viewer must hold only such nodes;
		// nodes of other types are left out.
		for (int i = 0; i < checkedElements.length; i++) {
			NewCanalNode node = (NewCanalNode) checkedElements[i];
			if (node.getType() == CONSTANTS.TYPE_HIT) {
				list.add(node);
			}
		}
		NewCanalNode[] nodes = (NewCanalNode[]) list.toArray(new NewCanalNode[list.size()]);
		String filename = System.getProperty(texts[3]) + new SimpleDateFormat(texts[0]).format(new Date()) + texts[2];
		ArrayList articleList = FeedWriter.collectSortedArticles(nodes, SearchCatcher.getTables(), filename,
				PrefPageOne.getPreference(texts[1]));
		try {
			FileOutputStream fop = new FileOutputStream(filename);
			PDFDocumentFactory pdfd = new PDFDocumentFactory(fop, false, true);
			pdfd.writeArticles(articleList);
			fop.close();
			BrowserView.open(filename, null, true);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
