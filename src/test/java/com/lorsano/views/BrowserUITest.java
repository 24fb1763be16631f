/*
 * Loads a served page by typing its URL in BrowserView's address box, then checks the view's title
 * and current URL. Every request gets the same small HTML page, whose title is what the part name
 * should become.
 */
package com.lorsano.views;

import static org.junit.Assert.assertEquals;


import java.util.concurrent.Callable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import framework.TestServer;
import framework.UI;

/** The browser as the user works it, on a page served here */
public class BrowserUITest {

	private TestServer server;
	private String page;
	private BrowserView view;

	@Before
	public void setUp() throws Exception {
		server = new TestServer(path -> "<html><head><title>Kiwi page</title></head><body>kiwi</body></html>");
		page = server.base() + "/kiwi.html";
		view = UI.sync(new Callable<BrowserView>() {
			public BrowserView call() throws Exception {
				return (BrowserView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
						.showView("com.lorsano.views.BrowserView");
			}
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test(timeout = 60000)
	public void theUrlTypedInTheBoxIsLoadedAndItsTitleShown() throws Exception {
		UI.sync(new Callable<Object>() {
			public Object call() {
				BrowserView.getUrlText(view).setText(page);
				// A DefaultSelection event is what the text box gets when the user presses Enter,
				// so the view's listener starts loading the URL.
				BrowserView.getUrlText(view).notifyListeners(SWT.DefaultSelection, new Event());
				return null;
			}
		});
		String title = null;
		// Loading is asynchronous, so the part name is polled every 200 ms until it shows the page
		// title; the test timeout ends the loop if it never does.
		while (!"Kiwi page".equals(title)) {
			Thread.sleep(200);
			title = UI.sync(new Callable<String>() {
				public String call() {
					return view.getPartName();
				}
			});
		}
		// Once the title is shown, the view must report the typed URL as its current one.
		assertEquals(page, UI.sync(new Callable<String>() {
			public String call() {
				return BrowserView.getCurrentUrl();
			}
		}));
	}
}
