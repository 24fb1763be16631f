/*
 * Switches off the node stored under a key in MediaMinderView's node map, writes it back under the
 * same key and refreshes that view's tree viewer, logging the key and the node's own key along the
 * way.
 */
package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

final class NodeRefresher implements Runnable {
	private final String key;

	NodeRefresher(final String key) {
		this.key = key;
	}

	public void run() {

		System.out.println(logMessages[1] + key);
		// The key must already be in the map, since the node is used without a null check.
		final NewCanalNode node = (NewCanalNode) MediaMinderView.getNodeMap()
				.get(key);
		System.out.println(logMessages[0] + node.getKey());
		node.setOn(false);
		MediaMinderView.getNodeMap().put(key, node);
		MediaMinderView.getTreeViewer().refresh();

	}
	static private String[] logMessages;
	static {
		 logMessages = new String[] {
			"".intern(),
			"".intern()
		};

	}
}
