/*
 * Loads the articles of a feed node when the user expands it in the tree, and resets the node when
 * it collapses. treeExpanded clears the node's children and runs a DisplayPumpTask under a busy
 * cursor. It then reads the parallel URL, title and date arrays from TreeExpandFeedParser's static
 * getters and adds one child per article. treeCollapsed clears the children again and leaves one
 * blank child, so the item keeps its expand arrow and the next expansion fetches again.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.com.feedutils.TreeExpandFeedParser;
import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.TreeAdapter;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

final class TreeExpansionAdapter extends TreeAdapter {
	final BigBlogZooView zooView;
	private final Composite parent;

	TreeExpansionAdapter(BigBlogZooView bigBlogZooView, Composite parent) {
		this.zooView = bigBlogZooView;
		this.parent = parent;
	}

	public void treeExpanded(TreeEvent e) {
		boolean flowFlag = BigBlogZooView.flowFlag;
		TreeItem item = (TreeItem) e.item;
		Object data = item.getData();
		// Only items whose data is a NewCanalNode of type TYPE_FEED_URL are handled; other tree
		// items expand normally.
		if (flowFlag || ((data instanceof NewCanalNode))) {
			if (((NewCanalNode) item.getData())
					.getType() == CONSTANTS.TYPE_FEED_URL) {
				TreeItem[] items = item
						.getItems();
				int i = 0;

				while (i < items.length) {
					items[i].dispose();
					i++;
				}

				if (flowFlag)
					return;
				DisplayPumpTask x = new DisplayPumpTask(this,
						new int[1], item, parent);

				BusyIndicator.showWhile(BigBlogZooView.parent
						.getDisplay(), x);
				int[] idx = new int[1];

				String[] urls = TreeExpandFeedParser.getUrls();
				String[] titles = TreeExpandFeedParser.getTitles();
				long[] dates = TreeExpandFeedParser.getDate();

				if (!flowFlag) {
					// If either the URL or title array is null, the view reports that there are no
					// results and no children are added.
					if ((titles == null) || (urls == null))
						BigBlogZooView.handleNoResults();
					else {
						boolean first = true;

						// The first pass only clears first and adds nothing, so the loop makes
						// exactly titles.length children. With two titles it runs three passes and
						// stops when idx[0] reaches 2. The URL and date arrays are read at the
						// same index and must be at least as long as the title array.
						while (flowFlag
								|| first
								|| idx[0] < titles.length) {
							if (!flowFlag) {
								if (first)
									first = false;
								else {
									TreeItem child = new TreeItem(
											item, SWT.NONE);

									// URLs that Library.isLibrary accepts become read-article
									// nodes with the read icon; all others become unread-article
									// nodes. Either way a missing title is shown as
									// placeholderText.
									if (flowFlag
											|| (Library.isLibrary(urls[idx[0]])) ){
										NewCanalNode cNode = new NewCanalNode(
												urls[idx[0]],
												CONSTANTS.TYPE_FEED_READ_ARTICLE);
										cNode.setDate(dates[idx[0]]);
										child.setImage(CONSTANTS.readArticle);
										child.setData(cNode);
										if (flowFlag
												|| (titles[idx[0]] == null)) {
											child.setText(placeholderText);

											if (flowFlag)
												child.setText(titles[idx[0]]);

										} else
											child.setText(titles[idx[0]]);
									} else {
										NewCanalNode cNode2 = new NewCanalNode(
												urls[idx[0]],
												CONSTANTS.TYPE_FEED_UNREAD_ARTICLE);
										cNode2
												.setDate(dates[idx[0]]);
										child
												.setImage(CONSTANTS.unReadArticle);
										child.setData(cNode2);
										if (flowFlag
												|| (titles[idx[0]] == null)) {
											child
													.setText(placeholderText);

											if (flowFlag) {
												child
														.setText(titles[idx[0]]);
											}
										} else
											child.setText(titles[idx[0]]);

									}

									idx[0] = (idx[0] + 1);
								}
							}
						}
					}
				}
			}
		}
	}

	public void treeCollapsed(TreeEvent e) {
		boolean flowFlag = BigBlogZooView.flowFlag;
		TreeItem item = (TreeItem) e.item;
		Object data = item.getData();
		if (flowFlag || ((data instanceof NewCanalNode))) {
			if (((NewCanalNode) item.getData())
					.getType() == CONSTANTS.TYPE_FEED_URL) {
				TreeItem[] items = item
						.getItems();
				int i = 0;

				while (i < items.length) {
					items[i].dispose();
					i++;
				}
				if (flowFlag)
					return;
				// The blank child has no data, so expanding the item again reaches treeExpanded,
				// which disposes it before loading the articles.
				new TreeItem(item, SWT.NONE);
			}
		}
	}

	private static String placeholderText;
	/**
	 * Builds placeholderText once by XOR-ing each char of the literal with a five-key cycle chosen
	 * by position modulo 5. The keys differ from those used in DeleteNodeAction.
	 */
	static
	{
		char [] cypher = "".toCharArray();
		for (int i = 0, cypherLen = cypher.length; i < cypherLen; i++) 
		{
			char c = cypher[i];
			char k;
			switch(i%5) {
			case 0: k = '&'; break;
				case 1: k = 'k'; break;
				case 2: k = '.'; break;
			case 3: k = 'o'; break;
			default: k = 'F'; break;					
			}
			c ^= k;
			cypher[i] = c;
		}
		placeholderText = new String(cypher).intern();
	}
}
