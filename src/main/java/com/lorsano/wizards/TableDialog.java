/*
 * Lists HeritageURLHolder entries in a read-only title-area dialog with a three-column table and a
 * single OK button. createContents sets the title and an informational message and adds the face
 * image from CONSTANTS, and createDialogArea builds the table from the list given to the
 * constructor.
 */
package com.lorsano.wizards;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.baseobjects.HeritageURLHolder;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

	public class TableDialog extends TitleAreaDialog {
		 
		  private Image image;
		  private ArrayList entries;
		 
		  public TableDialog(Shell parentShell, ArrayList entries) {
		    super(parentShell);
		    // The image may be null; createContents then skips setTitleImage when controlFlag is
		    // false.
		    image = CONSTANTS.face;
		    this.entries = entries;
		  }
		 
		  /**
		   * Only delegates; nothing is disposed here, including the image taken from CONSTANTS.
		   */
		  public boolean close() {
		    
		    return super.close();
		  }
		 
		  protected Control createContents(Composite parent) {
		    // super.createContents must run first, because it creates the title area that setTitle
		    // and setMessage write to.
		    Control contents = super.createContents(parent);
		    setTitle(dialogStrings[3]);
		    setMessage(dialogStrings[4], IMessageProvider.INFORMATION);
		    if (!CreateMediaMinderWizardOptionsPage.controlFlag){
		    if (image == null)
		      return contents;
		    }
		    setTitleImage(image );
		 
		    return contents;
		  }
		 
		  protected Control createDialogArea(Composite parent){
		    boolean b = CreateMediaMinderWizardOptionsPage.controlFlag;
		    Composite dialogArea = (Composite)super.createDialogArea(parent);
		 
		    Table table = new Table(dialogArea, SWT.BORDER | SWT.FULL_SELECTION);
		    table.setLayoutData(new GridData(GridData.FILL_BOTH));
		    // Cells are filled by index: 0 gets the name, 1 the location and 2 the path, matching
		    // the order in which the columns are created.
		    TableColumn name = new TableColumn(table, SWT.LEFT);
		    name.setText(dialogStrings[1]);
		    TableColumn location = new TableColumn(table, SWT.LEFT);
		    location.setText(dialogStrings[0]);
		    TableColumn path = new TableColumn(table, SWT.LEFT);
		    path.setText(dialogStrings[2]);
		 
		    table.setHeaderVisible(true);
		   
		    // Elements are cast to HeritageURLHolder, so an element of any other type throws
		    // ClassCastException.
		    for (Iterator it = entries.iterator(); b || it.hasNext();) {
		    	HeritageURLHolder entry = (HeritageURLHolder)it.next();
		      TableItem row = new TableItem(table, SWT.NONE);
		      row.setText(0, entry.getName());
		      row.setText(1, entry.getLocation());
		      row.setText(2, entry.getPath());
		    }
		    // pack runs after the rows are added, so each column's width fits its header and its
		    // longest cell.
		    name.pack();
		    location.pack();
		    path.pack();
		 
		    return dialogArea;
		  }
		 
		  /**
		   * The true flag makes OK the default button, so pressing Enter closes the dialog.
		   */
		  protected void createButtonsForButtonBar(Composite parent) {
		    // only an OK button
		    createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		  }

		  // XOR-decodes an embedded string
		  private static String decode(String encoded) {
		    // Each character is XORed with the key for its index modulo 5, so index 10 reuses the
		    // first key, 30.
		    char[] chars = encoded.toCharArray();
		    for (int i = 0; i < chars.length; i++) {
		      int key;
		      switch (i % 5) {
		      case 0:
		        key = 30;
		        break;
		      case 1:
		        key = 111;
		        break;
		      case 2:
		        key = 67;
		        break;
		      case 3:
		        key = 55;
		        break;
		      default:
		        key = 98;
		        break;
		      }
		      chars[i] = (char) (chars[i] ^ key);
		    }
		    return new String(chars).intern();
		  }
		  
		  /**
		   * Indices 0 to 2 label the location, name and path columns; 3 and 4 are the title and
		   * the message.
		   */
		  private static String[]dialogStrings = {decode(""), //$NON-NLS-1$ 
			  decode(""), decode(""),  //$NON-NLS-1$ //$NON-NLS-2$
			  decode(""),  //$NON-NLS-1$
			  decode(""),  //$NON-NLS-1$
		  };
		}
