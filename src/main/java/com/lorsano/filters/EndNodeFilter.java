package com.lorsano.filters;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Hides the end nodes of a directory tree, the nodes under a feed (its url,
 * description, language and articles), leaving the directories and feeds.
 */
public class EndNodeFilter extends ViewerFilter {

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		return !(parentElement instanceof NewCanalNode)
			|| ((NewCanalNode) parentElement).getType() != CONSTANTS.TYPE_FEED;
	}
}
