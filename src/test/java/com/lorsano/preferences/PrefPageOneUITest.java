/*
 * Drives the workbench to reach the program's preference page, and checks a static preference
 * helper. The first test finds the Preferences entry in the window's menus and selects it. It then
 * waits for the PreferenceDialog shell, selects the page by its node id and closes the dialog in a
 * finally block. The second test stores false, calls applyHighlight and restores the default.
 * Widget access goes through UI.sync or the display, since SWT allows it only on the UI thread.
 */
package com.lorsano.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorsano.baseobjects.CONSTANTS;

import java.util.concurrent.Callable;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import framework.BrowserPlugin;
import framework.UI;

/** The program's preferences, reached from the window's menu and read by its accessors */
public class PrefPageOneUITest {

	@Test(timeout = 60000)
	public void theWindowMenuOpensThePreferencesOnTheProgramsPage() throws Exception {
		// The search returns the first item whose text, with the '&' mnemonic markers removed,
		// starts with Preferences; null means no menu held one.
		final MenuItem preferences = UI.sync(new Callable<MenuItem>() {
			public MenuItem call() {
				Shell window = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				for (MenuItem menu : window.getMenuBar().getItems()) {
					menu.getMenu().notifyListeners(SWT.Show, new Event()); // menus are filled as they open
					for (MenuItem item : menu.getMenu().getItems())
						if (item.getText().replace("&", "").startsWith("Preferences"))
							return item;
				}
				return null;
			}
		});
		assertNotNull("no Preferences entry in the window's menu", preferences);
		// The selection is posted with asyncExec rather than run in UI.sync, so this thread is
		// free to wait for the dialog even while the handler that opens it has not returned.
		UI.display().asyncExec(new Runnable() {
			public void run() {
				preferences.notifyListeners(SWT.Selection, new Event());
			}
		});
		// A one-slot array lets the anonymous ShellTest hand the dialog it found back to this
		// method.
		final PreferenceDialog[] opened = new PreferenceDialog[1];
		UI.waitForShell(new UI.ShellTest() {
			public boolean matches(Shell shell) {
				if (shell.getData() instanceof PreferenceDialog)
					opened[0] = (PreferenceDialog) shell.getData();
				return opened[0] != null;
			}
		}, 20);
		assertNotNull("the preference dialog did not open", opened[0]);
		final PreferenceDialog dialog = opened[0];
		try {
			Object page = UI.sync(new Callable<Object>() {
				public Object call() {
					// The page is looked up by id in the dialog's preference manager and selected
					// in its tree, which makes the dialog show it; getSelectedPage then returns
					// that page.
					IPreferenceNode node = dialog.getPreferenceManager().find("com.lorsano.preferences.PrefPageOne");
					dialog.getTreeViewer().setSelection(new StructuredSelection(node));
					return dialog.getSelectedPage();
				}
			});
			assertTrue(String.valueOf(page), page instanceof PrefPageOne);
			assertNotNull(((PrefPageOne) page).getControl());
		} finally {
			// The dialog is closed even when an assertion fails, so no preference window stays
			// open over later tests.
			UI.sync(new Callable<Object>() {
				public Object call() {
					return dialog.close();
				}
			});
		}
	}

	/** the search dialog's highlight choice is kept for the next search (SpiderSearchAction) */
	@Test
	public void applyHighlightKeepsTheChoiceToHighlightHits() {
		UI.sync(new Callable<Object>() {
			public Object call() {
				try {
					// Starting from false means the true read back below can only have come from
					// applyHighlight.
					BrowserPlugin.getDefault().getPreferenceStore().setValue(CONSTANTS.PREF_HIGHLIGHT_HITS, false);
					PrefPageOne.applyHighlight();
					assertEquals(true, PrefPageOne.getBoolean(CONSTANTS.PREF_HIGHLIGHT_HITS));
				} finally {
					// The default is restored on every path so the stored value does not carry
					// into other tests.
					BrowserPlugin.getDefault().getPreferenceStore().setToDefault(CONSTANTS.PREF_HIGHLIGHT_HITS);
				}
				return null;
			}
		});
	}
}
