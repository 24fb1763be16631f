/*
 * Removes the nodes selected in a wizard page's right tree from that tree's content provider and
 * from the page's set of chosen names, then redraws the tree. Each constructor fetches the same
 * three pieces from its page type, so one handler serves both pages.
 */
package com.lorsano.wizards;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Remove button of the media minder wizard's selection pages: takes the
 * nodes selected in the right tree out of its graph and of the set of
 * names already dropped.
 */
final class RemoveButtonListener implements Listener {

	private final TreeViewer viewer;
	private final CanalContentProvider ccp;
	private final HashSet set;

	RemoveButtonListener(CreateMediaMinderWizardSearchCanalSelectionPage page) {
		viewer = CreateMediaMinderWizardSearchCanalSelectionPage.getRightTreeViewer(page);
		ccp = CreateMediaMinderWizardSearchCanalSelectionPage.getWizardCCP();
		set = CreateMediaMinderWizardSearchCanalSelectionPage.getSet(page);
	}

	RemoveButtonListener(CreateMediaMinderWizardTreeSelectionPage page) {
		viewer = CreateMediaMinderWizardTreeSelectionPage.getRightTreeViewer(page);
		ccp = CreateMediaMinderWizardTreeSelectionPage.getRightContentProvider();
		set = CreateMediaMinderWizardTreeSelectionPage.getSelectedSet(page);
	}

	public void handleEvent(Event event) {
		Iterator it = ((IStructuredSelection) viewer.getSelection()).iterator();
		while (it.hasNext()) {
			NewCanalNode node = (NewCanalNode) it.next();
			// The root can't be removed, so it is skipped and the loop goes on with the other
			// selected nodes.
			if (node == ccp.getRootNode())
				continue;
			// Every name the provider collects for the node leaves the set, not just the node's
			// own, and this happens before removeNode takes the node out.
			set.removeAll(ccp.collectNodeNames(node));
			ccp.removeNode(node);
		}
		// One refresh after the loop redraws the tree for all removals at once.
		viewer.refresh();
	}
}
