/*
 * The dialog blocks until closed, so the refresh and dirty flag follow the wizard's changes; both
 * run whether it was finished or cancelled.
 */
package com.lorsano.views;

import com.lorsano.wizards.OrganiseTreeWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Opens the {@link OrganiseTreeWizard} on the directory tree
 */
final class OrganiseTreeAction extends Action {
	OrganiseTreeAction(BigBlogZooView view, String text) {
		super(text);
	}

	public void run() {
		new WizardDialog(BigBlogZooView.parent.getShell(), new OrganiseTreeWizard()).open();
		BigBlogZooView.getViewer().refresh();
		BigBlogZooView.setDirty(true);
	}
}
