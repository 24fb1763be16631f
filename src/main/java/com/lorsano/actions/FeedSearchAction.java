/*
 * Runs an ad hoc search from the first item selected in the BigBlogZooView tree. A dialog supplies
 * one search string and option flags, RegEx.compile turns them into patterns, and the content
 * provider returns the matching nodes under that item. Only matches of type TYPE_FEED are counted
 * and handed to MyZooView. An information dialog then reports the count or a no-match text. The
 * dialog titles and messages come from the static decodedStrings table, filled once when the class
 * loads, and both run and handleEvent end in the same search.
 */
package com.lorsano.actions;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.RegEx;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.views.MyZooView;
import com.lorsano.wizards.AdHocFeedSearchDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

/**
 * This class searches the nodes below the selected node
 * and shows the matching ones in MyZooView.
 */
public class FeedSearchAction extends Action implements Listener {
	
	/**
	 * Supplies the shell for the search dialog and for both result messages.
	 */
	private Control composite;
	
	private CanalContentProvider ccp;
	/**
	 * Five texts used by index: 3 and 2 are passed to the search dialog, 0 is the title of the
	 * result message, 1 follows the match count and 4 is the no-match message.
	 */
	private static String[] decodedStrings;
	// Decodes the texts used by this action.
	static {
		// Each entry is built the same way: every character is XORed with a key chosen by its
		// position modulo 5, and the result is interned.
		String[] code = new String[5];
		char[] c = "".toCharArray();
		for(int i=0; i<c.length; i++) {
			switch(i % 5) {
				case 0: c[i] ^= 0x76; break;
				case 1: c[i] ^= 0x57; break;
				case 2: c[i] ^= 0x10; break;
				case 3: c[i] ^= 0x0C; break;
				default: c[i] ^= 0x63; break;
			}
		}
		code[0] = new String(c).intern();
		c = "".toCharArray();
		for(int i=0; i<c.length; i++) {
			switch(i % 5) {
				case 0: c[i] ^= 0x76; break;
				case 1: c[i] ^= 0x57; break;
				case 2: c[i] ^= 0x10; break;
				case 3: c[i] ^= 0x0C; break;
				default: c[i] ^= 0x63; break;
			}
		}
		code[1] = new String(c).intern();
		c = "".toCharArray();
		for(int i=0; i<c.length; i++) {
			switch(i % 5) {
				case 0: c[i] ^= 0x76; break;
				case 1: c[i] ^= 0x57; break;
				case 2: c[i] ^= 0x10; break;
				case 3: c[i] ^= 0x0C; break;
				default: c[i] ^= 0x63; break;
			}
		}
		code[2] = new String(c).intern();
		c = "".toCharArray();
		for(int i=0; i<c.length; i++) {
			switch(i % 5) {
				case 0: c[i] ^= 0x76; break;
				case 1: c[i] ^= 0x57; break;
				case 2: c[i] ^= 0x10; break;
				case 3: c[i] ^= 0x0C; break;
				default: c[i] ^= 0x63; break;
			}
		}
		code[3] = new String(c).intern();
		c = "".toCharArray();
		for(int i=0; i<c.length; i++) {
			switch(i % 5) {
				case 0: c[i] ^= 0x76; break;
				case 1: c[i] ^= 0x57; break;
				case 2: c[i] ^= 0x10; break;
				case 3: c[i] ^= 0x0C; break;
				default: c[i] ^= 0x63; break;
			}
		}
		code[4] = new String(c).intern();
		decodedStrings = code;
	}
	
	
	
	/**
	 * Instantiates an object with a handle to the ccp and composite.
	 *
	 */
	public FeedSearchAction(Control passedComposite, CanalContentProvider passedCcp){
		composite = passedComposite;
		ccp = passedCcp;
	}

	/**
	 * Performs search.
	 *
	 */
	@Override
	public void run(){
		// The tree is reached through the static BigBlogZooView accessor rather than a field, so
		// this action always searches that view's selection; with nothing selected it returns
		// before any dialog opens.
		TreeItem[] nodes = BigBlogZooView.getTree().getSelection();
		if( nodes.length == 0){
			return;
		}
		
		AdHocFeedSearchDialog ahfsd = new 
		AdHocFeedSearchDialog(composite.getShell(), decodedStrings[3], decodedStrings[2]);
		ahfsd.showDialog();
		// A null value ends the action without searching or reporting anything.
		String searchString = ahfsd.getValue();
		
		if( searchString == null){
			return;
		}

		ArrayList searchTerms = new ArrayList();
		
		if( searchString != null){
			searchTerms.add(searchString);
		}

		// Now ready to perform search loop.
		String[] regExStrings = new String[searchTerms.size()];
		// The search always runs with exactly one term, the string from the dialog.
		searchTerms.toArray(regExStrings);
		
		// The case, whole-word and regular-expression flags are static fields of the dialog class,
		// read after showDialog returns.
		Pattern[] patterns = 
			RegEx.compile
			(
					regExStrings, 
					AdHocFeedSearchDialog.wasSearchCaseSensitive,
					AdHocFeedSearchDialog.wasSearchWholeWord,
					AdHocFeedSearchDialog.wasSearchRegEx
			);
		
		// Only the first selected item is searched, even when several are selected, and its data
		// must be a NewCanalNode.
		ArrayList matches = 
			ccp.findMatchingNodes(
					patterns,
					(NewCanalNode)nodes[0].getData()
			);
		
		// Now put up matches in MyZoo.
		Iterator matchesIterator = matches.iterator();
		int numberMatches = 0;
		
		while( matchesIterator.hasNext() ){
			NewCanalNode tempNode = 
				(NewCanalNode)matchesIterator.next();

			// Only feed nodes are counted and shown.
			if( tempNode.getType() == CONSTANTS.TYPE_FEED ){
				numberMatches++;
				MyZooView.showNode(tempNode);
			}
		}
		
		// For example, three feed matches give a message made of "3", then decodedStrings[1], then
		// CONSTANTS.bookmarksview; matches of other types are not counted, so a result with no
		// feed nodes still gets the no-match message.
		if( numberMatches > 0 ){
			MessageDialog.openInformation(
					composite.getShell(),
					decodedStrings[0],
					new StringBuilder(String.valueOf(numberMatches)).append(decodedStrings[1]).append
					(CONSTANTS.bookmarksview).toString()
			);
		}
		else{
			MessageDialog.openInformation(
					composite.getShell(),
					decodedStrings[0],
					decodedStrings[4]
			);
		}
		
	}
	
	
	
	/**
	 * Causes the search action to be run.
	 *
	 */
	public void handleEvent( Event event){
		run();
	}

}
