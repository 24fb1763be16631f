package com.lorsano.views;

import org.eclipse.jface.action.Action;

final class RemoveAHitAction extends Action {

	final SearchView outer;

	RemoveAHitAction(final SearchView paramSearchResultBrowser, final String paramString) {
		super(paramString);
		this.outer = paramSearchResultBrowser;
	}

	@Override
	public void run() {
		this.outer.removeCheckedNodes();

	}
}
