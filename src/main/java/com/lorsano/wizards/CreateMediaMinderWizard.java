/*
 * Builds a wizard that collects a new or edited media minder through three pages: search canal
 * selection, tree selection and options, shown in the order they are added. A null
 * SerialMediaMinder starts an empty wizard, while a given one preloads the first two pages with
 * its graph list and hands itself to the options page. On finish, the wizard reads the pages, asks
 * before overwriting an existing file when creating a new minder, and builds a live MediaMinder.
 * It then copies the page values into a SerialMediaMinder and writes it under the chosen name. The
 * serial copy is seeded from static content providers that the two selection pages set up in their
 * createControl methods, so those pages must have built their controls before finish runs.
 */
package com.lorsano.wizards;

import com.lorsano.mediaminder.MediaMinder;
import com.lorsano.mediaminder.SerialMediaMinder;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.utils.Writer;

import java.io.File;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
  * Provides wizard main frame and collection of wizard pages.
  * 
  * @see: 		<CODE> {@link Wizard}</CODE>
  * @see: 		<CODE> {@link CreateMediaMinderWizardSearchCanalSelectionPage}</CODE>
  * @see: 		<CODE> {@link CreateMediaMinderWizardTreeSelectionPage}</CODE>
  * @see: 		<CODE> {@link CreateMediaMinderWizardOptionsPage}</CODE> 
 */
public class CreateMediaMinderWizard extends Wizard {
	private CreateMediaMinderWizardSearchCanalSelectionPage searchCanalPage;
	
	private CreateMediaMinderWizardTreeSelectionPage treeSelectionPage;
	
	private CreateMediaMinderWizardOptionsPage optionsPage;
	
	private MediaMinder mediaMinder;
		
	/**
	 * False only when the wizard creates a new minder; performFinish uses it to decide whether an
	 * existing file needs confirmation.
	 */
	private boolean options = true;
	
	public CreateMediaMinderWizard(SerialMediaMinder mediaMinder) {
		super();
				
		// A null argument means nothing is preloaded: both selection pages get a null graph list
		// and the options page gets no minder.
		if (mediaMinder == null) {
			options = false;
			
			searchCanalPage = new CreateMediaMinderWizardSearchCanalSelectionPage(
					strings[2], null);
			addPage(searchCanalPage);
			
			treeSelectionPage = new CreateMediaMinderWizardTreeSelectionPage(
					strings[1], null);
			addPage(treeSelectionPage);
			
			optionsPage = new CreateMediaMinderWizardOptionsPage(strings[0], null);
			addPage(optionsPage);
			
			// This branch returns early, so the shared addPage and title calls below run only for
			// an existing minder.
			this.setWindowTitle(strings[3]);
			return;
		}
		else {
			options = true;
			
			searchCanalPage = new CreateMediaMinderWizardSearchCanalSelectionPage(
					strings[2], mediaMinder.getGraphList());
			addPage(searchCanalPage);
			
			treeSelectionPage = new CreateMediaMinderWizardTreeSelectionPage(
					strings[1], mediaMinder.getGraphList());
			addPage(treeSelectionPage);
			
			// The options page receives the existing minder itself rather than its graph list.
			optionsPage = new CreateMediaMinderWizardOptionsPage(strings[0], mediaMinder);						
		}
		
		addPage(optionsPage);
		
		this.setWindowTitle(strings[3]);
	}
	
	public boolean performFinish() {
		// The same name serves as the file path checked below and as the save name passed to
		// Writer.saveMinder.
		String name = optionsPage.getName();
		
		// a new minder must not silently overwrite an existing file
		if (!options && new File(name).exists()) {
			MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_WARNING | SWT.YES | SWT.NO);
			
			messageBox.setText(strings[5]);
			
			messageBox.setMessage(name + strings[4]);
			
			// open blocks until the user answers; NO or closing the box both count as not YES.
			int rc = messageBox.open();
			
			if (rc != SWT.YES) {
				// Returning false tells JFace to keep the wizard open, so nothing is built or
				// written.
				return false;
			}
		}
		
		// getGraph reads the search page's static wizard content provider, which exists only after
		// that page's createControl has run.
		CanalGraph graph = searchCanalPage.getGraph();
				
		String[] nodeNames = treeSelectionPage.getNodeNames();
		NewCanalNode[] nodes = treeSelectionPage.getNodes();

		// Kept in the mediaMinder field so the caller can fetch it with getMediaMinder after the
		// wizard closes.
		mediaMinder = new MediaMinder(nodes, nodeNames, graph, 
				optionsPage.getKeywords(), optionsPage.getCheckInterval(), optionsPage.getIntervalUnit(), optionsPage.getSoundAlert(), 
				optionsPage.getPopupAlert(), optionsPage.getMailAlert(), false, optionsPage.getName(), optionsPage.getMaxHits(),
				optionsPage.getStartDate(), optionsPage.getEndDate(), optionsPage.getWeekdays());
		
		//save config...
		SerialMediaMinder sMediaMinder = 
			new SerialMediaMinder(CreateMediaMinderWizardSearchCanalSelectionPage.getWizardCCP().getCanalGraph(), CreateMediaMinderWizardTreeSelectionPage.getRightContentProvider().getCanalGraph());
		
