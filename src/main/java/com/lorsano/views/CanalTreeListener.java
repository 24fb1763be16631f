/*
 * Fills a feed node's children on demand when its tree item is expanded, and resets the item to
 * one placeholder child when it is collapsed. On expansion, treeExpanded checks the node type and
 * disposes the old children. It then runs a ChildPopulator under a busy cursor, reads URL and
 * title arrays from TreeExpandFeedParser's static getters, and builds one child item and linked
 * node for each title. Both handlers read the shared BigBlogZooView.flowFlag, and their checks
 * apply only while it is false.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.com.feedutils.TreeExpandFeedParser;
import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.TreeAdapter;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

final class CanalTreeListener extends TreeAdapter {
    final MyZooView owner;

    /**
     * Decoded once when the class loads. Index 2 is printed on each accepted expansion and index 3
     * for the feed, podcast and video types. Indexes 1 and 0 are the title and message of the
     * dialog shown when no URLs come back.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode("")
    };

    CanalTreeListener(MyZooView view, Composite composite) {
        super();
        owner = view;
        parent = composite;
    }

    // Strings are stored XOR-masked with a five-value repeating key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, so index 7 gives 7 % 5 = 2 and is XORed with
            // 79; XORing again with the same key restores the input.
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern() makes equal results share one pooled instance.
        return new String(chars).intern();
    }

    @Override
    public void treeExpanded(TreeEvent event) {
        // While flowFlag is true, the type checks and the null-URL check below are skipped, and
        // the item's data is cast straight to NewCanalNode.
        boolean flag = BigBlogZooView.flowFlag;
        TreeItem treeItem = (TreeItem) event.item;
        Object object = treeItem.getData();
        if (!flag) {
            if (!(object instanceof NewCanalNode))
                return;
            object = treeItem.getData();
        }
        NewCanalNode rcn = (NewCanalNode) object;
        System.out.println(STRINGS[2]);
        int rcnType = rcn.getType();
        if (!flag) {
            // With flowFlag false, only feed, podcast and video URL nodes are populated; any other
            // type returns before the children are touched.
            if (rcnType == CONSTANTS.TYPE_FEED_URL)
                System.out.println(STRINGS[3]);
            else if (rcnType == CONSTANTS.TYPE_PODCAST_URL || rcnType == CONSTANTS.TYPE_VIDEO_URL)
                System.out.println(STRINGS[3]);
            else
                return;
        }

        // Old children, including the placeholder that treeCollapsed adds, are disposed first so
        // the new list does not sit beside stale entries.
        TreeItem[] treeItemArray = treeItem.getItems();
        if (treeItemArray != null) {
            int i;
            for (i = 0; i < treeItemArray.length; i++) {
                treeItemArray[i].dispose();
            }

        }

        int[] holder = new int[1];

        ChildPopulator childPopulator = new ChildPopulator(this, holder, rcnType, treeItem, parent);
        // showWhile runs the populator synchronously on the UI thread with a busy cursor, so the
        // parser arrays below are read only after it has finished.
        BusyIndicator.showWhile(MyZooView.getComposite().getDisplay(), childPopulator);

        String[] urlArray = TreeExpandFeedParser.getUrls();
        if (!flag) {
            // A null URL array shows an information dialog and leaves the item empty, because its
            // children were already disposed.
            if (urlArray == null) {
                MessageDialog.openInformation(parent.getShell(), STRINGS[1], STRINGS[0]);
                return;
            }
        }

        String[] titleArray = TreeExpandFeedParser.getTitles();
        int i;
        // The titles drive the loop and urlArray is indexed in step with them, so urlArray must be
        // at least as long as titleArray.
        for (i = 0; i < titleArray.length; i++) {
            TreeItem ti = new TreeItem(treeItem, SWT.NONE);


            NewCanalNode tempNcn;
            // A URL known to Library gets the read type and icon, and any other URL gets the
            // unread ones; either way the new node is linked under rcn.
            if (Library.isLibrary(urlArray[i])) {
                tempNcn = new NewCanalNode(urlArray[i], CONSTANTS.TYPE_FEED_READ_ARTICLE);
                ti.setImage(CONSTANTS.readArticle);
                ti.setData(tempNcn);
                ti.setText(titleArray[i]);
                MyZooView.getContentProvider().linkNodes(rcn, tempNcn);
            }
            else {
                tempNcn = new NewCanalNode(urlArray[i], CONSTANTS.TYPE_FEED_UNREAD_ARTICLE);
                ti.setImage(CONSTANTS.unReadArticle);
                ti.setData(tempNcn);
                ti.setText(titleArray[i]);
                MyZooView.getContentProvider().linkNodes(rcn, tempNcn);
            }
        }

    }

    @Override
    public void treeCollapsed(TreeEvent event) {
        boolean flag = BigBlogZooView.flowFlag;
        TreeItem treeItem = (TreeItem) event.item;
        Object object = treeItem.getData();

        if (!flag) {
            if (!(object instanceof NewCanalNode))
                return;
            object = treeItem.getData();
        }
        NewCanalNode rcn = (NewCanalNode) object;
        int rcnType = rcn.getType();
        // Only feed URL nodes are reset on collapse, while podcast and video nodes keep their
        // children until the next expansion disposes them.
        if (CONSTANTS.TYPE_FEED_URL == rcnType) {
            TreeItem[] treeItemArray = treeItem.getItems();
            for (int i = 0; i < treeItemArray.length; i++) {
                treeItemArray[i].dispose();
            }

            // An empty child keeps the item expandable
            new TreeItem(treeItem, SWT.NONE);
          }
    }

    /**
     * Supplies the shell for the no-URL dialog and is passed to each ChildPopulator.
     */
    private final Composite parent;
}
