package com.lorsano.dnd;

import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.wizards.CreateMediaMinderWizardTreeSelectionPage;

import java.util.HashSet;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TransferData;

public class WizardDropAdapter extends ViewerDropAdapter {

	private HashSet set;
	private CanalGraph cg;
	static Logger log = Logger.getLogger(WizardDropAdapter.class.getName());
	
	public WizardDropAdapter(TreeViewer viewer, CanalGraph cg, HashSet set) {

		super(viewer);
		//Store the graph...
		this.cg = cg;
		//and a set of nodes
		this.set = set;

	}
				
	public boolean performDrop(final Object data) {
		
		NewCanalNode selectedNode = (NewCanalNode)getCurrentTarget();
			
		if (selectedNode ==null) {
			selectedNode=CreateMediaMinderWizardTreeSelectionPage.top;
		}
			
			NewCanalNode[] nodes = (NewCanalNode[]) data;
			
			TreeViewer viewer = (TreeViewer) getViewer();
			
			//It is not allowable to drag the target onto itself, or to drop a node that is already there
			for (int i=0; i< nodes.length; i++){
				if (nodes[i].equals(selectedNode))
					return false;
				if (set.contains(nodes[i].getKey()))
					return false;
							
			}
			
			for (int i=0; i< nodes.length; i++){

				//Deal with the updating of the POJO
				cg.addNode(selectedNode, nodes[i]);
				//Deal with writing to the Hashset
				set.add(nodes[i].getKey());
				
			
				//deal with the updating of the SWT
				viewer.add(selectedNode, nodes[i]);
	
				viewer.reveal(nodes[i]);
			}
			viewer.refresh();
			CreateMediaMinderWizardTreeSelectionPage.markPageComplete();
			
				if (NewCanalNode.toggled){
					CanalTransfer.toggleFlag = !CanalTransfer.toggleFlag; 
				}
			
		return true;
	}

	/**
	 * Accepts the drop if the transfer type is supported
	 * */
	public boolean validateDrop(Object data,
			int op,
			TransferData transferType) {
		
	return CanalTransfer.getInstance()
				.isSupportedType(transferType);
	}
	

}
