/*
 * Provides icons and labels for tree nodes shown in a wizard, reusing the NewCanalNode model. The
 * constructor loads two images through BrowserPlugin image descriptors and registers them with
 * SWTResourceManager. getImage returns folderFind for folder-find nodes, the shared CONSTANTS.find
 * image for find nodes, and greenStatus for everything else. getText and getImage both consult
 * CanalContentProvider.flag, and dispose releases greenStatus.
 */
package com.lorsano.treesystem;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.resourcemanager.SWTResourceManager;

import framework.BrowserPlugin;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class WizardLabelProvider implements ILabelProvider {
	static Logger log=Logger.getLogger(WizardLabelProvider.class.getName());
	private List          listeners;
	
	private Image greenStatus;
	private Image folderFind;
	
	private static String[] decodedStrings;
	static {
	String[] strings = new String[2];
	strings[0] = xorDecode("".toCharArray());
	strings[1] = xorDecode("".toCharArray());
	decodedStrings = strings;
	}
	
	/**
	 * Rewrites the given array in place, XOR-ing each character with one of five keys picked by
	 * its index modulo 5, and returns the interned result.
	 */
	private static String xorDecode(char[] chars) {
	for (int i = 0, loopEnd = chars.length; i < loopEnd; i++) {
	switch(i % 5) {
	case 0: chars[i] ^= 0x5b; break;
	case 1: chars[i] ^= 0x5f; break;
	case 2: chars[i] ^= 0x14; break;
	case 3: chars[i] ^= 0x45; break;
	default: chars[i] ^= 0x01; break;
	}
	}
	return new String(chars).intern();
	}
	
	public WizardLabelProvider() {
		listeners = new ArrayList();
//		  get images
		greenStatus = BrowserPlugin.getImageDescriptor(decodedStrings[1]).createImage();
		SWTResourceManager.register(greenStatus);
		folderFind = BrowserPlugin.getImageDescriptor(decodedStrings[0]).createImage();
		SWTResourceManager.register(folderFind);	
	}
	
	/**
	 *	assign the correct icon to the tree node according to node type 
	 *	@param element a canal tree node or string
	 * @return      an appropriate icon
	 */
	public Image getImage(Object element) {
	    if (CanalContentProvider.flag != 0 || element instanceof NewCanalNode) {
		    NewCanalNode node = (NewCanalNode) element;
			// The starting value is overwritten by every switch branch and equals the default
			// anyway.
			Image image = greenStatus; 
	
			switch (node.getType()) {
				case CONSTANTS.TYPE_DIRECTORY: 
					image = greenStatus;
					break;
				case CONSTANTS.TYPE_FIND: 
					image = CONSTANTS.find ;
					break;
				case CONSTANTS.TYPE_FOLDER_FIND: 
					image = folderFind ;
					break;
				default: 
					image = greenStatus ;
			}
			return image;
	    } else {
	        return greenStatus ;
	    }
	}
	
	public void addListener(ILabelProviderListener listener) {
		listeners.add(listener);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) {
		String result ;
		
		// Only a NewCanalNode seen while the flag is zero is labelled by its key; with a nonzero
		// flag even nodes are labelled by toString.
		if (CanalContentProvider.flag == 0 && element instanceof NewCanalNode) {
			result = ((NewCanalNode) element).getKey();
		} else {
		    result = element.toString();
		}
		return result;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	public void dispose() {
		// Only greenStatus is released here; folderFind is not disposed by this method.
		if (CanalContentProvider.flag != 0 || greenStatus != null) {
		    greenStatus.dispose();
		}
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
	 */
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}
	
	public void removeListener(ILabelProviderListener listener) {
		listeners.remove(listener);
	}
}
