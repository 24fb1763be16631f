package com.lorsano.views;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Loads the URL typed in the browser's address field when the user
 * presses Enter.
 */
final class UrlSubmitListener extends SelectionAdapter {
	final BrowserView view;
	UrlSubmitListener(BrowserView view) {
		this.view = view;
	}
	public void widgetDefaultSelected(SelectionEvent e){
		String url = BrowserView.getUrlText(view).getText();
		BrowserView.getBrowser(view).setUrl(url);
	}
}
