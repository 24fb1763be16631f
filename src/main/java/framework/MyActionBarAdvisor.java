/*
 * Builds the window's menu bar. The workbench calls makeActions first, which creates and registers
 * the preferences action, and fillMenuBar then puts that same action into a Window menu.
 */
package framework;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * The window's menu: Window > Preferences opens the program's preference page
 */
public class MyActionBarAdvisor extends ActionBarAdvisor {

	private IWorkbenchAction preferencesAction;

	public MyActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	protected void makeActions(IWorkbenchWindow window) {
		preferencesAction = ActionFactory.PREFERENCES.create(window);
		register(preferencesAction);
	}

	protected void fillMenuBar(IMenuManager menuBar) {
		// The ampersand makes W the menu's mnemonic, and "window" is the id the menu is known by.
		MenuManager windowMenu = new MenuManager("&Window", "window");
		windowMenu.add(preferencesAction);
		menuBar.add(windowMenu);
	}
}
