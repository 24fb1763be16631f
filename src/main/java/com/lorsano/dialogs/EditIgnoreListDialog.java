/*
 * Shows the ignore set loaded from Library as a one-column, multi-select table in a titled dialog.
 * A TableSelectionListener keeps todelete matching the current row selection. A
 * DeleteButtonListener on the OK button removes those entries from set and saves it.
 */
package com.lorsano.dialogs;

import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class EditIgnoreListDialog extends TitleAreaDialog {

    /**
     * Holds the text of the currently selected rows; TableSelectionListener rewrites it on each
     * selection and DeleteButtonListener consumes it.
     */
    ArrayList todelete = new ArrayList();
	final Set set;

	/**
	 * Set by TableSelectionListener when NewCanalNode.toggleFlag is on, and checked when the
	 * button bar is built.
	 */
	public static boolean toggleFlag;
    
    public EditIgnoreListDialog(Shell parentShell) {
		super(parentShell);
		set = Library.getIgnoreSet();
	}

	@Override
	public boolean close() {
		return super.close();
	}

	@Override
	protected Control createContents(Composite parent) {
		Control control = super.createContents(parent);
		
		setTitle(labels[3]);
		setMessage(labels[2], IMessageProvider.INFORMATION);
		
		return control;
	}

	@Override
	 protected Control createDialogArea(Composite parent) {
	    	Composite area = (Composite) super.createDialogArea(parent);
	       	// With an empty set no table is built, so the dialog shows only the title area and
	       	// buttons.
	       	if(set.size() == 0) {
	    	   return area;
	        } 	 
			final Table table = new Table(parent, SWT.MULTI);
			table.setHeaderVisible(true);
			table.setLinesVisible(true);
			table.addListener(SWT.Selection, new TableSelectionListener(this, table));
			
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(labels[1]);
			String s[] = new String[set.size()];
			Iterator iter = set.iterator();
			int i = 0;
	        // Adds one row per set entry in iteration order; once the iterator runs dry, the
	        // column is sized to its widest text and the loop ends.
	        do 
	        {
	           if(!iter.hasNext()) 
	           {
	              column.pack();
	              break;
	           }
	           s[i] = (String) iter.next();
	           TableItem rowitem = new TableItem(table, SWT.NONE);
			   rowitem.setText(0, s[i]);
			   i++;
	        } while(true);
	    	
	        return area;
	    }
	    

        protected void createButtonsForButtonBar(Composite parent) {
	    	createButton(parent, IDialogConstants.OK_ID, labels[0], true);
	    	createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, true);
	        // getButton(0) is the OK button because IDialogConstants.OK_ID is 0, so pressing OK
	        // runs the deletion.
	        getButton(0).addSelectionListener(new DeleteButtonListener(this));
	        if(EditIgnoreListDialog.toggleFlag)
	        	NewCanalNode.toggleFlag = !NewCanalNode.toggleFlag;
	    }
	    
	    // reverses the XOR masking of the stored labels
	    private static String decode(String encoded) {
	    	// Each character is XORed with one of five keys chosen by its index modulo 5, and the
	    	// result is interned.
	    	char[] chars = encoded.toCharArray();
	    	for(int i = 0; i < chars.length; i++) {
	    		int key;
	    		switch(i % 5) {
	    			case 0: key = 76; break;
	    			case 1: key = 18; break;
	    			case 2: key = 60; break;
	    			case 3: key = 104; break;
	    			default: key = 69; break;
	    		}
	    		chars[i] = (char)(chars[i] ^ key);
	    	}
	    	return new String(chars).intern();
	    }
	   
	    private static String labels[] = {
			decode(""), decode(""), decode(""), decode(""), 
		};
}
