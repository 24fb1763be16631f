package com.lorsano.views;

import org.eclipse.jface.action.Action;

final class RemoveAllHitsAction extends Action {

	final SearchView outer;

	RemoveAllHitsAction(final SearchView paramSearchResultBrowser, final String paramString) {
		super(paramString);
		this.outer = paramSearchResultBrowser;
	}

	@Override
	public void run() {
		this.outer.uncheckAllNodes();
	}

}
