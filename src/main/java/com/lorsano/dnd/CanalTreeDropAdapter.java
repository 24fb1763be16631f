package com.lorsano.dnd;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.database.DatabaseLiason;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.views.MediaMinderView;
import com.lorsano.views.MyZooView;
import com.lorsano.views.SearchCanalView;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TransferData;

public class CanalTreeDropAdapter extends ViewerDropAdapter {

	

	private CanalGraph cg;
	private int op=0;
	
	static Logger log = Logger.getLogger(CanalTreeDropAdapter.class.getName());
	private static String[] lookupStrings = {

			decode(""),
			decode(""),
			decode("")
		};

	// Strings are stored XOR-encoded and decoded once when the class is loaded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 102;
				break;
			case 1:
				key = 22;
				break;
			case 2:
				key = 117;
				break;
			case 3:
				key = 43;
				break;
			default:
				key = 12;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public CanalTreeDropAdapter(TreeViewer viewer, CanalGraph cg)
			{

		super(viewer);
		this.cg = cg;

	}
				/**
	 * Write data into the node side
	 */
	public boolean performDrop(Object data) {
		
			
		if(!CanalTransfer.toggleFlag) {
		if (data == null)
			return false;
		
		}

			//The data coming into this method, is a NewCanalNode[]
				
				NewCanalNode selectedNode =  (NewCanalNode)getCurrentTarget();
				
			
			if(!CanalTransfer.toggleFlag) {
			if (selectedNode.getType() != CONSTANTS.TYPE_DIRECTORY)
				return false;
			}
			
			NewCanalNode[] nodes = (NewCanalNode[]) data;
				
			TreeViewer viewer = (TreeViewer) getViewer();
			
			//If a child of the dragged node is already in the Zoo, show an info panel
			//with the existing entry and cancel the rest of the drop operation.
			
			
			
			if (cg.GRAPHTYPE == CONSTANTS.BIGBLOGZOOVIEW) {
				if (op == DND.DROP_COPY) {
					//Figure out if we are moving stuff somewhere where there are already elements there
					NewCanalNode[] existingChildren = cg.getChildNodes(nodes[0]);

						if (existingChildren != null)
						for (int i=0; i< existingChildren.length; i++){
							NewCanalNode existingChildNode = existingChildren[i];
						if (existingChildNode.getType() == CONSTANTS.TYPE_FEED_URL) {
							if (BigBlogZooView.urlSet.containsKey(existingChildNode.getKey())) {
							
								String url = (String) BigBlogZooView.urlSet.get(existingChildNode
										.getKey());
								MessageDialog.openInformation(viewer.getControl().getShell(),
										lookupStrings[0],
										lookupStrings[2] + url);
								return false;
							}
						}
					}
				}

			}
			
			for (int i=0; i< nodes.length; i++){
				if (nodes[i].equals(selectedNode))
					return false;
							
			}
			
	
			//Operations on the graph are done before the node is added to the viewer
			
			for (int i=0; i< nodes.length; i++){

				int typeofdrop = nodes[i].getLocation();
				
				//Set a location on the node
				nodes[i].setLocation(cg.GRAPHTYPE);
				

				
				
				cg.addNode(selectedNode, nodes[i]);
				
				//if the node had a location before the drop then
				//deal with any children nodes to see if they have strings and if so add them 
				
					if (typeofdrop != 0){
						
						if (cg.GRAPHTYPE != CONSTANTS.MYZOOVIEW){
							
							NewCanalNode[] childNodes = cg.getChildNodes(nodes[i]);
							
							if (childNodes !=null){
								for (int j=0; j< childNodes.length; j++){
									
									//check whether this child's key is already in the Zoo
									boolean inZoo = BigBlogZooView.urlSet.containsKey(childNodes[j].getKey());
									if (inZoo){
										
										
										//Already in the urlSet: take the node out of the graph again, show the
										//existing entry from the Blog Zoo and then break out of this method
										cg.removeNode(nodes[i]);
										String url = (String) BigBlogZooView.urlSet.get(childNodes[j].getKey());
										 MessageDialog.openInformation(
										 	viewer.getControl().getShell(),
										 	lookupStrings[0],
										 	lookupStrings[1] + url);
										return false;

										 
									} else {
										
										if (childNodes[j].getType() == CONSTANTS.TYPE_FEED_URL){
											String path = CanalContentProvider.buildPathString(nodes[i], cg);
										
											//Replace any existing entry for this key
											BigBlogZooView.urlSet.remove(childNodes[j].getKey());
											BigBlogZooView.urlSet.put((childNodes[j].getKey()), path);
					
											if (typeofdrop == CONSTANTS.AUTODETECTVIEW){
												DatabaseLiason.runWithBusyIndicator(nodes[i],path);
											}
											
										}
									}
								}
							}
								
						}
					} else if (cg.GRAPHTYPE == CONSTANTS.MYZOOVIEW) {
						DNDController.setZooIntoOut(true);
					}
				
				//--------------------------------------------------------------------
				viewer.add(selectedNode, nodes[i]);
	
				viewer.reveal(nodes[i]);
			}
			viewer.refresh(false);

			//Tell the view that shows this graph type about the change
			if (cg.GRAPHTYPE == CONSTANTS.BIGBLOGZOOVIEW) {
				BigBlogZooView.setDirty(true);
				return true;
			}
			if (cg.GRAPHTYPE == CONSTANTS.MYZOOVIEW) {
				MyZooView.setDirty(true);
				return true;
			}
			if (cg.GRAPHTYPE == CONSTANTS.MEDIAMINDERVIEW) {
				MediaMinderView.setDirty(true);
				return true;
			}
			if (cg.GRAPHTYPE == CONSTANTS.SEARCHCANALVIEW) {
				SearchCanalView.setDirty(true);
			}
		return true;
	}

	/**
	 * Records the operation and accepts the drop onto a node if the transfer type is supported
	 * */
	public boolean validateDrop(Object data,
			int op,
			TransferData transferType) {
		
		//Capture the op, used by performDrop
		this.op = op;
	return data != null && CanalTransfer.getInstance()
				.isSupportedType(transferType);
	}
	
	public void setCg(CanalGraph newCg){
		this.cg = newCg;
	}

	
}
