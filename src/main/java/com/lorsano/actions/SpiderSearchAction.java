/*
 * Starts a search over the feed URLs found below a selected node. run first checks the type of the
 * node selected in treeViewer and asks a dialog for one search string and its options. It then
 * takes the first selected item of BigBlogZooView or MyZooView, chosen by the type field, and
 * collects the names of the TYPE_FEED_URL nodes beneath it. These go with compiled patterns and
 * the dialog's time value to JobHandler.startSearch. Highlighting is applied afterwards when the
 * dialog's highlight flag is set. Dialog texts come from the static decodedStrings table, filled
 * once when the class loads.
 */
package com.lorsano.actions;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.preferences.PrefPageOne;
import com.lorsano.threading.JobHandler;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.RegEx;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.views.MyZooView;
import com.lorsano.wizards.AdHocSearchDialog;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

public class SpiderSearchAction extends Action implements Listener {
	
	
	static Logger log = Logger.getLogger( SpiderSearchAction.class.getName() );
	
	/**
	 * Supplies the shell for every dialog opened by run.
	 */
	Control composite;
	TreeViewer treeViewer;
	CanalContentProvider ccp;
	
	ViewPart vp;
	
	/**
	 * Chooses which view's tree supplies the item to search; run acts only for
	 * CONSTANTS.BIGBLOGZOOVIEW or CONSTANTS.MYZOOVIEW.
	 */
	int type;
	
	public SpiderSearchAction( ViewPart passedVp, TreeViewer tviewer, Control cmp, CanalContentProvider aCcp, int ty){
		vp = passedVp;
		treeViewer = tviewer;
		composite = cmp;
		ccp = aCcp;
		type = ty;
	}

	/**
	 * Five texts used by index: 0 and 1 go to the search dialog, 3 is the title of both
	 * information messages, 2 is the wrong-type message and 4 is the message shown when no feed
	 * URLs are found.
	 */
	private static String[] decodedStrings;
	// Decodes the texts used by this action.
	static {
		// Every character of each entry is XORed with one of five keys chosen by its index modulo
		// 5, and the result is interned.
		String[] code = new String[5];
		char[] c = "".toCharArray();
		for(int i=0; i<c.length; i++) {
			switch(i % 5) {
				case 0: c[i] ^= 0x12; break;
				case 1: c[i] ^= 0x5F; break;
				case 2: c[i] ^= 0x16; break;
				case 3: c[i] ^= 0x33; break;
				default: c[i] ^= 0x31; break;
			}
		}
		code[0] = new String(c).intern();
		c = "".toCharArray();
		for(int i=0; i<c.length; i++) {
			switch(i % 5) {
				case 0: c[i] ^= 0x12; break;
				case 1: c[i] ^= 0x5F; break;
				case 2: c[i] ^= 0x16; break;
				case 3: c[i] ^= 0x33; break;
				default: c[i] ^= 0x31; break;
			}
		}
		code[1] = new String(c).intern();
		c = "".toCharArray();
		for(int i=0; i<c.length; i++) {
			switch(i % 5) {
				case 0: c[i] ^= 0x12; break;
				case 1: c[i] ^= 0x5F; break;
				case 2: c[i] ^= 0x16; break;
				case 3: c[i] ^= 0x33; break;
				default: c[i] ^= 0x31; break;
			}
		}
		code[2] = new String(c).intern();
		c = "".toCharArray();
		for(int i=0; i<c.length; i++) {
			switch(i % 5) {
				case 0: c[i] ^= 0x12; break;
				case 1: c[i] ^= 0x5F; break;
				case 2: c[i] ^= 0x16; break;
				case 3: c[i] ^= 0x33; break;
				default: c[i] ^= 0x31; break;
			}
		}
		code[3] = new String(c).intern();
		c = "".toCharArray();
		for(int i=0; i<c.length; i++) {
			switch(i % 5) {
				case 0: c[i] ^= 0x12; break;
				case 1: c[i] ^= 0x5F; break;
				case 2: c[i] ^= 0x16; break;
				case 3: c[i] ^= 0x33; break;
				default: c[i] ^= 0x31; break;
			}
		}
		code[4] = new String(c).intern();
		decodedStrings = code;
	}
	
	
	/**
	 * Performs spider search.
	 *
	 */
	@Override
	public void run(){
		// The type check uses the first element of treeViewer's selection, but the node actually
		// searched is read later from the view chosen by type, so the two can be different nodes.
		IStructuredSelection structuredSelection = 
			(IStructuredSelection)treeViewer.getSelection();
		NewCanalNode news = 
			(NewCanalNode)structuredSelection.getFirstElement();
		if( news == null ){
			return;
		}
		
		// Only directory and feed nodes can be searched.
		if( news.getType() != CONSTANTS.TYPE_DIRECTORY){
			if( news.getType() != CONSTANTS.TYPE_FEED ){
				MessageDialog.openInformation(
						composite.getShell(),
						decodedStrings[3], decodedStrings[2]
				);
				return;
			}
		}
		
		AdHocSearchDialog ahsd = new 
		AdHocSearchDialog(composite.getShell(), decodedStrings[0], decodedStrings[1]);
		ahsd.showDialog();
		String searchString = ahsd.getValue();
		
		// A null value ends the action with no message.
		if( searchString != null ){

			ArrayList feedUrls = new ArrayList();
			ArrayList searchTerms = new ArrayList();

			TreeItem[] nodes = null;

			if( type != CONSTANTS.BIGBLOGZOOVIEW){
				// An unknown type returns silently, after the dialog has already been shown.
				if( type != CONSTANTS.MYZOOVIEW){
					return;
				}
				nodes = MyZooView.getTree().getSelection();
			}
			else{
				nodes = 
					BigBlogZooView.getTree().getSelection();
			}

			if( nodes.length == 0 ){
				return;
			}

			NewCanalNode node = 
				(NewCanalNode)nodes[0].getData();
			// Collects the names of the TYPE_FEED_URL nodes below the first selected item, not the
			// nodes, and those names become the URL array for the search.
			feedUrls =
				ccp.collectNodeNamesByType(node, feedUrls, CONSTANTS.TYPE_FEED_URL);

			if( feedUrls.size() == 0 ){
				MessageDialog.openInformation(
						composite.getShell(),
						decodedStrings[3], 
						decodedStrings[4]
				);
				return;
			}

			// Exactly one term is added, the string from the dialog.
			searchTerms.add(searchString);

			String[] urls = new String[feedUrls.size()];
			feedUrls.toArray(urls);

			String[] searchFor = 
				new String[searchTerms.size()];
			searchTerms.toArray(searchFor);

			Pattern[] patterns = 
				RegEx.compile
				(
						searchFor, 
						AdHocSearchDialog.wasSearchCaseSensitive,
						AdHocSearchDialog.wasSearchWholeWord,
						AdHocSearchDialog.wasSearchRegEx
				);

			// Apart from the view part, the URLs, the patterns and the dialog's time value, every
			// argument in this call is a fixed value.
			JobHandler.startSearch(
					vp,
					null,
					urls,
					patterns,
					AdHocSearchDialog.getTime(),
					true,
					null,
					"",
					0L,
					false,
					null
			);

			// The highlight flag is a static field of the dialog class, read after showDialog
			// returns like the other options.
			if( AdHocSearchDialog.wasHighLightText){
				PrefPageOne.applyHighlight();
			}	
		}
	}
	
	
	/**
	 * Handles event.
	 *
	 */
	public void handleEvent(Event event){
		run();
	}
}
