/*
 * Supplies a JFace tree viewer with nodes from one CanalGraph held in canalGraph, which each load,
 * new or set method replaces before the viewer asks for elements or children. Loaders read graphs
 * through Reader from paths kept in the Eclipse preference store under keys taken from
 * settingStrings, and set a boolean field for the view being served; of these fields only
 * autodetectview changes what the viewer is given. Traversal helpers walk a subtree, either
 * recursively through the graph or through the node's own enumerations, and gather nodes, keys or
 * path strings. The static flag counter is shared by every instance, and once it is nonzero it
 * changes how loadStandardGraph, getElements and three of the path getters behave.
 */
package com.lorsano.treesystem;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.baseobjects.ArticleObject;
import com.lorsano.mediaminder.MediaMinderCatcher;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.CanalGraphImporter;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.utils.ReadFlatDMOZ;
import com.lorsano.utils.Reader;

import framework.MyWindowAdvisor;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.regex.Pattern;

import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class CanalContentProvider implements Serializable, ITreeContentProvider {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until a load, new or set method runs, because the constructor does nothing, so
	 * getChildren, getElements and the root getters need one of those calls first.
	 */
	private CanalGraph canalGraph;
	/**
	 * Filled only by buildLookupMap and null before that call.
	 */
	private HashMap map;
	/**
	 * These view markers are only ever set to true in this class, so a provider that loads several
	 * graphs keeps every marker it has gained.
	 */
	private boolean searchCanalView = false;
	private boolean hitMenu = false;
	private boolean searchWizard = false;
	private boolean directoryWizard = false;
	private boolean mediaMinder = false;
	private boolean myZoo = false;
	private boolean autodetectview = false;
	static Logger log = Logger.getLogger(CanalContentProvider.class.getName()); 
	/**
	 * Static and public, so it is shared across instances; buildPathString increments it, and a
	 * nonzero value turns off the default-path fallbacks and the three-root autodetect view.
	 */
	public static int flag = 0;

	/**
	 * Each entry passes through xerox at class load; indices 0, 1, 2, 4 and 8 serve as preference
	 * keys, 3, 5, 7, 9 and 10 as fallback paths, 6 as the result of a rejected standard load, and
	 * 11 and 12 as separators in collectEntries.
	 */
	private static String[] settingStrings = new String[] {
		xerox(""),
		xerox(""),
		xerox(""),
		xerox(""),
		xerox(""),
		xerox(""),
		xerox(""),
		xerox(""),
		xerox(""),
		xerox(""),
		xerox(""),
		xerox(""),
		xerox("")
	};
	
	public CanalContentProvider() {
	}

	public void loadGraphFromPrefs() {
		canalGraph = Reader.loadCanalGraph(getGraphPath(), CONSTANTS.BIGBLOGZOOVIEW);
	}
	
	/**
	 * Returns the path it read so the caller knows which file backs the autodetect graph.
	 */
	public String loadAutodetectGraph()
	{
		String path = getStandardPath();
		canalGraph = Reader.loadCanalGraph(path, CONSTANTS.AUTODETECTVIEW);		
		autodetectview = true;
		return path;
	}
	
	public void loadGraphFile(String path) {
		canalGraph = Reader.loadCanalGraph(path, CONSTANTS.BIGBLOGZOOVIEW);
	}

	public void loadZooGraph(String path) {
		canalGraph = Reader.loadCanalGraph(path, CONSTANTS.MYZOOVIEW);
		myZoo = true;
	}
	
	/**
	 * The file is always read, but canalGraph takes it only when flag is zero and its GRAPHTYPE is
	 * BIGBLOGZOOVIEW, and only then is null returned; with flag nonzero canalGraph keeps its
	 * previous graph, and on a type mismatch it becomes a new empty BIGBLOGZOOVIEW graph.
	 */
	public String loadStandardGraph(String path)
	{
		CanalGraph loadedGraph = Reader.loadCanalGraph(path, CONSTANTS.BIGBLOGZOOVIEW);
		if (flag != 0) return settingStrings[6];
		if (loadedGraph.GRAPHTYPE == CONSTANTS.BIGBLOGZOOVIEW) {
			canalGraph = loadedGraph;
			return null;
		}
		canalGraph = new CanalGraph(CONSTANTS.BIGBLOGZOOVIEW);	
		return settingStrings[6];
	}

	public void loadSearchCanalView() {
		canalGraph = Reader.loadCanalGraph(getSearchCanalPath(), CONSTANTS.SEARCHCANALVIEW);	
		searchCanalView = true;
	}
	public void loadSearchGraph(String path) {
		canalGraph = Reader.loadCanalGraph(path, CONSTANTS.SEARCHCANALVIEW);	
		searchCanalView = true;
	}
	
	public void newHitMenuGraph() {
		canalGraph = new CanalGraph(CONSTANTS.SEARCHVIEW);
		hitMenu = true;
	}

	public void newDirectoryGraph() {
		canalGraph = new CanalGraph(CONSTANTS.DIRECTORY_WIZ);
		directoryWizard = true;
	}
	
	public void setDirectoryGraph(CanalGraph cgraph) {
		canalGraph = cgraph;
		directoryWizard = true;
	}
	
	public String loadZooGraphFromPrefs() {
		String path = getSearchWizardPath();
		canalGraph = Reader.loadCanalGraph(path, CONSTANTS.MYZOOVIEW);
		myZoo = true;
		return path;
	}
	
	public void newSearchWizardGraph() {
		canalGraph = new CanalGraph(CONSTANTS.SEARCHES_WIZ);
		searchWizard = true;
	}
	
	public void setSearchWizardGraph(CanalGraph cgraph) {
		canalGraph = cgraph;
		searchWizard = true;
	}
	
	public void loadMediaMinderGraph() {
		mediaMinder = true;
		canalGraph = Reader.loadCanalGraph(getMediaMinderPath(), CONSTANTS.MEDIAMINDERVIEW);
	}

	/**
	 * Merges the read lines into the current canalGraph; if reading or populating throws, the
	 * trace is printed and canalGraph keeps its previous value, since the assignment only happens
	 * on success.
	 */
	public void importFlatDMOZ(String path) {
		CanalGraphImporter importer = new CanalGraphImporter();
		try {
			canalGraph = importer.populateGraph(ReadFlatDMOZ.readLines(path), canalGraph);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object[] getChildren(Object parent) {
		return canalGraph.getChildNodes((NewCanalNode) parent);
	}
	
	public ArrayList appendChildren(NewCanalNode node, ArrayList target) {
		return canalGraph.collectDescendants(node, target);
	}

	public void linkNodes(NewCanalNode parent, NewCanalNode child) {
		canalGraph.addNode(parent, child);
	}

	/**
	 * Preorder walk that tests each descendant but never the start node, adds matches to al and
	 * returns that same list; a null child array ends that branch. For a tree A with children B
	 * and C, where only C has the type, al gains C.
	 */
	public ArrayList collectNodesByType(NewCanalNode node, ArrayList al, int type) {
		NewCanalNode[] children;
		if ((children = canalGraph.getChildNodes(node)) == null) return al;
		for (int i = 0, len = children.length; i < len; ++i) {
			NewCanalNode child = children[i];
			if (child.getType() == type) {
				al.add(child);
			}					
			collectNodesByType(child, al, type);
		}				
		return al;
	}

	/**
	 * Same walk as collectNodesByType, but collects keys instead of nodes.
	 */
	public ArrayList collectNodeNamesByType(NewCanalNode node, ArrayList al, int type) {
		NewCanalNode[] children;
		if ((children = canalGraph.getChildNodes(node)) == null) return al;
		for (int i = 0, len = children.length; i < len; ++i) {
			NewCanalNode child = children[i];
			if (child.getType() == type) {
				al.add(child.getKey());
			}					
			collectNodeNamesByType(child, al, type);
		}				
		return al;
	}

	/**
	 * Unlike the other collectors it tests each node on entry, so descendants are tested with the
	 * same checktoggle and nothing at all is added when it is false.
	 */
	public ArrayList collectNodesByTypeRec(NewCanalNode node, ArrayList al, int type, boolean checktoggle) {
		// the node itself is only considered when checktoggle is set
		if (checktoggle && node.getType() == type) {
			al.add(node.getKey());
		}
		NewCanalNode[] children;
		if ((children = canalGraph.getChildNodes(node)) == null) return al;
		for (int i = 0, len = children.length; i < len; ++i) {
				collectNodesByTypeRec(children[i], al, type, checktoggle);
		}				
		return al;
	}

	public ArrayList collectNamesByType(NewCanalNode node, ArrayList al, int type) {
		NewCanalNode[] children;
		if ((children = canalGraph.getChildNodes(node)) == null) return al;
		for (int i = 0, len = children.length; i < len; ++i) {
			NewCanalNode child = children[i];
			if (child.getType() == type) {
				al.add(child.getKey());
			}					
			collectNamesByType(child, al, type);
		}				
		return al;
	}

	public Object getParent(Object child) {
		return canalGraph.parentOf(child);
	}

	public Object findParentNode(Object key) {
		return canalGraph.siblingOf(key);
	}

	/**
	 * A null child array and an empty one both count as having no children.
	 */
	public boolean hasChildren(Object parent) {
		Object[] children = getChildren(parent);
		return children != null && children.length > 0;
	}

	/**
	 * inputElement is ignored; the three tops are shown only while flag is still zero.
	 */
	public Object[] getElements(Object inputElement) {
		if (flag == 0 && autodetectview) {
			return new Object[] { canalGraph.getTop(), canalGraph.getTop2(), canalGraph.getTop3() };
		}
		// every other view shows the single top node
		return new Object[] { canalGraph.getTop() };
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public NewCanalNode getRootNode() {
		return canalGraph.getTop();
	}
	
	public NewCanalNode getSearchRoot() {
		return canalGraph.getTop2();
	}

	public NewCanalNode getDirectoryRoot() {
		return canalGraph.getTop3();
	}

	public CanalGraph getCanalGraph() {
		return canalGraph;
	}
	
	public void removeNode(NewCanalNode node) {
		canalGraph.removeNode(node);
	}
	
	public void moveNode(NewCanalNode child, NewCanalNode dest)
	{
		canalGraph.removeChild(child, dest);
	}
	
	/**
	 * Climbs through cgrf.getParentNode, prepending each ancestor's key, so the node's own key is
	 * never part of the result. A result longer than one character loses its first character;
	 * otherwise flag is incremented when NewCanalNode.toggled is set.
	 */
	public static String buildPathString(NewCanalNode node, CanalGraph cgrf) {
		StringBuffer fullpath = new StringBuffer();
		while (true) {
			NewCanalNode parent = cgrf.getParentNode(node);
			if (parent != null) {
				fullpath.insert(0, parent.getKey());
				fullpath.insert(0, "");
				node = parent;
			} else break;
		}
		
		if (fullpath.toString().length() > 1)return fullpath.toString().substring(1);
		if (NewCanalNode.toggled) {
			++flag;
		}
		return fullpath.toString();
	}
	
	/**
	 * Starts at index 1, so the root element of the node's own path is left out.
	 */
	public String buildTreePath(NewCanalNode node) throws UnsupportedEncodingException {
		StringBuffer treepath = new StringBuffer();
		TreeNode[] path = node.getPath();
		for (int i = 1; i < path.length; i++) {
			treepath.append(path[i].toString());
			if (i != path.length -1) treepath.append(""); 
		}
		return treepath.toString();
	}
	
	/**
	 * With keyin the node's key and its parent's key are included; without it the climb starts at
	 * the grandparent, so both are left out. A node with no parent returns its bare key whatever
	 * keyin is.
	 */
	public String buildNodePath(NewCanalNode node, boolean keyin) {
		StringBuffer fullpath = new StringBuffer("");
		
		if (keyin) {
			fullpath.insert(0, node.getKey());
			fullpath.insert(0, "");
		}
				
		NewCanalNode parent = canalGraph.getParentNode(node);
		if (parent != null) {
			if (keyin) {
				fullpath.insert(0, parent.getKey());
				fullpath.insert(0, "");
			}
			while (true) {
				parent = canalGraph.getParentNode(parent);
				if (parent != null) {
					fullpath.insert(0, parent.getKey());
					fullpath.insert(0, "");
					node = parent;
				} else break;
			}
		}
		else return node.getKey();
		// Drops the first character whenever the built string is longer than one character.
		if (fullpath.toString().length() > 1) return fullpath.toString().substring(1);
		return fullpath.toString();
	}
	
	/**
	 * Unlike buildNodePath, the parent's key is always included and only the node's own key
	 * depends on keyin.
	 */
	public String buildNodeLabel(NewCanalNode node, boolean keyin) {
		StringBuffer fullpath = new StringBuffer("");
		
		if (keyin) {
			fullpath.insert(0, node.getKey());
			fullpath.insert(0, "");
		}
				
		NewCanalNode parent = canalGraph.getParentNode(node);
		if (parent == null) return node.getKey();
		fullpath.insert(0, parent.getKey());
		fullpath.insert(0, "");
		while (true) {
			parent = canalGraph.getParentNode(parent);
			if (parent != null) {
				fullpath.insert(0, parent.getKey());
				fullpath.insert(0, "");
				node = parent;
			} else break;
		}
		
		if (fullpath.toString().length() > 1) return fullpath.toString().substring(1);
		return fullpath.toString();
	}

	public HashMap getMap() { return map; }

	/**
	 * Directory nodes are stored under their own key joined with their parent's key, so equal
	 * names under different parents stay apart; this requires every directory in the subtree to
	 * have a parent in the graph. Article nodes instead register a new ArticleObject with
	 * MediaMinderCatcher, and all other types are skipped.
	 */
	public Hashtable buildNodeTable(NewCanalNode root) {
		Hashtable ht = new Hashtable();
		java.util.Enumeration enum2 = root.postorderEnumeration();
		while (enum2.hasMoreElements()) {
			NewCanalNode n2 = (NewCanalNode) enum2.nextElement();
			if (n2.getType() == CONSTANTS.TYPE_DIRECTORY) {
				NewCanalNode parent = canalGraph.getParentNode(n2);
				ht.put(n2.getKey() + parent.getKey(), n2);
				continue;
			}
			if (n2.getType() == CONSTANTS.TYPE_FEED_UNREAD_ARTICLE || n2.getType() == CONSTANTS.TYPE_FEED_READ_ARTICLE) {
				MediaMinderCatcher.putArticle(n2.getKey(), new ArticleObject());
				continue;
			}
		}
		return ht;
	}

	/**
	 * Keys that repeat in the subtree are held once, because the result is a set.
	 */
	public HashSet collectNodeNames(NewCanalNode root) {
		HashSet ht = new HashSet();
		Enumeration enum2 = root.postorderEnumeration();
		while (enum2.hasMoreElements()) {
			ht.add(((NewCanalNode) enum2.nextElement()).getKey());
		}
		return ht;
	}

	// Maps the key of every feed URL node below root to its path
	public void buildLookupMap(NewCanalNode root) {
		// Each call replaces map, with a large initial capacity; paths exclude the node's and its
		// parent's keys, and when a key repeats, the node reached later in postorder overwrites
		// the earlier one.
		map = new HashMap(80000);
		java.util.Enumeration enum2 = root.postorderEnumeration();
		while (enum2.hasMoreElements()) {
			NewCanalNode n2 = (NewCanalNode) enum2.nextElement();
			if (n2.getType() != CONSTANTS.TYPE_FEED_URL) continue;
			String path = buildNodePath(n2, false);
			map.put(n2.getKey(), path);
		}
	}

	/**
	 * Only feed and feed-description nodes are tested, find() accepts a match anywhere in the key,
	 * and the break adds a node at most once even if several patterns match; an empty pattern
	 * array yields an empty list.
	 */
	public ArrayList findMatchingNodes(Pattern[] patt, NewCanalNode root) {
		ArrayList al = new ArrayList();
		java.util.Enumeration enum2 = root.depthFirstEnumeration();
		while (enum2.hasMoreElements()) {
			boolean matched = false;
			NewCanalNode n2 = (NewCanalNode) enum2.nextElement();
			int ty = n2.getType();
			if (ty != CONSTANTS.TYPE_FEED_DESCRIPTION && ty != CONSTANTS.TYPE_FEED) continue;
			for (int i = 0; i < patt.length; ++i) {
				matched = patt[i].matcher(n2.getKey()).find();
				if (matched) {
					al.add(n2);
					break;
				}
			}
		}
		return al;
	}
	
	/**
	 * Directory and unread-article nodes are skipped; other types not handled below become path,
	 * settingStrings[11], type and key joined in that order.
	 */
	public ArrayList collectEntries(NewCanalNode root) {
		ArrayList tags = new ArrayList();
		java.util.Enumeration enum2 = root.depthFirstEnumeration();
		while (enum2.hasMoreElements()) {
			NewCanalNode n2 = (NewCanalNode) enum2.nextElement();
			int type = n2.getType();
			if (type == CONSTANTS.TYPE_DIRECTORY || type == CONSTANTS.TYPE_FEED_UNREAD_ARTICLE) continue;
			if (type != CONSTANTS.TYPE_FEED_URL && type != CONSTANTS.TYPE_FEED_DESCRIPTION && type != CONSTANTS.TYPE_LANGUAGE) {
				String path = buildNodePath(n2, false);
				tags.add(path + settingStrings[11] + n2.getType() + "" + n2.getKey());
				continue;
			}
			String path = buildNodePath(n2, false);
			int tagsindex = path.lastIndexOf("");
			StringBuffer sb = new StringBuffer(path);
			// settingStrings[12] goes in one character past the position found, and only when that
			// position is positive.
			if (tagsindex > 0) sb.insert(tagsindex + 1, settingStrings[12]); 
			// Both branches produce the same layout, because for URL nodes the constant written
			// equals the node's type.
			if (n2.getType() == CONSTANTS.TYPE_FEED_URL) {
				tags.add(sb.toString() + settingStrings[11] + CONSTANTS.TYPE_FEED_URL + "" + n2.getKey());			
			} else
				tags.add(sb.toString() + settingStrings[11] + n2.getType() + "" + n2.getKey());			
		}
		return tags;
	}
	
	/**
	 * Besides collecting keys in breadth-first order, it modifies the nodes: each node the graph
	 * reports without a parent gets the graph's top node as its parent.
	 */
	public ArrayList collectBreadthNames(NewCanalNode root) {
		ArrayList bnames = new ArrayList();
		java.util.Enumeration enum2 = root.breadthFirstEnumeration();
		while (enum2.hasMoreElements()) {
			NewCanalNode n2 = (NewCanalNode) enum2.nextElement();
			NewCanalNode pn = canalGraph.getParentNode(n2);
			if (pn == null) n2.setParent(canalGraph.getTop());
			bnames.add(n2.getKey());
		}
		return bnames;
	}
	
	/**
	 * The argument must be a NewCanalNode, or the cast throws ClassCastException.
	 */
	public static ArrayList collectNodes(Object node) {
		ArrayList nodes = new ArrayList();
		java.util.Enumeration enum2 = ((NewCanalNode)node).depthFirstEnumeration();
		while (enum2.hasMoreElements()) {
			nodes.add((NewCanalNode) enum2.nextElement());
		}
		return nodes;
	}

	/**
	 * Appends feed URL nodes to the caller's list and returns that same list.
	 */
	public static ArrayList collectTypedNodes(Object node, ArrayList nodes) {
		java.util.Enumeration enum2 = ((NewCanalNode)node).depthFirstEnumeration();
		while (enum2.hasMoreElements()) {
			NewCanalNode n = (NewCanalNode) enum2.nextElement();
			if (n.getType() == CONSTANTS.TYPE_FEED_URL) {
				nodes.add(n);
			}
		}
		return nodes;
	}
	
	public static ArrayList collectTypedNames(Object node) {
		ArrayList nodes = new ArrayList();
		java.util.Enumeration enum2 = ((NewCanalNode)node).depthFirstEnumeration();
		while (enum2.hasMoreElements()) {
			NewCanalNode n = (NewCanalNode) enum2.nextElement();
			if (n.getType() == CONSTANTS.TYPE_FEED_URL) {
				nodes.add(n.getKey());
			}
		}
		return nodes;
	}

	public boolean isMyZoo() { return myZoo; }
	
	/**
	 * Milliseconds from getTime on the graph's last-update value.
	 */
	public long getLastModified() {
		return canalGraph.getLastupdate().getTime();
	}	
	
	/**
	 * Falls back to settingStrings[10] only while flag is zero; once flag is nonzero the stored
	 * value is returned as it is.
	 */
	public static String getGraphPath() {
		String gpath = MyWindowAdvisor.getPreferenceStore().getString(settingStrings[4]);
		
		if (flag == 0) {
			if (gpath == "") 
			return settingStrings[10];
		}
		return gpath;
	}
	
	public static void setGraphPath(String path) { MyWindowAdvisor.getPreferenceStore().setValue(settingStrings[4], path); }
	
	public static void setStandardPath(String path) { MyWindowAdvisor.getPreferenceStore().setValue(settingStrings[2], path); }

	/**
	 * Unlike the graph, media and search-canal getters, this fallback does not depend on flag.
	 */
	public static String getStandardPath() {
		String gpath = MyWindowAdvisor.getPreferenceStore().getString(settingStrings[2]);
		if (gpath == "") return settingStrings[9];
		return gpath;
	}
	
	public static void setMediaMinderPath(String path) { MyWindowAdvisor.getPreferenceStore().setValue(settingStrings[0], path); }

	public static String getMediaMinderPath() {
		String mpath = MyWindowAdvisor.getPreferenceStore().getString(settingStrings[0]);
		if (flag == 0) {
			if (mpath == "")
			return settingStrings[5];
		}
		return mpath;
	}

	public static String getSearchWizardPath() {
		String apath = MyWindowAdvisor.getPreferenceStore().getString(settingStrings[1]);
		if (apath == "") return settingStrings[3];
		return apath;
	}

	public static void setSearchWizardPath(String path) { MyWindowAdvisor.getPreferenceStore().setValue(settingStrings[1], path); }

	public static String getSearchCanalPath() {
		String apath = MyWindowAdvisor.getPreferenceStore().getString(settingStrings[8]);
		if (flag == 0) {
			if (apath == "") 
			return settingStrings[7];
		}
		return apath;
	}

	public static void setSearchCanalPath(String path) { MyWindowAdvisor.getPreferenceStore().setValue(settingStrings[8], path); }
	
	/**
	 * XORs each character with one of five fixed values picked by its position modulo 5, so the
	 * key repeats every five characters and a second pass restores the input; the result is
	 * interned, so equal results share one instance.
	 */
	private static String xerox(String x) { 
		char[] d = x.toCharArray();
		for (int i = 0,len=d.length; i < len; i++) {
		    d[i] ^= i % 5 == 0 ? 121 : i % 5 == 1 ? 59 : i % 5 == 2 ? 18 : i % 5 == 3 ? 102 : 97;
		}
		return new String(d).intern();
	}
	
}
