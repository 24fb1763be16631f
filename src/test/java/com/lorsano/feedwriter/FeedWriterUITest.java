/*
 * Queues two articles, one dated and one without a date, whose category path runs through an
 * ordinary file, so no feed can be opened there. Publishing the first article and writing the
 * whole queue must both return without throwing.
 */
package com.lorsano.feedwriter;

import com.lorsano.baseobjects.ArticleObject;
import com.lorsano.baseobjects.ArticleWaitingToBeWritten;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

/** The spider's queued articles, as FeedWriter puts them out (it reads the preferences, so it runs in the workbench) */
public class FeedWriterUITest {

	@Test
	public void articlesWithoutADateWhoseFeedCannotBeOpenedEndTheWriteWithoutACrash() throws Exception {
		// Used as a folder: no path under a plain file can be created.
		File notAFolder = File.createTempFile("feed", ".xml");
		try {
			Vector queued = new Vector();
			for (Date date : new Date[] { new Date(), null }) {
				ArticleWaitingToBeWritten article = new ArticleWaitingToBeWritten();
				article.setCat1(notAFolder.getPath() + "/news");
				article.setArticle(new ArticleObject());
				article.getArticle().setDate(date);
				queued.add(article);
			}
			FeedWriter.publishWrittenArticle((ArticleWaitingToBeWritten) queued.get(0), queued, new NullProgressMonitor(), 0);
			FeedWriter.writePendingArticles(queued, null, null);
		} finally {
			notAFolder.delete();
		}
	}
}
