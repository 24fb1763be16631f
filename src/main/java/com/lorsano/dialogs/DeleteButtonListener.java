/*
 * Removes every ignore-list entry gathered in the owning dialog's todelete list from its set, then
 * saves the updated set through Library; with nothing selected, the set is saved unchanged.
 */
package com.lorsano.dialogs;

import com.lorsano.library.Library;

import java.util.Iterator;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class DeleteButtonListener extends SelectionAdapter {

	final EditIgnoreListDialog dialog;
	DeleteButtonListener(EditIgnoreListDialog owner) {
		dialog = owner;
	}

	public void widgetSelected(SelectionEvent e) {
	   Iterator iter = dialog.todelete.iterator();
	   while (iter.hasNext())
	      dialog.set.remove(iter.next());

	   Library.saveIgnoreSet(dialog.set);
	}
	}
