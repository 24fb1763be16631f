package com.lorsano.views;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

/**
 * Menu listener for the popup context menu of the Search Canal View.
 * <p>
 * Before the menu shows it calls {@link SearchCanalView} to fill the menu<br>
 */
final class SearchCanalMenuListener implements IMenuListener {

	final SearchCanalView searchCanalView;
	
	/**
	 * Constructor<br>
	 * 
	 * @param searchView
	 */
	SearchCanalMenuListener(SearchCanalView searchView) {
		super();
		searchCanalView = searchView;
	}

	/**
	 * This just calls the menu filling method in {@link SearchCanalView}<br>
	 * 
	 * @param manager -the menu manager
	 */
	public void menuAboutToShow(IMenuManager manager) {
		searchCanalView.fillContextMenu(manager);
	}
}
