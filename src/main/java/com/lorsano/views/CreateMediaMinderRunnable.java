/*
 * Runs on the UI thread through syncExec, and the constructor used picks its mode. Edit mode loads
 * the saved minder by the node's key, sets the view's refreshed flag and opens the wizard without
 * reading its result. Create mode acts only when the wizard returns OK. It then adds a top-level
 * node to the node map and content tree and logs it. When the minder has feeds, it also compiles
 * the keywords into patterns, starts a job and marks the view modified.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.mediaminder.MediaMinder;
import com.lorsano.mediaminder.SerialMediaMinder;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.JobHandler;
import com.lorsano.utils.Reader;
import com.lorsano.utils.RegEx;
import com.lorsano.wizards.CreateMediaMinderWizard;

import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

// -------------------------------------------------------------------------
/**
 *  Opens the create wizard: for a new media minder (from MediaMinderLoader),
 *  or for the selected media minder node (from EditMediaMinderAction).
 */
final class CreateMediaMinderRunnable implements Runnable {

	final MediaMinderLoader outer;

    /**
     * Each constructor sets exactly one of outer and owner, and a non-null owner selects edit mode
     * in run.
     */
    final EditMediaMinderAction owner;
    private final NewCanalNode minderNode;

	/**
	 * These three messages are decoded by the static blocks below, which run in textual order, so
	 * the blank assignments in the first block are overwritten. Each string is XORed with the same
	 * five-character key, cycled by index mod 5.
	 */
	private static String logMessage;
	private static String excuseError;
	private static String worryError;
	static {
		logMessage = "";
		excuseError = "";
		worryError = "";
	}
	static {
		logMessage = 
				"";
		{
			final char[] encoded = logMessage.toCharArray();
			for (int j = 0, l = encoded.length; j < l; ++j)
				encoded[j] = (char) (encoded[j] ^ ".%\u0018\f*".charAt(j % 5));
			logMessage = new String(encoded).intern();
		}

	}
	static {
		excuseError = 
				"";
		{
			final char[] encoded = excuseError.toCharArray();
			for (int j = 0, l = encoded.length; j < l; ++j)
				encoded[j] = (char) (encoded[j] ^ ".%\u0018\f*".charAt(j % 5));
			excuseError = new String(encoded).intern();
		}
		worryError = "";
		{
			final char[] encoded = worryError.toCharArray();
			for (int j = 0, l = encoded.length; j < l; ++j)
				encoded[j] = (char) (encoded[j] ^ ".%\u0018\f*".charAt(j % 5));
			worryError = new String(encoded).intern();
		}

	}

	CreateMediaMinderRunnable(final MediaMinderLoader loader) {
		this.outer = loader;
		this.owner = null;
		this.minderNode = null;
	}

//-------------------------------------------------------------------------
    CreateMediaMinderRunnable(EditMediaMinderAction editAction , NewCanalNode node){
        outer = null;
        owner = editAction;
        minderNode = node;
    }

	@Override
	public void run() {
		// In edit mode the method returns without touching the node map, starting a job or setting
		// the modified flag.
		if (owner != null) {

        SerialMediaMinder mediaMinder = Reader.loadMediaMinder(minderNode.getKey());
        CreateMediaMinderWizard createMediaMinderWizard =
                            new CreateMediaMinderWizard(mediaMinder);
        WizardDialog dialog =
                     new WizardDialog(
                             MediaMinderView.getTreeViewer().getControl().getShell() , 
                             createMediaMinderWizard);
        
        // The flag is set before the dialog opens, whether or not the user finishes the wizard.
        MediaMinderView.setRefreshed(true); // set refreshed flag to true
        dialog.open();
			return;
		}
		CreateMediaMinderWizard wizard = new CreateMediaMinderWizard(
				null);
		WizardDialog dialog = new WizardDialog(MediaMinderView
				.getViewer().getControl().getShell(), wizard);

		// On Cancel nothing is added to the tree.
		if (dialog.open() == Window.OK) {
			MediaMinder mediaMinder = wizard.getMediaMinder();
			NewCanalNode topLevel = new NewCanalNode(
					mediaMinder.getName(), CONSTANTS.TYPE_MEDIA_MINDER);
			topLevel.setData(mediaMinder.getName());
			topLevel.setOn(true);
			// The node is keyed by the minder's name, the same value stored as its data.
			MediaMinderView.getNodeMap()
					.put(mediaMinder.getName(), topLevel);
			MediaMinderView.getContentProvider().linkNodes(
					MediaMinderView.getContentProvider().getRootNode(), topLevel);
			MediaMinderView.getViewer().refresh();

			MediaMinderView.log.info(logMessage
					+ mediaMinder.getName());

			String[] filters = mediaMinder.getFeeds();
			// With no feeds, the node stays in the tree and a message is shown, but no job starts
			// and the view is not marked modified.
			if (filters.length == 0) {
				MessageDialog.openInformation(MediaMinderView
						.getComposite().getShell(), excuseError,
						worryError
								);
				return;
			}
			String[] keywords = mediaMinder.getKeywords();

			Pattern[] patterns = RegEx.compile(
					keywords, mediaMinder.isCaseSensitive(), mediaMinder.isWholeWord(),
					mediaMinder.isRegex());

			// The four-step outer chain climbs from the loader, and it is only reached in create
			// mode, where outer is set. In edit mode outer is null, but that path returns earlier.
			JobHandler.startJob(
					this.outer.outer.outer.outer, mediaMinder.getMode(),
					filters, patterns, mediaMinder.getLimit(), false,
					topLevel, mediaMinder.getName(),
					mediaMinder.getFromDate(), mediaMinder.getToDate(),
					mediaMinder.getInterval());

			// The view is marked modified only after a job has been started.
			MediaMinderView.setModified(true);
		}
	}
}
