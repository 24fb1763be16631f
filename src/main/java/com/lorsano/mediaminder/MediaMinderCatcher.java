/*
 * Takes each hit of a media minder's scan, records it in a static table shared by all catchers,
 * works out its category from the matching pattern, and posts the tree change to the UI thread,
 * where the category folder is found or made through the view's registry. putArticle and
 * removeCatch let other code add or forget a key, and a forgotten key can be filed again.
 */
package com.lorsano.mediaminder;

import com.lorsano.baseobjects.ArticleObject;
import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.utils.RegEx;
import com.lorsano.views.MediaMinderView;

import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Files the hits of a media minder's scan under its node in the
 * MediaMinderView: one category folder (type 0) per search or keyword,
 * one unread article (type 80) per hit.
 * <p>
 * Hits already caught (by key) are not filed again<br>
 */
public class MediaMinderCatcher {

	static Logger log = Logger.getLogger(MediaMinderCatcher.class.getName());

	/** node key of every hit caught -> its article */
	private static Hashtable catches = new Hashtable();

	/**
	 * The node the category folders hang under; when null, processMatch files nothing.
	 */
	private final NewCanalNode minder;

	public MediaMinderCatcher(NewCanalNode minder) {
		this.minder = minder;
	}

	public static void putArticle(String key, ArticleObject article) {
		catches.put(key, article);
	}

	public static void removeCatch(String key) {
		catches.remove(key);
	}

	public void processMatch(String title, String feedUrl, String link, String snippet,
			NewCanalNode node, String match, String pattern, String content, boolean ftpUpload,
			ArticleObject article, IProgressMonitor monitor, String xslFile) {
		// An empty or null title falls back to the link as key, e.g. title "" and link L give key
		// L.
		final String key = (title == null || title.length() == 0) ? link : title;
		// Checking and recording the key before the async post drops a repeat at once, even before
		// the first hit reaches the tree.
		if (minder == null || key == null || catches.containsKey(key))
			return;
		catches.put(key, article);

		// Category search order: the pattern itself as a keyword, then the keyword the RegEx table
		// maps the pattern back to, then the matched text.
		String category = MediaMinder.categoryFor(pattern);
		if (category == null)
			category = MediaMinder.categoryFor((String) RegEx.patternToString.get(pattern));
		if (category == null)
			category = match;
		final String folderName = category;
		final NewCanalNode hit = new NewCanalNode(key, CONSTANTS.TYPE_FEED_UNREAD_ARTICLE, link);
		hit.setXmlsource(feedUrl);
		if (article.getDate() != null)
			hit.setDate(article.getDate().getTime());

		MediaMinderView.getTree().getDisplay().asyncExec(new Runnable() {
			public void run() {
				// Folder name plus minder key gives one folder per category per minder, e.g.
				// category news under minders A and B registers as two keys.
				String registryKey = folderName + minder.getKey();
				NewCanalNode folder = (NewCanalNode) MediaMinderView.getRegistry().get(registryKey);
				if (folder == null) {
					folder = new NewCanalNode(folderName, CONSTANTS.TYPE_DIRECTORY);
					MediaMinderView.getContentProvider().linkNodes(minder, folder);
					MediaMinderView.getRegistry().put(registryKey, folder);
				}
				MediaMinderView.getContentProvider().linkNodes(folder, hit);
				log.info(minder.getKey() + ": " + key);
				MediaMinderView.setDirty(true);
				MediaMinderView.getTreeViewer().refresh();
			}
		});
	}
}
