package com.lorsano.dialogs;

import com.lorsano.library.Library;

import java.util.Iterator;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class DeleteButtonListener extends SelectionAdapter {

	final EditIgnoreListDialog dialog;
	DeleteButtonListener(EditIgnoreListDialog editignorelistdialog) {
		dialog = editignorelistdialog;
	}

	public void widgetSelected(SelectionEvent selectionevent) {
	   Iterator iter = dialog.todelete.iterator();
	   Object obj;
	   String s;
	   for(; iter.hasNext(); dialog.set.remove(s)) {
	      obj = iter.next();
	      s = (String)obj;
	   }

	   Library.saveIgnoreSet(dialog.set);
	}
	}
