/*
 * Tracks the rows selected in the ignore-list table. On every selection event it replaces the
 * dialog's todelete list with the text of all selected rows and logs each one to standard output.
 * It also raises the dialog's toggleFlag when NewCanalNode.toggleFlag is set.
 */
package com.lorsano.dialogs;

import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

final class TableSelectionListener implements Listener {
	
	final EditIgnoreListDialog dialog;
	private final Table table;
	TableSelectionListener(EditIgnoreListDialog owner, Table table) {
	   dialog = owner;
	   this.table = table;
	}

	public void handleEvent(Event event) {
	   // Clearing first makes todelete reflect only the latest selection, so deselected rows drop
	   // out instead of accumulating.
	   dialog.todelete.clear();
	      TableItem selection[] = table.getSelection();
	      for(int i = 0; i < selection.length; i++)
	      {
	         dialog.todelete.add(selection[i].getText());
	         System.out.println((new StringBuilder(logPrefix)).append(selection[i].getText()).toString());
	      }
	   if(NewCanalNode.toggleFlag)
	      EditIgnoreListDialog.toggleFlag = true;
	}

	// reverses the XOR masking of the stored prefix
	private static String decode(String encoded) {
		// Uses the same scheme as the dialog's decoder, but with its own five keys.
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0: key = 119; break;
				case 1: key = 17; break;
				case 2: key = 97; break;
				case 3: key = 123; break;
				default: key = 63; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static String logPrefix = decode("");
}
