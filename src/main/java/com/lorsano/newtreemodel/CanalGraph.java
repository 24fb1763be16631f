/*
 * Builds and queries a tree of NewCanalNode objects for several views, kept under a root node top
 * and, for the auto-detect view, two further roots top2 and top3. The constructor picks the root's
 * label and type from the view type, which stays fixed in GRAPHTYPE and later steers what
 * getChildNodes returns. The static mode flag is shared by every instance and switches on the null
 * checks, empty checks and fallbacks in many methods when it is 0. Labels are transformed once in
 * the static block, before any constructor reads them.
 */
package com.lorsano.newtreemodel;

import com.lorsano.baseobjects.CONSTANTS;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class CanalGraph implements Serializable {
	/**
	 * Static, so it is not serialized with the graph and is set up again by the static block.
	 */
	static Logger log;
	
	private NewCanalNode top;
	private NewCanalNode top2;
	private NewCanalNode top3;
	public final int GRAPHTYPE; 
	private Date lastupdate;
	private static final long serialVersionUID = -353174136637103624L;

	/**
	 * Public and static, so changing it alters the behaviour of every graph at once; the value 0
	 * enables the guarded branches.
	 */
	public static int mode;

	// node labels, stored encoded
	private static String[] labels;

	static {
		String[] encoded = {"", "", "", "", "", "", "", ""};
		labels = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			labels[i] = decode(encoded[i]);
		}
		log = Logger.getLogger(CanalGraph.class.getName());
	}

	/**
	 * Each character is XORed with a key that cycles every five positions, and the result is
	 * interned so equal labels share one String.
	 */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 98; break;
			case 1: key = 59; break;
			case 2: key = 61; break;
			case 3: key = 94; break;
			default: key = 81; break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	public CanalGraph(String s){
		GRAPHTYPE = 0;
		top = new NewCanalNode(s,0);
		top.setParent(null);
	}

	/**
	 * Only the listed view types set a root. AUTODETECTVIEW is the only type that also builds top2
	 * and top3, and the two wizard types reuse the labels of other views.
	 */
	public CanalGraph(int t){
		GRAPHTYPE = t;
		
		switch (t){
		case(CONSTANTS.BIGBLOGZOOVIEW): top = new NewCanalNode(labels[6],CONSTANTS.TYPE_DIRECTORY);break;
		case(CONSTANTS.SEARCHCANALVIEW): top = new NewCanalNode(labels[5],CONSTANTS.TYPE_SEARCHCANALVIEW_TOP);break;
		case(CONSTANTS.SEARCHVIEW): top = new NewCanalNode(labels[2],CONSTANTS.TYPE_HIT_FOLDER);break;
		case(CONSTANTS.MEDIAMINDERVIEW): top = new NewCanalNode(labels[4],CONSTANTS.TYPE_MEDA_MINDER_TOP);break;
		case(CONSTANTS.DIRECTORY_WIZ):top = new NewCanalNode(labels[6],CONSTANTS.TYPE_DIRECTORY);break;
		case(CONSTANTS.SEARCHES_WIZ):top = new NewCanalNode(labels[5],CONSTANTS.TYPE_DIRECTORY);break;
		case(CONSTANTS.MYZOOVIEW):top = new NewCanalNode(CONSTANTS.bookmarksview,18);break;
		case(CONSTANTS.AUTODETECTVIEW):top = new NewCanalNode(labels[7],CONSTANTS.AUTODETECTVIEW);
			top2 = new NewCanalNode(labels[3],CONSTANTS.SEARCHCHANNELSINAUTODETECTVIEW);
			top3 = new NewCanalNode(labels[1],CONSTANTS.SPIDERCHANNELSINAUTODETECTVIEW); break;
		}
		top.setParent(null);
	}

	public CanalGraph(){
		GRAPHTYPE=0;
	}
	
	public TreeNode rootOf(NewCanalNode n){
		return n.getRoot();
	}
	
	/**
	 * With mode 0, c is added under p, and p becomes the root when there is no root yet. Otherwise
	 * c always goes under the current root and p is ignored.
	 */
	public void addNode(NewCanalNode p,NewCanalNode c){
		NewCanalNode temp = top;
		if(mode==0){
			if(temp==null){
			top = p;
			p.setParent(null);
		}
			temp = p;
		}
		temp.add(c);
	}
	
	public void setLabel(NewCanalNode c,String s){
		c.setKey(s);
	}
	
	/**
	 * With mode 0, a node without a parent is kept and only emptied of its children, so the root
	 * survives.
	 */
	public void removeNode(NewCanalNode c){
		NewCanalNode temp = (NewCanalNode) c.getParent();
		if(mode==0){
		if(temp == null){
			c.removeAllChildren();
			return;
		}}
		
			temp.remove(c);
	}
	
	/**
	 * Children are cleared first, so the removed subtree keeps no links to them.
	 */
	public void deleteNode(NewCanalNode c){
		NewCanalNode parent = (NewCanalNode)c.getParent();
		c.removeAllChildren();
		parent.remove(c);
	}
	
	public void removeChild(NewCanalNode par,NewCanalNode child){
		NewCanalNode temp = par;
		// A null parent means the root when mode is 0.
		if(mode==0){ if(temp ==null){temp = top;temp.remove(child);return;}}
		
		temp.remove(child);
	}
	
	public int childCount(NewCanalNode n){
		return n.getChildCount();
	}
	
	/**
	 * Depth-first preorder: each child is appended before its own descendants. A node with
	 * children A (holding A1) and B fills a with A, A1, B. The same list a is returned.
	 */
	public ArrayList collectDescendants(NewCanalNode n,ArrayList a){
		if(mode==0){ if(n==null) return a;}
		 
		int size = n.getChildCount();
		if(mode==0){if(size==0) return a;}
		NewCanalNode[] childs = new NewCanalNode[size];
		for(int i = 0;i<size;i++){
			childs[i] = (NewCanalNode) n.getChildAt(i);
			a.add(childs[i]);
			collectDescendants(childs[i],a);
		}
		return a;
	}
	
	
	public NewCanalNode[] getChildNodes(NewCanalNode n){
		if (n ==null) return new NewCanalNode[0];
		
		//special cases
		if(GRAPHTYPE==CONSTANTS.BIGBLOGZOOVIEW && n.getType()==CONSTANTS.TYPE_FEED_URL){
			NewCanalNode[] a = new NewCanalNode[1];
			a[0] = new NewCanalNode(labels[0],0);
			return a;
		}
		
		if(GRAPHTYPE==CONSTANTS.MYZOOVIEW && (n.getType()==CONSTANTS.TYPE_FEED_URL || n.getType()==CONSTANTS.TYPE_VIDEO_URL || n.getType()==CONSTANTS.TYPE_PODCAST_URL)){
			NewCanalNode[] a = new NewCanalNode[1];
			a[0] = new NewCanalNode(labels[0],0);
			return a;
		}
		
		int size = n.getChildCount();
		// A null node gives an empty array, but a childless node gives null when mode is 0.
		if(mode==0){ if(size == 0) return null;}
		
		NewCanalNode[] toReturn = new NewCanalNode[size];
		for(int i = 0;i<size; i++){
			toReturn[i] = (NewCanalNode) n.getChildAt(i);
		}
		// Sorting uses the nodes' natural ordering, so NewCanalNode must be Comparable for this
		// view.
		if(GRAPHTYPE==CONSTANTS.BIGBLOGZOOVIEW) Arrays.sort(toReturn);
		return toReturn;
	}

	public Object parentOf(Object n){
		return ((NewCanalNode)n).getParent();
	}
	
	public Object siblingOf(Object n){
		Object s = ((NewCanalNode)n).getPreviousSibling();
		// The previous sibling is preferred; in mode 0 the next one is used when there is no
		// previous one.
		if(mode==0){if(s == null) s = ((NewCanalNode)n).getNextSibling();}
		return s;
	}
	
	public NewCanalNode getParentNode(NewCanalNode t){
		return (NewCanalNode)t.getParent();
	}
	
	public NewCanalNode[] getChildren(){
		int size = top.getChildCount();
		// Same null-on-empty rule as getChildNodes, applied only to the root's direct children.
		if(mode==0){if(size==0 ) return null;}
		NewCanalNode[] toReturn = new NewCanalNode[size];
		for(int k =0;k<size;k++){
				toReturn[k] = (NewCanalNode) top.getChildAt(k);
			}
		return toReturn;
	}

	/**
	 * @return Returns the lastupdate.
	 */
	public Date getLastupdate() {
		if(mode==0){
			// When mode is 0, a missing date is replaced by a fixed timestamp that is not stored.
			if(lastupdate==null){
			return new Date(1122981321031L);
		}} else
			return lastupdate;
		return lastupdate;
	}

	/**
	 * @param lastupdate The lastupdate to set.
	 */
	public void setLastupdate(Date lastupdate) {
		this.lastupdate = lastupdate;
	}

	/**
	 * @return Returns the top.
	 */
	public NewCanalNode getTop() {
		return top;
	}

	/**
	 * @return Returns the top2.
	 */
	public NewCanalNode getTop2() {
		return top2;
	}

	/**
	 * @return Returns the top3.
	 */
	public NewCanalNode getTop3() {
		return top3;
	}

	public void setTopLevel(int level){
		top.setType(level);
	}
	
	/**
	 * @param top The top to set.
	 */
	public void setTop(NewCanalNode top) {
		this.top = top;
	}
}
