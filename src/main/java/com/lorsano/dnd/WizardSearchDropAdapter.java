package com.lorsano.dnd;

import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.wizards.CreateMediaMinderWizardSearchCanalSelectionPage;

import java.util.HashSet;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TransferData;

public class WizardSearchDropAdapter extends ViewerDropAdapter {

	private CanalGraph cg;
	private TreeViewer viewer;
	private HashSet set;
	static Logger log = Logger.getLogger(WizardSearchDropAdapter.class.getName());
	private static final String logPrefix = decode("");

	// Strings are stored XOR-encoded and decoded once when the class is loaded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 37;
				break;
			case 1:
				key = 110;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 18;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public WizardSearchDropAdapter(TreeViewer viewer, CanalGraph cg, HashSet set)
			{

		super(viewer);
		this.cg = cg;
		this.viewer = viewer;
		this.set = set;

	}
				public boolean performDrop(final Object data) {
		
			
			NewCanalNode selectedNode = (NewCanalNode)getCurrentTarget();
			
			if (selectedNode ==null) {
				selectedNode=CreateMediaMinderWizardSearchCanalSelectionPage.top;
			}
			NewCanalNode[] nodes = (NewCanalNode[]) data;
				
			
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

				viewer.add(selectedNode, nodes[i]);
	
				viewer.reveal(nodes[i]);
			}
			viewer.refresh();
			CreateMediaMinderWizardSearchCanalSelectionPage.markComplete();
			
		return true;
	}

	/**
	 * Accepts the drop if the transfer type is supported
	 * */
	public boolean validateDrop(Object data,
			int op,
			TransferData transferType) {
		
				log.info(logPrefix + WizardTransfer.getInstance()
				.isSupportedType(transferType));
		
		return WizardTransfer.getInstance()
				.isSupportedType(transferType);
	}
	
	public void setCg(CanalGraph newCg){
		this.cg = newCg;
	}
}
