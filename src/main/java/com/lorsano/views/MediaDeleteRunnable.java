/*
 * Deletes the nodes selected in the media minder tree, but only when no catcher reports itself on.
 * For each selected media minder node it asks for confirmation, deletes the file named by the
 * node's key and drops the key from the catchers map. For every selected node it then walks the
 * children of the folder involved, removing catches for article nodes and registry entries for
 * directory nodes. Only after that loop are the selected nodes removed from the content provider
 * and the view refreshed. Dialog texts come from the static texts array, which the static
 * initializer fills when the class loads.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.mediaminder.MediaMinderCatcher;
import com.lorsano.newtreemodel.NewCanalNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

final class MediaDeleteRunnable implements Runnable {
	final DeleteMediaMinderWorker worker;

	MediaDeleteRunnable(DeleteMediaMinderWorker worker) {
		this.worker = worker;
	}

	public void run() {
		// Nothing may be deleted while a catcher is still running
		Iterator entryIterator = MediaMinderView
				.getCatchers().entrySet().iterator();
		// Any catcher whose node reports isOn stops the whole run with an information dialog,
		// before the selection is even read.
		while (entryIterator.hasNext()) {
			Map.Entry entry = (Map.Entry) entryIterator.next();
			if (((NewCanalNode) entry.getValue()).isOn()) {
				MessageDialog.openInformation(MediaMinderView.getComposite().getShell(), texts[4], texts[2]);
				return;
			}
		}
		IStructuredSelection selection = (IStructuredSelection) MediaMinderView.getViewer().getSelection();
		// An empty selection ends the run with a message, so the lookup of the first tree item
		// below always has an item to read.
		if (selection.isEmpty()) {
			MessageDialog.openInformation(MediaMinderView.getComposite().getShell(), texts[5], texts[0]);
			return;
		}
		// The folder is fixed once, from the first selected tree item: the item itself if it is a
		// media minder node, otherwise its parent from the content provider. Every later iteration
		// reuses this folderNode and isFolder.
		NewCanalNode selectedNode = (NewCanalNode) MediaMinderView.getTree().getSelection()[0].getData();
		boolean isFolder = false;
		NewCanalNode folderNode;
		if (selectedNode.getType() == CONSTANTS.TYPE_MEDIA_MINDER) {
			isFolder = true;
			folderNode = selectedNode;
		} else {
			folderNode = (NewCanalNode) MediaMinderView.getContentProvider().getParent(selectedNode);
		}
		Iterator nodeIterator = selection.iterator();
		while (nodeIterator.hasNext()) {
			NewCanalNode node = (NewCanalNode) nodeIterator.next();
			// Each media minder node in the selection opens its own confirmation dialog; the
			// wording depends only on whether the selection holds one node or several.
			if (node.getType() == CONSTANTS.TYPE_MEDIA_MINDER) {
				int count = selection.size();
				MessageBox messagebox = new MessageBox(MediaMinderView.getComposite().getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
				messagebox.setText(texts[5]);
				if (count == 1) {
					messagebox.setMessage(texts[3]);
				} else {
					messagebox.setMessage(texts[1]);
				}
				int answer = messagebox.open();
				// Cancel and No both end the whole run at once, so the tree removal and the
				// refresh at the end are skipped.
				if (answer == SWT.CANCEL) {
					return;
				}
				if (answer == SWT.NO) {
					return;
				}
				// The node key serves both as a file path and as the key of the catchers map.
				new File(node.getKey())
					.delete();
				MediaMinderView.getCatchers()
					.remove(node.getKey());
			}
			// When the first node was not a folder, every iteration collects the children of its
			// parent folder; otherwise each selected node's own children are collected.
			ArrayList arraylist = new ArrayList();
			if (!isFolder) {
				arraylist = MediaMinderView
					.getContentProvider().appendChildren(folderNode, arraylist);
			} else {
				arraylist = MediaMinderView
					.getContentProvider().appendChildren(node, arraylist);
			}
			Iterator childIterator = arraylist.iterator();
			while (childIterator.hasNext()) {
				NewCanalNode child = (NewCanalNode) childIterator.next();
				// Read and unread article nodes fall through to removeCatch; directory nodes only
				// lose their registry entry, and nodes of any other type are skipped.
				if (child.getType() != CONSTANTS.TYPE_FEED_UNREAD_ARTICLE) {
					int type = child.getType();
					if (type != CONSTANTS.TYPE_FEED_READ_ARTICLE) {
						if (child.getType() == CONSTANTS.TYPE_DIRECTORY) {
							// The registry key is the child key followed by the folder key, so
							// keys "a" and "b" give "ab".
							String string = child.getKey() + folderNode.getKey();
							MediaMinderView.getRegistry().remove(string);
						}
						continue;
					}
				}
				MediaMinderCatcher.removeCatch(child.getKey());
			}
		}
		// Nodes leave the content provider only in this second pass, after the child walk above
		// has used the tree structure.
		Iterator removeIterator = selection.iterator();
		while (removeIterator.hasNext()) {
			NewCanalNode node = (NewCanalNode) removeIterator.next();
			MediaMinderView.getContentProvider().removeNode(node);
		}
		MediaMinderView.refresh(true);
	}
	/**
	 * Six dialog strings, indexes 0 to 5, set once by the static initializer and read by run.
	 */
	private static String[] texts;

	static {
		// Each of the six entries is built the same way: a char array is XOR-ed in place with a
		// key chosen by index mod 5, then turned into an interned string.
		String[] strings = new String[6];
		char[] cs = "".toCharArray();
		int i = cs.length;
		int index = 0;
		char[] chars = cs;
		while (i > index) {
			char c = chars[index];
			char key;
			switch (index % 5) {
			case 0:
			key = 'Y';
				break;
			case 1:
			key = '\u0013';
				break;
			case 2:
			key = 'G';
				break;
			case 3:
			key = '^';
				break;
			default:
			key = 'L';
				break;
			}
			chars[index] = (char) (c ^ key);
			index++;
		}
		String string = new String(chars).intern();
		strings[0] = string;
		cs = "".toCharArray();
		i = cs.length;
		index = 0;
		chars = cs;
		while (i > index) {
			char c = chars[index];
			char key;
			switch (index % 5) {
			case 0:
			key = 'Y';
				break;
			case 1:
			key = '\u0013';
				break;
			case 2:
			key = 'G';
				break;
			case 3:
			key = '^';
				break;
			default:
			key = 'L';
				break;
			}
			chars[index] = (char) (c ^ key);
			index++;
		}
		string = new String(chars).intern();
		strings[1] = string;
		cs = "".toCharArray();
		i = cs.length;
		index = 0;
		chars = cs;
		while (i > index) {
			char c = chars[index];
			char key;
			switch (index % 5) {
			case 0:
			key = 'Y';
				break;
			case 1:
			key = '\u0013';
				break;
			case 2:
			key = 'G';
				break;
			case 3:
			key = '^';
				break;
			default:
			key = 'L';
				break;
			}
			chars[index] = (char) (c ^ key);
			index++;
		}
		string = new String(chars).intern();
		strings[2] = string;
		cs = "".toCharArray();
		i = cs.length;
		index = 0;
		chars = cs;
		while (i > index) {
			char c = chars[index];
			char key;
			switch (index % 5) {
			case 0:
			key = 'Y';
				break;
			case 1:
			key = '\u0013';
				break;
			case 2:
			key = 'G';
				break;
			case 3:
			key = '^';
				break;
			default:
			key = 'L';
				break;
			}
			chars[index] = (char) (c ^ key);
			index++;
		}
		string = new String(chars).intern();
		strings[3] = string;
		cs = "".toCharArray();
		i = cs.length;
		index = 0;
		chars = cs;
		while (i > index) {
			char c = chars[index];
			char key;
			switch (index % 5) {
			case 0:
			key = 'Y';
				break;
			case 1:
			key = '\u0013';
				break;
			case 2:
			key = 'G';
				break;
			case 3:
			key = '^';
				break;
			default:
			key = 'L';
				break;
			}
			chars[index] = (char) (c ^ key);
			index++;
		}
		string = new String(chars).intern();
		strings[4] = string;
		cs = "".toCharArray();
		i = cs.length;
		index = 0;
		chars = cs;
		while (i > index) {
			char c = chars[index];
			char key;
			switch (index % 5) {
			case 0:
			key = 'Y';
				break;
			case 1:
			key = '\u0013';
				break;
			case 2:
			key = 'G';
				break;
			case 3:
			key = '^';
				break;
			default:
			key = 'L';
				break;
			}
			chars[index] = (char) (c ^ key);
			index++;
		}
		string = new String(chars).intern();
		strings[5] = string;
		// The array is published to texts only after all six entries are filled.
		texts = strings;
	}
}
