/*
 * Runs on the UI thread, posted by OpenFileWorker through syncExec; it reaches the OpenFileAction
 * through the worker's waiter and reads its composite, content provider, view type and tree viewer
 * through static accessors.
 */
package com.lorsano.actions;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.filehandling.ShowFileDialog;
import com.lorsano.treesystem.CanalContentProvider;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Control;

/**
 * Asks for a tree file and loads it into the content provider of the
 * {@link OpenFileAction}, by the type of its view, then refreshes the tree<br>
 */
final class ImportFileRunnable implements Runnable {
	final OpenFileWorker worker;

	ImportFileRunnable(OpenFileWorker worker) {
		this.worker = worker;
	}

	public void run() {
		OpenFileAction action = OpenFileWaiter.getOpenFileAction(OpenFileWorker.getWaiter(worker));
		Control composite = OpenFileAction.getComposite(action);
		CanalContentProvider ccp = OpenFileAction.getCcp(action);
		int type = OpenFileAction.getType(action);
		String[] extensions;
		// The same view type picks both the dialog's extensions here and the loader below; any
		// other type falls back to the binary extensions and loadGraphFile.
		switch (type) {
		case CONSTANTS.BIGBLOGZOOVIEW:
			extensions = CONSTANTS.ZOOEXTENSIONS;
			break;
		case CONSTANTS.SEARCHCANALVIEW:
			extensions = CONSTANTS.SEARCHCANALVIEWEXTENSIONS;
			break;
		case CONSTANTS.MYZOOVIEW:
			extensions = CONSTANTS.MYZOOEXTENSIONS;
			break;
		default:
			extensions = CONSTANTS.BINEXTENSIONS;
			break;
		}
		String path = new ShowFileDialog(composite.getShell(), extensions).chooseFile();
		// A null path returns before any load and before the refresh.
		if (path == null)
			return;
		switch (type) {
		case CONSTANTS.BIGBLOGZOOVIEW:
			String error = ccp.loadStandardGraph(path);
			// Only the standard graph loader returns an error; its text serves as both the
			// dialog's title and its message.
			if (error != null)
				MessageDialog.openInformation(composite.getShell(), error, error);
			break;
		case CONSTANTS.SEARCHCANALVIEW:
			ccp.loadSearchGraph(path);
			break;
		case CONSTANTS.MYZOOVIEW:
			ccp.loadZooGraph(path);
			break;
		default:
			ccp.loadGraphFile(path);
			break;
		}
		OpenFileAction.getTreeViewer(action).refresh();
	}
}
