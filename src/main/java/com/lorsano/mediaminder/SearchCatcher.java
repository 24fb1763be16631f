package com.lorsano.mediaminder;

import com.lorsano.baseobjects.ArticleObject;
import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.views.SearchView;

import java.util.Hashtable;

import org.eclipse.swt.widgets.Display;

/**
 * Catches the articles that the searches and the news spider find: keeps
 * each article, keyed by its link (the data of its hit node, as the exports
 * read them), and hands a hit node (type 61) to SearchView on the UI thread.
 */
public class SearchCatcher {

	// link -> ArticleObject of every hit
	private static final Hashtable articles = new Hashtable();

	public SearchCatcher(String keywords) {
	}

	/**
	 * @return the articles of the hits, keyed by link
	 */
	public static Hashtable getTables() {
		return articles;
	}

	/**
	 * Keeps the article and shows it as a hit in SearchView.
	 * 
	 * @param wantsHit -passed on to SearchView.addHit
	 * @param article -the article found
	 * @param feed -the feed node it was found in, null in searches
	 */
	public void addResult(boolean wantsHit, ArticleObject article,
			NewCanalNode feed) {
		NewCanalNode hit = new NewCanalNode(article.getTitle(), CONSTANTS.TYPE_HIT,
				article.getLink());
		hit.setXmlsource(article.getFeedUrl());
		hit.setLineage(article.getFeedUrl());
		if (article.getDate() != null) {
			hit.setDate(article.getDate().getTime());
		}
		articles.put(article.getLink(), article);

		Display.getDefault().asyncExec(new HitTask(wantsHit, hit));
	}

	/**
	 * Adds a hit node to SearchView: run on the UI thread.
	 */
	static final class HitTask implements Runnable {
		private final boolean wantsHit;
		private final NewCanalNode hit;

		HitTask(boolean wantsHit, NewCanalNode hit) {
			this.wantsHit = wantsHit;
			this.hit = hit;
		}

		public void run() {
			SearchView.addHit(wantsHit, hit);
		}
	}
}
