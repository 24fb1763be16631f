/*
 * Handles Enter and Escape in the Text that edits a tree item's name in SearchCanalView. Enter
 * writes the text to the item, to its node's label in that view's CanalGraph and, URL-encoded, to
 * each FTP-directory child, then marks the view dirty and refreshes its tree viewer. Escape only
 * disposes the editor.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

final class SearchNameEditor extends KeyAdapter {
	final EditItemAction action;

	private final TreeItem item;

	private final Text text;

	SearchNameEditor(final EditItemAction editItemAction, final TreeItem item,
			final Text text) {
		super();
		action = editItemAction;
		this.item = item;
		this.text = text;
	}

	public void keyPressed(final KeyEvent event) {
		switch (event.keyCode) {

		case SWT.CR:

			item.setText(text.getText());

			final NewCanalNode node = (NewCanalNode) item.getData();

			/*
			 * Update the label in canalgraph too.
			 */
			final CanalGraph graph = SearchCanalView.getContentProvider().getCanalGraph();
			graph.setLabel(node, text.getText());

			// A null child array is treated as having no children.
			final NewCanalNode[] nodes = graph.getChildNodes(node);

			if (nodes != null) {
				for (int j = 0; j < nodes.length; j++) {
					// Children of any type other than TYPE_FTP_DIR keep their current labels.
					if (nodes[j].getType() != CONSTANTS.TYPE_FTP_DIR) {
						continue;
					}

					try {
						graph.setLabel(nodes[j], URLEncoder.encode(text
								.getText(), charsetName));
					} catch (final UnsupportedEncodingException e) {

						// A failed encoding is only printed; that child keeps its old label and
						// the loop carries on.
						e.printStackTrace();
					}

				}
			}
			SearchCanalView.setDirty(true);

			SearchCanalView.getTreeViewer().refresh();

			// The Text is disposed only after its value has been read for the last time above.
			text.dispose();
			break;
		case SWT.ESC:
			text.dispose();
			break;
		default:
		}
	}
	static private String charsetName;
	static {
		charsetName = "";
		charsetName = charsetName.intern();
	}
}
