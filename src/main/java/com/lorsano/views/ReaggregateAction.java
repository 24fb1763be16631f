/*
 * Filters the search view's checked elements to hits, asks for a target file, has FeedWriter write
 * them as a feed keyed by link, and reports the result in a dialog.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.feedwriter.FeedWriter;
import com.lorsano.filehandling.SafeSaveDialog;
import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.preferences.PrefPageOne;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Writes the checked hits of the {@link SearchView} as a feed to a file the user
 * chooses and opens the file in the browser<br>
 */
final class ReaggregateAction extends Action {

	final SearchView view;
	/**
	 * Index 1 is the preference key of the integer passed to FeedWriter; 3 and 0 form the success
	 * title and message suffix, 2 and 4 the failure title and message.
	 */
	private static String[] texts = { "", "", "", "", "" };

	ReaggregateAction(SearchView view, String text) {
		super(text);
		this.view = view;
	}

	public void run() {
		Object[] checkedElements = SearchView.getTreeViewer().getCheckedElements();
		ArrayList list = new ArrayList();
		for (int i = 0; i < checkedElements.length; i++) {
			NewCanalNode node = (NewCanalNode) checkedElements[i];
			if (node.getType() == CONSTANTS.TYPE_HIT) {
				list.add(node);
			}
		}
		Object[] nodes = list.toArray(new NewCanalNode[list.size()]);
		SafeSaveDialog dialog = new SafeSaveDialog(SearchView.getParent(view).getShell(), 9);
		String choice = dialog.chooseFile();
		// A null choice from the dialog ends the action with nothing written.
		if (choice == null) {
			return;
		}
		boolean success = FeedWriter.writeFeedByLinkKey(nodes, SearchCatcher.getTables(),
				choice, PrefPageOne.getInt(texts[1]));
		if (success) {
			MessageDialog.openInformation(SearchView.getParent(view).getShell(), texts[3], choice + texts[0]);
			// The browser opens only after a successful write.
			BrowserView.openUrl(choice, null);
		} else {
			MessageDialog.openInformation(SearchView.getParent(view).getShell(), texts[2], texts[4]);
		}
	}
}
