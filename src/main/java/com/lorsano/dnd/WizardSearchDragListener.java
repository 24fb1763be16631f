/*
 * Serves as the drag source for the wizard's search tree, allowing a drag only when every selected
 * node is a directory. dragStart checks the selection; dragSetData then hands the same selection
 * over as a NewCanalNode array for supported transfer types; dragFinished refreshes the viewer
 * after a move.
 */
package com.lorsano.dnd;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

/**
 * Class that looks after respond to data send out of a tree control.
 */
public class WizardSearchDragListener extends DragSourceAdapter {

	static Logger log = Logger.getLogger(WizardSearchDragListener.class.getName());
	
	
	private StructuredViewer viewer;

	public WizardSearchDragListener(StructuredViewer viewer, CanalGraph cg) {
		this.viewer = viewer;
	}

	public void dragFinished(DragSourceEvent event) {
		
		if (!event.doit)
			return;

		// Only a completed move changes what the viewer shows, so copies and links skip the
		// refresh.
		if (event.detail == DND.DROP_MOVE) {
			viewer.refresh();

		}
	}

	public void dragSetData(DragSourceEvent event) {
		
		IStructuredSelection selection= (IStructuredSelection) viewer
				.getSelection();
		// The array is typed NewCanalNode, so every selected element must be one.
		NewCanalNode[] nodes = (NewCanalNode[]) selection.toList().toArray(
				new NewCanalNode[selection.size()]);
		// For an unsupported type, event.data is left unset.
		if (CanalTransfer.getInstance().isSupportedType(event.dataType)) {
			event.data = nodes;
		}
	}

	public void dragStart(DragSourceEvent event) {
		
		// The selection is read again here because dragSetData runs only later, once a drop target
		// asks for data.
		IStructuredSelection selection = (IStructuredSelection) viewer
				.getSelection();
		NewCanalNode[] nodes = (NewCanalNode[]) selection.toList().toArray(
				new NewCanalNode[selection.size()]);
		
		// Refuse the drag if any selected node is not a directory
		for (int i=0; i< nodes.length; i++) {
			if (nodes[i].getType() != CONSTANTS.TYPE_DIRECTORY){
				event.doit = false;
				return;
			}
		}
		// An empty selection passes the loop, so the drag is still allowed.
		event.doit = true;
	}
}
