/*
 * Acts on the first selected node of the auto-detect tree by its type: opens an article in the
 * browser and marks it read, loads the articles of a feed, podcast or video node, and expands or
 * collapses any other node.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.TreeItem;

// -------------------------------------------------------------------------
/**
 * Opens the selected article in the browser and marks it read; loads the
 * articles of a selected feed, podcast or video; expands or collapses any
 * other node.
 */
final class AutoDetectItemAction extends Action {

    /**
     * The owning view is not kept; all state is read through AutoDetectView's static accessors.
     */
    AutoDetectItemAction(AutoDetectView owner) {
        super();
    }

    @Override
    public void run() {
        TreeItem[] selections = AutoDetectView.getTreeViewer().getTree().getSelection();
        if (selections.length == 0)
            return;
        TreeItem selection = selections[0];
        NewCanalNode node = (NewCanalNode) selection.getData();
        int type = node.getType();

        // The article's link is recorded in the Library and the node becomes a read article, so
        // later loads of the same link show it as read; update() redraws only its label.
        if (type == CONSTANTS.TYPE_FEED_UNREAD_ARTICLE || type == CONSTANTS.TYPE_FEED_READ_ARTICLE) {
            Library.addLibrary(node.getData());
            BrowserView.openArticle(node.getData(), node.getKey());
            node.setType(CONSTANTS.TYPE_FEED_READ_ARTICLE);
            AutoDetectView.getTreeViewer().update(node, null);
            return;
        }
        if (type == CONSTANTS.TYPE_FEED_URL || type == CONSTANTS.TYPE_PODCAST_URL || type == CONSTANTS.TYPE_VIDEO_URL) {
            // Loads the feed's articles while the busy cursor shows, then refreshes the node and
            // opens it one level to show them.
            BusyIndicator.showWhile(AutoDetectView.getUI().getDisplay(), new LoadArticlesLoop(new int[1], selection));
            AutoDetectView.getTreeViewer().refresh(node);
            AutoDetectView.getTreeViewer().expandToLevel(node, 1);
            return;
        }
        if (!AutoDetectView.getTreeViewer().getExpandedState(node))
            AutoDetectView.getTreeViewer().expandToLevel(node, 1);
        else
            AutoDetectView.getTreeViewer().collapseToLevel(node, 1);
    }
}
