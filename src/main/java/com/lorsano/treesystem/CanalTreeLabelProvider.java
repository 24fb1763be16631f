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
		if (CanalContentProvider.flag != 0 || element instanceof NewCanalNode) {
			NewCanalNode node = (NewCanalNode) element;
			Image image = null; 
			switch (node.getType()) {
				case 98:
					image = CONSTANTS.podcast;
					break;
				case 10: 
					image = CONSTANTS.feed;
					break;
				case 60: 
					image = CONSTANTS.canalUrl ;
					break;
				case 41: 
					image = CONSTANTS.lineage ;
					break;
				case 90: 
					image = CONSTANTS.readArticle ;
					break;
				case 50: 
					image = CONSTANTS.description ;
					break;
				case 96: 
					image = CONSTANTS.stop;
					break;
				case 40: 
					image = CONSTANTS.clock;
					break;
					
				case 0: 
				case 97:
					image = CONSTANTS.closedFolder;
					break;
				case 11:
					image = CONSTANTS.feedsearch;
					break;
				case 12:
					image = CONSTANTS.spiderchannel;
					break;
				case 20:
					image = CONSTANTS.language;
					break;
				case 27:
					image = CONSTANTS.ftpDir;
					break;
				case 17:
					image = CONSTANTS.topSearchView;
					break;
				case 8:
					image = CONSTANTS.radar;
					break;
				case 18:
					image = CONSTANTS.bookmark;
					break;
				case 75:
					image = CONSTANTS.synonym;
					break;
	
				case 63: 
				case 80:
					image = CONSTANTS.unReadArticle ;
					break;
				case 26: 
					image = CONSTANTS.find ;
					break;
				case 25: 
					image = CONSTANTS.folderFind ;
					break;
				case 91: 
					image = CONSTANTS.vid ;
					break;
				case 61:	
					image = CONSTANTS.hit;
					break;
				case 62: 
					image = CONSTANTS.folderHits;
					break;
				case 64: 
					image = CONSTANTS.mediaMinderEntry;
					break;
				case 94: 
					image = CONSTANTS.mediaMinderTop;
					break;
				case 95: 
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
		if (!(element instanceof NewCanalNode))
			return String.valueOf(element);
		NewCanalNode ten = (NewCanalNode)element;
		String result = ten.getKey();
		
		return result;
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
		return false;
	}

	/**
	 * Removes a stored listener
	 */
	public void removeListener( ILabelProviderListener listener ) {
		listeners.remove( listener );
	}
}
