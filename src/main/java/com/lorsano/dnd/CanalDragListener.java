/*
 * Drives drags that start in the canal tree viewer. dragStart only lets a non-empty selection of
 * FEED or FIND nodes go. dragSetData hands the selected nodes and the content provider's graph to
 * the CanalTransfer singleton. dragFinished detaches moved nodes from their parents, unless
 * DNDController's zoo flag is set, then refreshes the viewer; the zoo flag is cleared after every
 * finished drag.
 */
package com.lorsano.dnd;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

public class CanalDragListener extends DragSourceAdapter{
	static Logger log = Logger.getLogger(CanalDragListener.class.getName());  
	private StructuredViewer viewer;
	private CanalContentProvider provider;

	public CanalDragListener(StructuredViewer viewer, CanalContentProvider provider, boolean canalTreeWasDropSource) {
		this.viewer = viewer;
		this.provider = provider;
	}

	public void dragFinished(DragSourceEvent event) {
		boolean success = event.doit;
		
				
		// A cancelled or refused drop only clears the zoo flag; the tree is left as it is.
		if(success == false){
			DNDController.setZooIntoOut(false);
						
		}else{
			
			int operation = event.detail;
			if(operation == DND.DROP_MOVE){
			    Iterator iter = ((IStructuredSelection) viewer.getSelection()).iterator();
				//iterate over all the selected items
			    for(boolean checkNext = true;;){
					if(checkNext) {
						if(!iter.hasNext())
					    {
					       viewer.refresh(false);
					       break;
					    }else
					       checkNext = false;
					}else{
					    NewCanalNode node = (NewCanalNode)iter.next();
					    if(!DNDController.getZooIntoOut())
					    	node.removeFromParent();
					    checkNext = true;
					} 
				}
			}
			
			DNDController.setZooIntoOut(false);			
		}	    
	}

	public void dragSetData(DragSourceEvent event) {
		
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();

		NewCanalNode[] elements = (NewCanalNode[]) selection.toList().toArray(new NewCanalNode[selection.size()]);
		CanalTransfer	canalTransfer = CanalTransfer.getInstance();
		canalTransfer.isSupportedType(event.dataType);
		// writeNode reads child lists from this graph, so it must be set before SWT asks the
		// transfer to serialize.
		canalTransfer.setCg(provider.getCanalGraph());
		event.data = elements;
		
	}
	
	public void dragStart(DragSourceEvent event) {			

		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		NewCanalNode[] selectedNodes = (NewCanalNode[]) selection.toList().toArray(new NewCanalNode[selection.size()]);
		if(CanalTransfer.toggleFlag)
			NewCanalNode.toggleFlag = !NewCanalNode.toggleFlag;
		// Stops at the first node of any other type and vetoes the drag; if all nodes pass, the
		// drag goes ahead only when something is selected.
		for(int i = 0;;i++) {
			if(i < selectedNodes.length)
			{
				int type = selectedNodes[i].getType();
				 if((type != CONSTANTS.TYPE_FEED && type != CONSTANTS.TYPE_FIND)){
					 event.doit = false;
					 break;				 
				 }
			}else {
				event.doit = !viewer.getSelection().isEmpty();
				break;	
			}
		}
							
	}
}
