/*
 * Refreshes the owning SearchCanalView with the input that view currently holds, which a static
 * accessor fetches.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;

final class RefreshAction extends Action {
    final SearchCanalView owner;

    RefreshAction(SearchCanalView view, String text) {
        super(text);
        owner = view;
    }

    @Override
    public void run() {
        owner.refresh(SearchCanalView.getCurrentInput(owner));
    }
}
