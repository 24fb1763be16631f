/*
 * Supplies the JFace tree viewer with an icon and a text label for each element of the canal tree.
 * getImage maps a NewCanalNode's type code to one of the shared images held as static fields of
 * CONSTANTS. It falls back to redStatus for unmatched types, and for non-node elements while
 * CanalContentProvider.flag is zero. getText uses the node key. Listeners are only stored in a
 * list, and the provider creates no images of its own.
 */
package com.lorsano.treesystem;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

/**
 * controls the labels and icons that appear in the canal tree
 */
public class CanalTreeLabelProvider implements ILabelProvider {
	
	static Logger log=Logger.getLogger(CanalTreeLabelProvider.class.getName());
	private List          listeners;

	boolean on = false;

	boolean preserveCase;
	
	
	/**
	 * assign the correct icon to the tree node according to node type 
	 * 
	 * @param element a canal tree node or string
	 * @return      an appropriate icon
	 */
	public Image getImage( Object element ) {
		// A nonzero CanalContentProvider.flag sends every element into the cast below, not only
		// NewCanalNode instances.
		if (CanalContentProvider.flag != 0 || element instanceof NewCanalNode) {
			NewCanalNode node = (NewCanalNode) element;
			Image image = null; 
			// Several type codes share one image through fall-through cases, and a type code with
			// no case gets redStatus from the default branch.
			switch (node.getType()) {
				case CONSTANTS.TYPE_PODCAST_URL:
					image = CONSTANTS.podcast;
					break;
				case CONSTANTS.TYPE_FEED: 
					image = CONSTANTS.feed;
					break;
				case CONSTANTS.TYPE_FEED_URL: 
					image = CONSTANTS.canalUrl ;
					break;
				case CONSTANTS.TYPE_HERITAGE: 
					image = CONSTANTS.lineage ;
					break;
				case CONSTANTS.TYPE_FEED_READ_ARTICLE: 
					image = CONSTANTS.readArticle ;
					break;
				case CONSTANTS.TYPE_FEED_DESCRIPTION: 
					image = CONSTANTS.description ;
					break;
				case CONSTANTS.TYPE_MEDA_MINDER_PAUSED: 
					image = CONSTANTS.stop;
					break;
				case CONSTANTS.TYPE_DATE: 
					image = CONSTANTS.clock;
					break;
					
				case CONSTANTS.TYPE_DIRECTORY: 
				case CONSTANTS.TYPE_MEDA_MINDER_CATEGORY:
					image = CONSTANTS.closedFolder;
					break;
				case CONSTANTS.SEARCHCHANNELSINAUTODETECTVIEW:
					image = CONSTANTS.feedsearch;
					break;
				case CONSTANTS.SPIDERCHANNELSINAUTODETECTVIEW:
					image = CONSTANTS.spiderchannel;
					break;
				case CONSTANTS.TYPE_LANGUAGE:
					image = CONSTANTS.language;
					break;
				case CONSTANTS.TYPE_FTP_DIR:
					image = CONSTANTS.ftpDir;
					break;
				case CONSTANTS.TYPE_SEARCHCANALVIEW_TOP:
					image = CONSTANTS.topSearchView;
					break;
				case CONSTANTS.AUTODETECTVIEW:
					image = CONSTANTS.radar;
					break;
				case 18:
					image = CONSTANTS.bookmark;
					break;
				case CONSTANTS.TYPE_SYNONYM:
					image = CONSTANTS.synonym;
					break;
	
				case CONSTANTS.TYPE_ARTICLE_URL: 
				case CONSTANTS.TYPE_FEED_UNREAD_ARTICLE:
					image = CONSTANTS.unReadArticle ;
					break;
				case CONSTANTS.TYPE_FIND: 
					image = CONSTANTS.find ;
					break;
				case CONSTANTS.TYPE_FOLDER_FIND: 
					image = CONSTANTS.folderFind ;
					break;
				case CONSTANTS.TYPE_VIDEO_URL: 
					image = CONSTANTS.vid ;
					break;
				case CONSTANTS.TYPE_HIT:	
					image = CONSTANTS.hit;
					break;
				case CONSTANTS.TYPE_HIT_FOLDER: 
					image = CONSTANTS.folderHits;
					break;
				case CONSTANTS.TYPE_JOB_MENU: 
					image = CONSTANTS.mediaMinderEntry;
					break;
				case CONSTANTS.TYPE_MEDA_MINDER_TOP: 
					image = CONSTANTS.mediaMinderTop;
					break;
				case CONSTANTS.TYPE_MEDIA_MINDER: 
					// Media minder nodes are the only case that also reads node state: isOn
					// selects the active entry image, otherwise the paused image is used.
					if (((NewCanalNode)element).isOn()) {
						image = CONSTANTS.mediaMinderEntry;
					} else {
						image = CONSTANTS.pausedMediaMinderImage;
					}
							
					break;
				default: 
						image = CONSTANTS.redStatus;
			}
			return image;
		} else {
			return CONSTANTS.redStatus;
		}
	}

	/**
	 * Stores the listener; listeners are never notified
	 */
	public void addListener( ILabelProviderListener listener ) {
		// ArrayList accepts duplicates, so adding the same listener twice stores it twice.
		listeners.add( listener );
	}

	/**
	 * Constructor
	 */
	public CanalTreeLabelProvider() {
		listeners = new ArrayList();
	}

	/**
	 * get channel label
	 * @param element channel node
	 * @return String label
	 */
	public String getText(Object element) {
		// Non-node elements are labelled by String.valueOf, so a null element shows as the text
		// null instead of throwing.
		if (!(element instanceof NewCanalNode))
			return String.valueOf(element);
		// A node's label is its key, unchanged.
		return ((NewCanalNode) element).getKey();
	}

	/**
	 * clean up
	 */
	public void dispose() {
		
	}

	/**
	 * labels never depend on a property
	 */
	public boolean isLabelProperty( Object element, String property ) {
		// Returning false tells the viewer that no property change needs the label recomputed.
		return false;
	}

	/**
	 * Removes a stored listener
	 */
	public void removeListener( ILabelProviderListener listener ) {
		// Removes only the first stored occurrence of an equal listener, and does nothing when the
		// listener is absent.
		listeners.remove( listener );
	}
}
