/*
 * Expands the first selected item of the given tree viewer through BigBlogZooView.expandItem,
 * unless its node is a feed URL or a feed.
 */
package com.lorsano.actions;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.views.BigBlogZooView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

public class QuickExpandAction extends Action implements Listener {

	private TreeViewer treeViewer;
	private ViewPart vp;
	
	
	public QuickExpandAction( ViewPart passedVp, TreeViewer tviewer){
		treeViewer = tviewer;
		vp = passedVp;
	}

	@Override
	public void run(){
		// With an empty selection the action returns before reading any item.
		if( treeViewer.getTree().getSelectionCount() == 0 ){
			return;
		}
		TreeItem expandNode = 
			treeViewer.getTree().getSelection()[0];
		NewCanalNode node = (NewCanalNode)expandNode.getData();
		
		// Feed URL nodes and feed nodes are not expanded.
		if( node.getType() == CONSTANTS.TYPE_FEED_URL ){
			return;
		}
		if( node.getType() != CONSTANTS.TYPE_FEED ){
			((BigBlogZooView)vp).expandItem( expandNode );
			return;
		}
	}
	
	/**
	 * Quick Expand handler.
	 */
	public void handleEvent( Event event){
		run();
	}
}
