/*
 * Drives the saved searches view through its real widgets and checks the node tree behind it.
 * setUp opens the view, and each test then adds nodes under the root, fires popup menu items or
 * tool bar actions, and answers the dialogs they open. A menu choice or action that opens a dialog
 * is posted with asyncExec, so the test thread is free to find the dialog, fill it and press OK
 * while the dialog is open. The content provider and tree viewer are reached through static
 * getters, so every test sees the same model and nodes added earlier stay in place.
 */
package com.lorsano.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Before;
import org.junit.Test;

import framework.UI;

/** The saved searches view, as the user works with it */
public class SearchCanalUITest {

	/**
	 * The opened view, set in setUp; runAction reads its tool bar from here.
	 */
	private SearchCanalView view;

	@Before
	public void setUp() {
		// showView opens the view or returns the one already open, so repeated setUps reuse the
		// same part and its static tree.
		view = UI.sync(new Callable<SearchCanalView>() {
			public SearchCanalView call() throws Exception {
				return (SearchCanalView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
						.showView("com.lorsano.views.SearchCanalView");
			}
		});
	}

	private NewCanalNode top() {
		// The root of the static content provider; its children include nodes left by earlier
		// tests, which is why lookups go by key.
		return SearchCanalView.getContentProvider().getRootNode();
	}

	/**
	 * Scans only the direct children and returns the first whose key equals the given key, or null
	 * when none does, which the tests then reject with assertNotNull.
	 */
	private NewCanalNode child(NewCanalNode parent, String key) {
		for (int i = 0; i < parent.getChildCount(); i++)
			if (key.equals(((NewCanalNode) parent.getChildAt(i)).getKey()))
				return (NewCanalNode) parent.getChildAt(i);
		return null;
	}

	/**
	 * Links the node under the root, refreshes so the viewer creates an item for it, and selects
	 * it; the selection must come after the refresh, and menu listeners and actions act on
	 * whatever is selected.
	 */
	private NewCanalNode addAndSelect(final String key, final int type) {
		return UI.sync(new Callable<NewCanalNode>() {
			public NewCanalNode call() {
				NewCanalNode node = new NewCanalNode(key, type);
				SearchCanalView.getContentProvider().linkNodes(top(), node);
				SearchCanalView.getTreeViewer().refresh();
				SearchCanalView.getTreeViewer().setSelection(new StructuredSelection(node));
				return node;
			}
		});
	}

	/** chooses the popup menu item that the given listener serves; returns at once as it opens a dialog */
	private void choose(final Class<?> listenerType) {
		// asyncExec returns at once, because the selection listener opens a modal dialog that
		// keeps the UI thread busy until answer closes it.
		UI.display().asyncExec(new Runnable() {
			public void run() {
				// Fires every popup item that has a Selection listener of the given class.
				for (MenuItem item : SearchCanalView.getTree().getMenu().getItems())
					for (Listener listener : item.getListeners(SWT.Selection))
						if (listenerType.isInstance(listener))
							item.notifyListeners(SWT.Selection, new Event());
			}
		});
	}

	private void runAction(final Class<?> type, boolean async) {
		Runnable run = new Runnable() {
			public void run() {
				// Treats every tool bar item as an ActionContributionItem and runs each action
				// that is an instance of the given type.
				for (IContributionItem item : view.getViewSite().getActionBars().getToolBarManager().getItems()) {
					IAction action = ((ActionContributionItem) item).getAction();
					if (type.isInstance(action))
						action.run();
				}
			}
		};
		// Use async for an action that opens a dialog; sync returns only after the action has
		// finished, so its effects can be asserted at once.
		if (async)
			UI.display().asyncExec(run);
		else
			UI.display().syncExec(run);
	}

	/** waits for the dialog, types the answer if it asks for one and presses OK */
	private void answer(final String value) throws InterruptedException {
		// A dialog is recognised by its shell data being a JFace Dialog, which is what JFace
		// windows store on their shell.
		final Shell shell = UI.waitForShell(new UI.ShellTest() {
			public boolean matches(Shell s) {
				return s.getData() instanceof org.eclipse.jface.dialogs.Dialog;
			}
		}, 10);
		assertNotNull(shell);
		UI.sync(new Callable<Object>() {
			public Object call() {
				// A null value leaves the text field alone, for a message dialog that only needs
				// OK.
				if (value != null)
					UI.text(shell).setText(value);
				// JFace dialogs store each button's id as its data, so this finds the OK button
				// whatever its label.
				for (Button button : UI.buttons(shell))
					if (Integer.valueOf(IDialogConstants.OK_ID).equals(button.getData()))
						UI.press(button);
				return null;
			}
		});
		// Waits up to 50 × 100 ms, about 5 s, for the shell to be disposed, so the dialog's result
		// has been applied before the caller asserts.
		for (int i = 0; i < 50 && UI.sync(new Callable<Boolean>() {
			public Boolean call() {
				return !shell.isDisposed();
			}
		}); i++)
			Thread.sleep(100);
	}

	@Test
	public void newSearchAddsASearchWithItsPathLeaf() throws Exception {
		choose(CanalNodeCreateListener.class);
		answer("kiwi search");
		NewCanalNode search = child(top(), "kiwi search");
		assertNotNull(search);
		assertEquals(0, search.getType());
		// The new search must have a first child, or getChildAt throws before the type can be
		// compared.
		assertEquals(27, ((NewCanalNode) search.getChildAt(0)).getType());
	}

	@Test
	public void newFindThenAddSynonymGoUnderTheSearch() throws Exception {
		// The search is selected, so the add find listener puts the new node under it.
		NewCanalNode search = addAndSelect("fruit search", 0);
		choose(AddFindListener.class);
		answer("fruit");
		final NewCanalNode find = child(search, "fruit");
		assertNotNull(find);
		assertEquals(26, find.getType());
		UI.sync(new Callable<Object>() {
			public Object call() {
				// The find node is selected next, so that the synonym is added under the find
				// rather than under the search.
				SearchCanalView.getTreeViewer().setSelection(new StructuredSelection(find), true);
				return null;
			}
		});
		choose(AddSynonymListener.class);
		answer("kiwi");
		NewCanalNode synonym = child(find, "kiwi");
		assertNotNull(synonym);
		assertEquals(75, synonym.getType());
	}

	@Test
	public void editItemRenamesTheSearch() throws Exception {
		final NewCanalNode search = addAndSelect("old name", 0);
		// Runs sync because editing opens an in-tree text editor, not a dialog.
		runAction(EditItemAction.class, false);
		UI.sync(new Callable<Object>() {
			public Object call() {
				// UI.text looks for the Text editor placed over the tree; a KeyDown with CR
				// commits the edit.
				Text editor = UI.text(SearchCanalView.getTree());
				editor.setText("new name");
				Event enter = new Event();
				enter.keyCode = SWT.CR;
				editor.notifyListeners(SWT.KeyDown, enter);
				return null;
			}
		});
		assertEquals("new name", search.getKey());
	}

	@Test
	public void saveThenReloadBringsBackTheSavedSearches() throws Exception {
		// The temp file is deleted right away, so file.exists afterwards shows that the save wrote
		// it.
		File file = File.createTempFile("searches", ".canal");
		file.delete();
		CanalContentProvider.setSearchCanalPath(file.getPath());
		try {
			addAndSelect("saved", 0);
			// The save shows a dialog, so it is run async and answered with OK and no text.
			runAction(SaveSearchesAction.class, true);
			answer(null);
			assertTrue(file.exists());
			// A node added after the save; the refresh reloads the saved file, so this node must
			// be gone and the saved one back.
			addAndSelect("not saved", 0);
			runAction(RefreshAction.class, false);
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < top().getChildCount(); i++)
				names.add(((NewCanalNode) top().getChildAt(i)).getKey());
			assertTrue(names.toString(), names.contains("saved") && !names.contains("not saved"));
		} finally {
			// Resets the static path and removes the file even when an assertion fails, so later
			// tests do not read this file.
			CanalContentProvider.setSearchCanalPath("");
			file.delete();
		}
	}
}
