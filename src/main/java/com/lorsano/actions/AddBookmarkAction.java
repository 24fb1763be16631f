/*
 * A JFace action, also usable as an SWT listener, that bookmarks the feed nodes in the tree
 * viewer's selection through MyZooView.addBookmark and then reports the outcome in an information
 * dialog. run reads OpenFileAction.controlFlag; when it is zero, an empty selection is reported at
 * once and each feed node is bookmarked once and counted. handleEvent delegates to run.
 */
package com.lorsano.actions;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.views.MyZooView;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Action to add bookmarks for the selections
 */
public class AddBookmarkAction extends Action implements Listener {

	/**
	 * Index 2 is the title of every dialog; 1 is shown for an empty selection, 0 when no feed was
	 * bookmarked, and 3 on success.
	 */
	private static String[] dialogTexts;

	static {
		// The texts are stored XOR-masked and unmasked at class load
		String[] texts = { "", "", "", "" };
		for (int n = 0; n < texts.length; n++) {
			char[] chars = texts[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 21;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 122;
					break;
				default:
					key = 84;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			texts[n] = new String(chars).intern();
		}
		dialogTexts = texts;
	}

	private Control composite;
	private TreeViewer treeViewer;

	public AddBookmarkAction(Control composite, TreeViewer treeViewer) {
		this.composite = composite;
		this.treeViewer = treeViewer;
	}

	@Override
	public void run() {
    int controlFlag = OpenFileAction.controlFlag;

		IStructuredSelection selection = (IStructuredSelection) treeViewer
				.getSelection();

    boolean selectionEmpty = selection.isEmpty();

    if (controlFlag == 0 && selectionEmpty) {
			MessageDialog.openInformation(composite.getShell(),
					dialogTexts[2], dialogTexts[1]);
			return;
		}
    
		// With an empty selection this line is reached only when controlFlag is nonzero.
		int bookmarkCount = selectionEmpty ? 1 : 0;

		// Iterate through the selections and bookmark the feed nodes
		Iterator selectionIterator = selection.iterator();

		// With controlFlag zero, hasNext is checked before every call to next, including the
		// first.
		boolean checkNext = controlFlag == 0;
		while (true) {
			if (checkNext && !selectionIterator.hasNext()) {
				break;
			}
			NewCanalNode val = (NewCanalNode) selectionIterator.next();

			// With controlFlag zero, the break makes this body run at most once per node, so a
			// feed node is added once and non-feed nodes are skipped.
			while (val.getType() == CONSTANTS.TYPE_FEED) {
				MyZooView.addBookmark(val);
				if (controlFlag == 0) {
					bookmarkCount++;
					break;
				}
			}
			checkNext = true;
		}

		// For example, selecting two non-feed nodes leaves the count at 0, so this dialog is shown
		// instead of the success one.
		if (bookmarkCount == 0) {
			MessageDialog.openInformation(composite.getShell(),
					dialogTexts[2], dialogTexts[0]);
			return;
		}

		MessageDialog.openInformation(composite.getShell(),
				dialogTexts[2], dialogTexts[3]);
	}

	/**
	 * Handle the event of selecting the add bookmark.
	 */
	public void handleEvent(Event event) {
		run();
	}

}
