/*
 * Gathers nodes beneath every item selected in either BigBlogZooView or MyZooView, chosen by the
 * type given at construction, and passes them as one array with the view part to
 * JobHandler.spiderNodes.
 */
package com.lorsano.actions;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.JobHandler;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.views.MyZooView;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

public class NewsSpiderAction extends Action implements Listener {
	
	
	static Logger log = Logger.getLogger( NewsSpiderAction.class.getName() );
	
	
	private ViewPart vp;
	
	
	/**
	 * Must be CONSTANTS.BIGBLOGZOOVIEW or CONSTANTS.MYZOOVIEW; any other value makes run return
	 * without doing anything.
	 */
	private int type;
	
	/**
	 * Constructs the News Spider object.
	 * 
	 * @param	avp	The view part handed to the spider job.
	 * @param	ty	The type of view whose selection is spidered.
	 */
	public NewsSpiderAction(ViewPart avp, int ty){
		vp = avp;
		type=ty;
	}

	@Override
	public void run(){
		// The BigBlogZooView instance is created here if absent, even when the MyZooView selection
		// is the one used.
		if( BigBlogZooView.getInstance() == null ){
			BigBlogZooView.createInstance();
		}

		TreeItem[] nodes = null;

		if( type != CONSTANTS.BIGBLOGZOOVIEW){
			if( type != CONSTANTS.MYZOOVIEW){
				return;
			}
			nodes = MyZooView.getTree().getSelection();
		}
		else{
			nodes = BigBlogZooView.getTree().getSelection();
		}

		if( nodes == null ){
			return;
		}
		if( nodes.length == 0 ){
			return;
		}
		
		ArrayList arrayList = new ArrayList();
		
		for( int i=0;i < nodes.length;i++){
			NewCanalNode node = 
				(NewCanalNode)nodes[i].getData();
			// collectTypedNodes receives the list and its return value replaces it, so the nodes
			// from all selected items pile up in one list before being copied into the array.
			arrayList = 
				CanalContentProvider.collectTypedNodes(node, arrayList);
		}

		NewCanalNode[] nodeArray = new NewCanalNode[arrayList.size()];

		arrayList.toArray(nodeArray);
		
		JobHandler.spiderNodes(vp, nodeArray);
	}
	
	
	/**
	 * Initiates the spider process.
	 * 
	 */
	public void handleEvent(Event event){
		run();
	}
}