		// The serial form is constructed from the two pages' static content provider graphs, and
		// then the options are copied onto it one setter at a time.
		sMediaMinder.setCanalGraph(graph);
		sMediaMinder.setName(name);
		sMediaMinder.setEndDate(optionsPage.getEndDate());
		sMediaMinder.setStartDate(optionsPage.getStartDate());
		sMediaMinder.setWeekdays(optionsPage.getWeekdays());
		// The active flag is read straight from the options page's button widget, so that page's
		// controls must still exist when finish runs.
		sMediaMinder.setActive(optionsPage.getActiveButton().getSelection());
		sMediaMinder.setMaxHits(optionsPage.getMaxHits());
		sMediaMinder.setSoundAlert(optionsPage.getSoundAlert());
		sMediaMinder.setCheckInterval(optionsPage.getCheckInterval());
		sMediaMinder.setIntervalUnit(optionsPage.getIntervalUnit());
		sMediaMinder.setLogHits(optionsPage.getLogHits());
		sMediaMinder.setSaveHits(optionsPage.getSaveHits());
		sMediaMinder.setOpenHits(optionsPage.getOpenHits());
		sMediaMinder.setTrayAlert(optionsPage.getTrayAlert());
		sMediaMinder.setKeywords(optionsPage.getKeywords());
		sMediaMinder.setComment(optionsPage.getComment());
		sMediaMinder.setPopupAlert(optionsPage.getPopupAlert());
		sMediaMinder.setMailAlert(optionsPage.getMailAlert());
		
		// Written after every setter above, so the saved file holds the complete set of options.
		Writer.saveMinder(sMediaMinder, optionsPage.getName());
				
		return true;
	}	
	
	/**
	 * Null until performFinish has succeeded at least once.
	 */
	public MediaMinder getMediaMinder() {
		return mediaMinder;
	}
	
	/**
	 * Indices used: 0 options page name, 1 tree page name, 2 search page name, 3 window title, 4
	 * text appended to the file name in the overwrite prompt, 5 prompt title.
	 */
	private static String[] strings;

	static {
		strings = new String[6];

		{
			// Each entry is built by XORing every character of a literal with one of five values
			// chosen by index modulo 5, then interning the result; the other five blocks repeat
			// this with the same five values.
			char[] chars = "".toCharArray();
			for (int i = 0, n = chars.length; i < n; i++) {
				switch (i % 5) {
					case 0: 
						chars[i] ^= 11; break;
					
					case 1: 
						chars[i] ^= 57; break;
					
					case 2: 
						chars[i] ^= 104; break;
					
					case 3: 
						chars[i] ^= 121; break;
					
					default: 
						chars[i] ^= 115;
				}
			}
			strings[0] = new String(chars).intern();
		}
	
		{
			char[] chars = "".toCharArray();
			for (int i = 0, n = chars.length; i < n; i++) {
				switch (i % 5) {
					case 0: 
						chars[i] ^= 11; break;
					
					case 1: 
						chars[i] ^= 57; break;
					
					case 2: 
						chars[i] ^= 104; break;
					
					case 3: 
						chars[i] ^= 121; break;
					
					default: 
						chars[i] ^= 115;
				}
			}
			strings[1] = new String(chars).intern();
		}
	
		{
			char[] chars = "".toCharArray();
			for (int i = 0, n = chars.length; i < n; i++) {
				switch (i % 5) {
					case 0: 
						chars[i] ^= 11; break;
					
					case 1: 
						chars[i] ^= 57; break;
					
					case 2: 
						chars[i] ^= 104; break;
					
					case 3: 
						chars[i] ^= 121; break;
					
					default: 
						chars[i] ^= 115;
				}
			}
			strings[2] = new String(chars).intern();
		}
	
		{
			char[] chars = "".toCharArray();
			for (int i = 0, n = chars.length; i < n; i++) {
				switch (i % 5) {
					case 0: 
						chars[i] ^= 11; break;
					
					case 1: 
						chars[i] ^= 57; break;
					
					case 2: 
						chars[i] ^= 104; break;
					
					case 3: 
						chars[i] ^= 121; break;
					
					default: 
						chars[i] ^= 115;
				}
			}
			strings[3] = new String(chars).intern();
		}
	
		{
			char[] chars = "".toCharArray();
			for (int i = 0, n = chars.length; i < n; i++) {
				switch (i % 5) {
					case 0: 
						chars[i] ^= 11; break;
					
					case 1: 
						chars[i] ^= 57; break;
					
					case 2: 
						chars[i] ^= 104; break;
					
					case 3: 
						chars[i] ^= 121; break;
					
					default: 
						chars[i] ^= 115;
				}
			}
			strings[4] = new String(chars).intern();
		}
	
		{
			char[] chars = "".toCharArray();
			for (int i = 0, n = chars.length; i < n; i++) {
				switch (i % 5) {
					case 0: 
						chars[i] ^= 11; break;
					
					case 1: 
						chars[i] ^= 57; break;
					
					case 2: 
						chars[i] ^= 104; break;
					
					case 3: 
						chars[i] ^= 121; break;
					
					default: 
						chars[i] ^= 115;
				}
			}
			strings[5] = new String(chars).intern();
		}
	}
}
