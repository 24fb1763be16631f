/*
 * Finishes renaming a tree item in place. Enter copies the typed text to the item, to its node's
 * label in the content provider's CanalGraph and, URL-encoded, to each FTP-directory child; it
 * then marks SearchCanalView dirty and refreshes the tree. Escape drops the edit. Both keys
 * dispose the Text editor, so it gets no further key events.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

final class CanalNameEditor extends KeyAdapter {
	final CanalEditListener listener;

	private final TreeItem item;

	private final Text text;

	private final CanalContentProvider provider;

	private final TreeViewer treeViewer;

	CanalNameEditor(final CanalEditListener listener, final TreeItem item,
			final Text text, final CanalContentProvider provider,
			final TreeViewer treeViewer) {
		super();
		this.listener = listener;
		this.item = item;
		this.text = text;
		this.provider = provider;
		this.treeViewer = treeViewer;
	}

	public void keyPressed(final KeyEvent event) {

		switch (event.keyCode) {

		case SWT.CR:

			item.setText(text.getText());
			// The item's data is taken to be the NewCanalNode it shows; the cast fails for any
			// other object.
			final NewCanalNode node = (NewCanalNode) item.getData();

			/*
			 * Update the label in canalgraph too.
			 */

			final CanalGraph graph = provider.getCanalGraph();
			graph.setLabel(node, text.getText());

			/*
			 * Also update the child nodes of type 27 with the URL-encoded label.
			 */

			final NewCanalNode[] nodes = graph.getChildNodes(node);

			// A null child array is treated the same as having no children.
			if (nodes != null) {
				for (int j = 0; j < nodes.length; j++) {
					// Only TYPE_FTP_DIR children get the encoded name; children of other types
					// keep their labels.
					if (nodes[j].getType() != CONSTANTS.TYPE_FTP_DIR) {
						continue;
					}

					try {
						graph.setLabel(nodes[j], URLEncoder.encode(text
								.getText(), charsetName));
					} catch (final UnsupportedEncodingException e) {

						// A failed encoding is only printed; that child keeps its old label and
						// the loop goes on with the rest.
						e.printStackTrace();
					}

				}
			}
			SearchCanalView.setDirty(true);

			treeViewer.refresh();

			// The editor is disposed last because the steps above still read its text; reading a
			// disposed Text would throw.
			text.dispose();
			break;
		case SWT.ESC:
			text.dispose();
			break;
		// Other keys do nothing here, so normal typing still reaches the Text.
		default:
		}
	}

	static private String charsetName;
	static {
		charsetName = "";
		charsetName = charsetName.intern();
	}
}
