/*
 * Shows the main view's tree twice, side by side, so the user can move nodes by dragging them from
 * the left viewer onto the right one. Both viewers share the content provider and graph from
 * BigBlogZooView and the same input, so a move made through the drop adapter changes the one graph
 * both display. createControl lays out the viewers and then calls setupDragAndDrop, which needs
 * both viewers to exist.
 */
package com.lorsano.wizards;

import com.lorsano.dnd.CanalDragListener;
import com.lorsano.dnd.CanalTransfer;
import com.lorsano.dnd.CanalTreeDropAdapter;
import com.lorsano.treesystem.CanalTreeLabelProvider;
import com.lorsano.views.BigBlogZooView;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;

public class OrganiseTreeWizardPage extends WizardPage {
	
	private TreeViewer leftTreeViewer;
	private TreeViewer rightTreeViewer;
	
	protected OrganiseTreeWizardPage(String pageName) {
		super(pageName);
		setTitle (pageStrings[2]);
		setDescription(pageStrings[1]);
	}

	public void createControl(Composite parent) {
		// 900 by 600 leaves room for two 384-wide viewers at x 30 and 470, ending at 414 and 854,
		// and for a height of 25 plus 544, which ends at 569.
		parent.setSize(900, 600);
		Composite composite = new Composite(parent, SWT.NONE);
		FormLayout layout = new FormLayout();
		composite.setLayout(layout);
		setControl(composite);
		FormData rightFormData = new FormData();
		int width = 384;
		rightFormData.width = width;
		int height = 544;
		rightFormData.height = height;
		rightFormData.left = new FormAttachment(0, 1000, 470);
		rightFormData.top = new FormAttachment(0, 1000, 25);
		// SWT.MULTI lets several nodes be selected at once.
		rightTreeViewer = new TreeViewer(composite, SWT.MULTI);
		rightTreeViewer.getControl().setLayoutData(rightFormData);
		FormData leftFormData = new FormData();
		leftFormData.width = width;
		leftFormData.height = height;
		leftFormData.left = new FormAttachment(0, 1000, 30);
		leftFormData.top = new FormAttachment(0, 1000, 25);
		leftTreeViewer = new TreeViewer(composite, SWT.MULTI);
		leftTreeViewer.getControl().setLayoutData(leftFormData);
		// Both viewers get the same provider instance, so they present one shared model rather
		// than two copies.
		leftTreeViewer.setContentProvider(BigBlogZooView.getCanalContentProvider());
		rightTreeViewer.setContentProvider(BigBlogZooView.getCanalContentProvider());
		CanalTreeLabelProvider labelProvider = new CanalTreeLabelProvider();
		leftTreeViewer.setLabelProvider(labelProvider);
		// pageStrings[0] serves as the input object for both trees.
		leftTreeViewer.setInput(pageStrings[0]);
		rightTreeViewer.setLabelProvider(labelProvider);
		rightTreeViewer.setInput(pageStrings[0]);
		setupDragAndDrop();
		
	}
	
	public void setupDragAndDrop() {
 		
 		// Move is the only allowed operation, and the source and the target share the single
 		// CanalTransfer type.
 		int operations = DND.DROP_MOVE;
 		Transfer[] transferTypes = new Transfer[] {CanalTransfer.getInstance()};
		// Use the getInstance method to get the Transfer instance as the transfer source.
		CanalTransfer.getInstance().setCg(BigBlogZooView.getCanalContentProvider().getCanalGraph());
 		// Create an instance of the drag listener.
 		CanalDragListener dragListener = new CanalDragListener(leftTreeViewer, BigBlogZooView.getCanalContentProvider(), false);
 		// Use the addDragSupport method to add the drag support to the left tree control.
 		leftTreeViewer.addDragSupport(operations, transferTypes, dragListener);
 		// Create an instance of the drop adapter and add it to the right tree viewer.
 		CanalTreeDropAdapter dropAdapter = new CanalTreeDropAdapter(rightTreeViewer, BigBlogZooView.getCanalContentProvider().getCanalGraph());
 		// The drop adapter is bound to the same graph the transfer was given, so the dropped data
 		// and the target refer to one model.
 		rightTreeViewer.addDropSupport(operations, transferTypes, dropAdapter);
 	}

	// XOR-decodes an embedded string
	private static String decode(String encoded) {
		// Each character is XORed with the key for its index modulo 5, so index 4 uses 77 and
		// index 5 starts again at 113.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 113;
				break;
			case 1:
				key = 94;
				break;
			case 2:
				key = 2;
				break;
			case 3:
				key = 59;
				break;
			default:
				key = 77;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Index 0 is the trees' input, 1 the description and 2 the title.
	 */
	private static String[] pageStrings = {decode(""), //$NON-NLS-1$
			decode(""), //$NON-NLS-1$
			decode(""), //$NON-NLS-1$
	}; 
											
}
