package com.lorsano.views;

import com.lorsano.baseobjects.ArticleObject;
import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.com.feedutils.TreeExpandFeedParser;
import com.lorsano.library.Library;
import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.JobHandler;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.treesystem.CanalTreeLabelProvider;

import java.util.ArrayList;
import java.util.Date;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

/**
 * The feeds auto-detected on pages: under the three tops (graph type 8) the
 * feeds 60, podcasts 98 and videos 91 found, with their articles 80/90, which
 * can be checked for export. Below the tree, the list of the feed urls found.
 * <p>
 * The detection threads hand their feeds in through autoDetect() and
 * addFeed().
 */
public class AutoDetectView extends ViewPart {

	private static final CanalContentProvider ccp = new CanalContentProvider();

	// urls of the feeds found, in the order found
	private static final ArrayList feedUrls = new ArrayList();

	private static AutoDetectView instance;
	private static Composite parent;
	private static CheckboxTreeViewer treeViewer;
	private static List feedList;

	private static boolean closed, dirty, modified;

	static {
		ccp.loadAutodetectGraph();
	}

	private Action doubleClickAction;
	private String viewName;

	public void createPartControl(Composite parentOfAll) {
		instance = this;
		parent = parentOfAll;
		closed = false;
		viewName = getPartName();
		parentOfAll.setLayout(new GridLayout(1, false));

		treeViewer = new CheckboxTreeViewer(parentOfAll, SWT.MULTI | SWT.BORDER);
		treeViewer.setContentProvider(ccp);
		treeViewer.setLabelProvider(new CanalTreeLabelProvider());
		treeViewer.setInput(ccp.getCanalGraph());
		treeViewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));

		feedList = new List(parentOfAll, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		GridData listData = new GridData(GridData.FILL_HORIZONTAL);
		listData.heightHint = 60;
		feedList.setLayoutData(listData);
		// the feeds found before the view was opened, newest first
		new FeedListListener(this).handleEvent(null);

		doubleClickAction = new AutoDetectItemAction(this);
		treeViewer.addDoubleClickListener(new DoubleClickHandler(this));
		getSite().getPage().addPartListener(new AutoDetectPartListener(this));

		IToolBarManager manager = getViewSite().getActionBars().getToolBarManager();
		manager.add(new AutoDetectAction(this, "Detect feeds of the page"));
		manager.add(new AutoDetectJobAction(this, "Detect feeds of the page in the background"));
		manager.add(new DetectFollowingLinksAction(this, "Detect feeds and podcasts, following links"));
		manager.add(new ExpandAllAction(this, "Load all feeds"));
		manager.add(new ExportCheckedAction(this, "Export checked articles as a feed"));
		manager.add(new ExportPdfAction(this, "Export selected articles as PDF"));
		manager.add(new SaveHistoryGraphAction(this, "Save"));

		new PopUpCreator().createMenu(parentOfAll, ccp, treeViewer, this, 8, null);
	}

	public void setFocus() {
		treeViewer.getControl().setFocus();
	}

	/**
	 * Loads the feed at url and files it with its articles: under the spider
	 * channels when reached by following links, else under the search
	 * channels.
	 * 
	 * @return the feed's title, description, and its articles' descriptions,
	 *         titles and links; all empty when it could not be read
	 */
	public static String[][] autoDetect(String url, String algo,
			IProgressMonitor monitor, boolean followed, int job, boolean vid) {
		String[][] table = TreeExpandFeedParser.loadEntries(url, null, monitor, job);
		if (table == null)
			return new String[5][0];
		insertFeed(table, url, vid ? CONSTANTS.TYPE_VIDEO_URL : CONSTANTS.TYPE_FEED_URL, followed ? ccp.getDirectoryRoot() : ccp.getSearchRoot());
		return table;
	}

	/**
	 * Files a podcast found by the podcast search, with its episodes.
	 */
	public static void addFeed(String[][] table, String url, String algo,
			IProgressMonitor monitor, int job) {
		insertFeed(table, url, CONSTANTS.TYPE_PODCAST_URL, ccp.getRootNode());
	}

	private static void insertFeed(String[][] table, String url, int type, NewCanalNode top) {
		NewCanalNode[] known = ccp.getCanalGraph().getChildNodes(top);
		for (int i = 0; known != null && i < known.length; i++)
			if (known[i].getKey().equals(url))
				return;
		final NewCanalNode feed = new NewCanalNode(url, type, url);
		feed.setDescription(table[0][0]);
		for (int i = 0; i < table[4].length; i++) {
			String link = table[4][i];
			NewCanalNode article = new NewCanalNode(table[3][i], Library.isLibrary(link) ? CONSTANTS.TYPE_FEED_READ_ARTICLE : CONSTANTS.TYPE_FEED_UNREAD_ARTICLE, link);
			article.setDescription(table[2][i]);
			feed.add(article);
			keepArticle(table[3][i], link, url, table[2][i], new Date());
		}
		synchronized (feedUrls) {
			if (!feedUrls.contains(url))
				feedUrls.add(url);
		}
		ccp.linkNodes(top, feed);
		setModified(true);
		if (parent == null || parent.isDisposed())
			return;
		parent.getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (feedList.isDisposed())
					return;
				feedList.removeAll();
				new FeedListListener(instance).handleEvent(null);
				new RefreshExpandRunnable(feed).run();
			}
		});
	}

	/**
	 * Puts the articles that TreeExpandFeedParser has just read under the feed
	 * of the item, in place of those it had.
	 */
	static void addArticles(TreeItem item) {
		NewCanalNode feed = (NewCanalNode) item.getData();
		String[] titles = TreeExpandFeedParser.getTitles();
		String[] urls = TreeExpandFeedParser.getUrls();
		long[] dates = TreeExpandFeedParser.getDate();
		if (titles == null || urls == null)
			return;
		feed.removeAllChildren();
		for (int i = 0; i < urls.length; i++) {
			if (urls[i] == null)
				continue;
			String title = titles[i] == null ? urls[i] : titles[i];
			NewCanalNode article = new NewCanalNode(title, Library.isLibrary(urls[i]) ? CONSTANTS.TYPE_FEED_READ_ARTICLE : CONSTANTS.TYPE_FEED_UNREAD_ARTICLE, urls[i]);
			article.setDate(dates[i]);
			ccp.linkNodes(feed, article);
			keepArticle(title, urls[i], feed.getKey(), null, new Date(dates[i]));
		}
		setModified(true);
	}

	// the exports read the articles from SearchCatcher's table, by link
	private static void keepArticle(String title, String link, String feedUrl, String description, Date date) {
		ArticleObject article = new ArticleObject();
		article.setTitle(title);
		article.setLink(link);
		article.setFeedUrl(feedUrl);
		article.setDescription(description);
		article.setDate(date);
		SearchCatcher.getTables().put(link, article);
	}

	/**
	 * Detects the feeds of the page the browser shows and of the pages it
	 * links to, and searches the feeds found so far for podcasts.
	 */
	static void startDetection(AutoDetectView view) {
		String url = BrowserView.getCurrentUrl();
		String[] found;
		synchronized (feedUrls) {
			found = (String[]) feedUrls.toArray(new String[feedUrls.size()]);
		}
		if (found.length > 0)
			JobHandler.startPodcastSearch(view, found, url);
		JobHandler.startAutoDetect(view, new String[] { url }, new String[] { url }, true,
				new Boolean[] { Boolean.FALSE });
	}

	/**
	 * Adds to the list the items under item whose node has the given type.
	 */
	ArrayList collectItems(TreeItem item, ArrayList list, int type) {
		Object data = item.getData();
		if (data instanceof NewCanalNode && ((NewCanalNode) data).getType() == type && !list.contains(item))
			list.add(item);
		TreeItem[] children = item.getItems();
		for (int i = 0; i < children.length; i++)
			collectItems(children[i], list, type);
		return list;
	}

	static AutoDetectView getInstance() {
		return instance;
	}

	static Composite getComposite() {
		return parent;
	}

	static Composite getParentComposite() {
		return parent;
	}

	static Composite getUI() {
		return parent;
	}

	static Control getControl() {
		return treeViewer.getControl();
	}

	static CanalContentProvider getContentProvider() {
		return ccp;
	}

	static Action getDoubleClickAction(AutoDetectView view) {
		return view.doubleClickAction;
	}

	static ArrayList getFeedUrls() {
		return feedUrls;
	}

	static List getFeedList() {
		return feedList;
	}

	static CheckboxTreeViewer getTreeViewer() {
		return treeViewer;
	}

	static Viewer getViewer() {
		return treeViewer;
	}

	static void refreshView(AutoDetectView view) {
		treeViewer.refresh();
	}

	static void updateTitle(AutoDetectView view, String title) {
		view.setPartName(title);
	}

	static void setClosed(boolean flag) {
		closed = flag;
	}

	static void setDirty(boolean flag) {
		dirty = flag;
	}

	/**
	 * Marks the graph as changed or saved, and shows it in the title
	 */
	static void setModified(boolean flag) {
		modified = flag;
		if (instance == null || closed || parent.isDisposed())
			return;
		parent.getDisplay().asyncExec(new TitleUpdateTask(flag, instance.viewName));
	}
}
