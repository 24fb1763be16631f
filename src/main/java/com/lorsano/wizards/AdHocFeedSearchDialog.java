package com.lorsano.wizards;

import org.eclipse.swt.widgets.Shell;

/**
 * The search dialog used to find feeds in a tree; it is the
 * {@link AdHocSearchDialog} under the name its callers use<br>
 */
public class AdHocFeedSearchDialog extends AdHocSearchDialog {

	public AdHocFeedSearchDialog(Shell parent, String title, String filterLabel) {
		super(parent, title, filterLabel);
	}
}
