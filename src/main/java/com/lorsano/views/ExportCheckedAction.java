/*
 * Exports the article nodes checked in the auto-detect tree to a file the user picks, then reports
 * the outcome. run collects the checked nodes and asks for a path through SafeSaveDialog. It then
 * hands the nodes, SearchCatcher's tables and a preference value to FeedWriter, and on success
 * opens the written file in BrowserView. The static block fills the strings used for the
 * preference key and the dialog texts when the class is initialised, before run uses them.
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

final class ExportCheckedAction extends Action {
	final AutoDetectView view;

	ExportCheckedAction(AutoDetectView view, String exportChecked) {
		super(exportChecked);
		this.view = view;
	}

	public void run() {
		Object[] checkedElements = AutoDetectView.getTreeViewer().getCheckedElements();
		ArrayList list = new ArrayList();
		Object element;
		// Runs its body exactly once, so the inner loop's test of loop is always true.
		for (boolean loop = true; loop; loop = false) {
			// collect the checked nodes of type 90 or 80
			for (int i = 0; (loop && (i < checkedElements.length)); i++) {
				element = checkedElements[i];
				// Every checked element must be a NewCanalNode, otherwise the cast throws
				// ClassCastException.
				NewCanalNode node = (NewCanalNode) element;
				if (node.getType() != CONSTANTS.TYPE_FEED_READ_ARTICLE) {
					if (node.getType() != CONSTANTS.TYPE_FEED_UNREAD_ARTICLE) {
						continue;
					}
				}
				list.add(node);
			}
		}
		Object[] nodes = list.toArray(new NewCanalNode[list.size()]);
		SafeSaveDialog dialog = new SafeSaveDialog(AutoDetectView.getControl()
				.getShell(), 9);
		String choice = dialog.chooseFile();
		// A cancelled dialog returns before anything is written.
		if (choice == null)
			return;
		boolean success = FeedWriter.writeFeedByLinkKey(nodes, SearchCatcher.getTables(),
				choice, PrefPageOne.getInt(strings[1]));
		if (success) {
			MessageDialog.openInformation(AutoDetectView.getControl().getShell(),
					strings[3], choice + strings[0]);
			BrowserView.openUrl(choice, null);

		} else {
			MessageDialog.openInformation(AutoDetectView.getControl().getShell(),
					strings[2], strings[4]);

		}
	}


	private static String[] strings;
	static {
		String[] encrypted = new String[5];
		
		encrypted[0] = "".intern();
		encrypted[1] = "".intern();
		encrypted[2] = "".intern();
		encrypted[3] = "".intern();
		encrypted[4] = "".intern();
		
		String[] decrypted = new String[encrypted.length];
		
		for (int j = 0; j < decrypted.length; j++) {
			char[] chars = encrypted[j].toCharArray();
			
			// Each character is XORed with one of five keys chosen by its index modulo 5, so index
			// 7 uses the key in case 2.
			for(int y = 0; y < chars.length; y++){
				switch(y%5){
				case 0: chars[y] ^= 87; break;
				case 1: chars[y] ^= 45; break;
				case 2: chars[y] ^= 115; break;
				case 3: chars[y] ^= 67; break;
				default: chars[y] ^= 69;
				}
			}
			
			decrypted[j] = new String(chars).intern();
		}
		
		
		strings = decrypted;
	}

}
