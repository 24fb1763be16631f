package com.lorsano.filters;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Hides the FTP directory leaves of a search canal tree, leaving its groups and searches.
 */
public class FTPFilter extends ViewerFilter {

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		return ((NewCanalNode) element).getType() != CONSTANTS.TYPE_FTP_DIR;
	}
}
