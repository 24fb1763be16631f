/*
 * Opens the ignore-list editor on the view's shell. When Library reports zero ignored entries, it
 * shows an information message instead.
 */
package com.lorsano.views;

import com.lorsano.dialogs.EditIgnoreListDialog;
import com.lorsano.library.Library;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;

final class EditIgnoreListAction extends Action {

	final MediaMinderView outer;

	/**
	 * Index 0 is the dialog title and index 1 the message. The second static block XOR-decodes
	 * both in place after the first block fills the array.
	 */
	private static String[] notices;
	static {
		notices = new String[] {
				"",
				"" };
	}
	static {
		for (int i = 0; i < notices.length; i++) {
			{
				final char[] encoded = notices[i].toCharArray();
				for (int j = 0, l = encoded.length; j < l; ++j)
					encoded[j] = (char) (encoded[j] ^ "ac>`W".charAt(j % 5));
				notices[i] = new String(encoded).intern();
			}

		}
	}

	EditIgnoreListAction(final MediaMinderView view, final String text) {
		super(text);
		this.outer = view;
	}

	@Override
	public void run() {
		// An empty list gets only the notice, so the editor dialog never opens with nothing to
		// edit.
		if (Library.ignoreCount() == 0) {
			MessageDialog.openInformation(MediaMinderView.getComposite()
					.getShell(), notices[0],
					notices[1]);
		}
		else {
			EditIgnoreListDialog dialog = new EditIgnoreListDialog(
					MediaMinderView.getComposite().getShell());
			dialog.open();
		}
	}

}
