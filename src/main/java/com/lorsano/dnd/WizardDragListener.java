/*
 * Serves as the drag source for a structured viewer, sending its selection out as nodes. When a
 * drag starts, dragStart always permits it; dragSetData then fills the event with the selected
 * nodes if CanalTransfer supports the requested type; dragFinished refreshes the viewer after a
 * completed move.
 */
package com.lorsano.dnd;

import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

public class WizardDragListener extends DragSourceAdapter {

	private StructuredViewer viewer;


	public WizardDragListener(StructuredViewer viewer, CanalGraph cg) {
		
		this.viewer = viewer;


	}

	public void dragFinished(DragSourceEvent event) {
		
		// A cancelled or refused drag leaves the viewer as it is.
		if (!event.doit)
			return;

		if (event.detail == DND.DROP_MOVE) {
			viewer.refresh();

		}
	}

	public void dragSetData(DragSourceEvent event) {
		IStructuredSelection selection = (IStructuredSelection) viewer
		.getSelection();
		// Every selected element must be a NewCanalNode, or toArray throws ArrayStoreException.
		NewCanalNode[] nodes = (NewCanalNode[]) selection.toList().toArray(
		new NewCanalNode[selection.size()]);
		
		if (CanalTransfer.getInstance().isSupportedType(event.dataType)) {
			event.data = nodes;
		}

	}

	public void dragStart(DragSourceEvent event) {
	
		event.doit = true;
	}


}
