/*
 * Handles a selection event from a menu item by creating nodes in the canal graph of the given
 * CanalContentProvider, asking for the new node's id with an InputDialog. The int type fixed at
 * construction picks the behaviour: types 6 and 0 add a directory child under the first selected
 * node, and type 1 adds a directory under the graph's top node plus a TYPE_FTP_DIR child named by
 * its tree path. Each branch sets a different view's dirty flag, and the tree viewer is refreshed
 * afterwards; other event types do nothing.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import java.io.UnsupportedEncodingException;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

	final class CanalNodeCreateListener implements Listener{
		final PopUpCreator creator;
		private final TreeViewer treeViewer;
		private final int type;
		private final Control composite;
		private final CanalContentProvider provider;
		private static String[] texts = { "", "", "" };

		CanalNodeCreateListener(final PopUpCreator creator, final TreeViewer treeViewer, final int type,
				final Control composite, final CanalContentProvider provider) {
			this.creator = creator;
			this.treeViewer = treeViewer;
			this.type = type;
			this.composite = composite;
			this.provider = provider;
		}
		@Override
		public void handleEvent(final Event event) {
			switch (event.type) {
			case SWT.Selection:
			
				// Only the first selected element is used; any further selected nodes are ignored.
				NewCanalNode node = ((NewCanalNode) ((IStructuredSelection) treeViewer
						.getSelection()).getFirstElement());			
				
				// types 6 and 0 add the new child under the selected node, which must be of type 0
				if (type == 6 || type == 0) {
					if (node.getType() != CONSTANTS.TYPE_DIRECTORY) {
						MessageDialog.openInformation(composite.getShell(), texts[1],
								texts[0]);
						return;
					}
	
					String id;
					
					final InputDialog inputDialog = new InputDialog(composite
							.getShell(), texts[1], texts[2], "", null);
	
					int ret = inputDialog.open();
					// Cancelling returns before the graph, the dirty flags or the refresh are
					// touched.
					if (ret == Window.CANCEL) {
						return;
					}
					id = inputDialog.getValue();
					final NewCanalNode newNode = new NewCanalNode(id, CONSTANTS.TYPE_DIRECTORY);
					
					provider.getCanalGraph().addNode(node, newNode);
					
					if (type == 0) BigBlogZooView.setDirty(true); else MyZooView.setDirty(true);
				} else if (type == 1) {
					// Type 1 does not use the current selection and attaches the new node to the
					// graph's top node.
					NewCanalNode group = provider.getCanalGraph().getTop();
					final InputDialog inputDialog = new InputDialog(composite
							.getShell(), texts[1], texts[2], "", null);
					int ret = inputDialog.open();
					if (ret == Window.CANCEL) {
						return;
					}
					String id = inputDialog.getValue();
					NewCanalNode blog = new NewCanalNode(id, CONSTANTS.TYPE_DIRECTORY);				
					
					provider.getCanalGraph().addNode(group, blog);
					
					//figure out the path
					try {
						// buildTreePath runs after the blog is added under the top node, so the
						// path is taken with the blog already in place.
						String path = provider.buildTreePath(blog);
						NewCanalNode entry = new NewCanalNode(path, CONSTANTS.TYPE_FTP_DIR);
						provider.getCanalGraph().addNode(blog, entry);
						SearchCanalView.setDirty(true);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// Reached by every branch that did not return early, including a type other than
				// 0, 1 or 6, which leaves the graph unchanged.
				treeViewer.refresh();
				break;
			default:
				break;
			}
		}
	}
