package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;

import java.io.File;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * The browser: an SWT Browser under an address field.<br>
 * The other views open their articles and files here through the static
 * methods, which use the browser of the open view.
 */
public class BrowserView extends ViewPart {

	static Logger log = Logger.getLogger(BrowserView.class.getName());

	// the page of the last activated browser view
	static IWorkbenchPage currentpartsite;

	// the browser that the static methods load into
	private static Browser activeBrowser;

	private static boolean watched;

	// the open view, whose part name shows the title
	private static BrowserView instance;

	IWorkbenchPart activepart;

	private Browser browser;

	private Text urlText;

	public void createPartControl(Composite parent) {
		parent.setLayout(new GridLayout(1, false));
		urlText = new Text(parent, SWT.SINGLE | SWT.BORDER);
		urlText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		urlText.addSelectionListener(new UrlSubmitListener(this));
		urlText.addKeyListener(new BrowserSelectAllKeyListener(this));

		browser = new Browser(parent, SWT.NONE);
		browser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		browser.addLocationListener(new BrowserLocationListener(this));
		browser.addTitleListener(new BrowserTitleListener(this));
		setActiveBrowser(browser);
		instance = this;
		watched = true;

		getSite().getPage().addPartListener(new BrowserPartListener(this));
		getViewSite().getActionBars().getToolBarManager().add(
				new LoadPreferredUrlAction(this, "Home"));
	}

	public void setFocus() {
		browser.setFocus();
	}

	static Browser getBrowser(BrowserView view) {
		return view.browser;
	}

	static Text getLocationText(BrowserView view) {
		return view.urlText;
	}

	static Text getTextWidget(BrowserView view) {
		return view.urlText;
	}

	static Text getUrlText(BrowserView view) {
		return view.urlText;
	}

	static void updateTitle(BrowserView view, String title) {
		view.setPartName(title);
	}

	public static boolean isWatched() {
		return watched;
	}

	public static void setWatched(boolean flag) {
		watched = flag;
	}

	public static void setActiveBrowser(Browser b) {
		activeBrowser = b;
	}

	/**
	 * @return the address of the page the browser shows
	 */
	public static String getCurrentUrl() {
		return activeBrowser.getUrl();
	}

	/**
	 * Opens a file: in the program the system has for it when external,
	 * else (or when there is none) in the browser
	 */
	public static void open(String file, String title, boolean external) {
		openUrl(new File(file).toURI().toString(), title, external);
	}

	public static void openUrl(String url, String title) {
		openUrl(url, title, false);
	}

	/**
	 * Opens the url in the browser; media the browser can't play (podcasts,
	 * videos, PDFs) are handed to the system's program when external
	 */
	public static void openUrl(String url, String title, boolean external) {
		if (external && Program.launch(url))
			return;
		if (activeBrowser == null || activeBrowser.isDisposed()) {
			IWorkbenchPage page = currentpartsite != null ? currentpartsite
					: PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			try {
				page.showView(CONSTANTS.BROWSER_VIEW_ID);
			} catch (PartInitException e) {
				log.error(e.getMessage());
				return;
			}
		}
		activeBrowser.setUrl(url);
		if (title != null)
			updateTitle(instance, title);
	}

	public static void openArticle(String url, String title) {
		openUrl(url, title);
	}

	public static void showContent(String url, String title) {
		openUrl(url, title);
	}
}
