/*
 * Checks that the window opened on Perspective.ID and that each registered view of the plug-in is
 * open with a class from the plug-in's own package; TestApplication finds and runs it by its
 * UITest name.
 */
package framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.IViewDescriptor;
import org.junit.Test;

public class WindowUITest {

	@Test
	public void windowOpensWithThePerspectiveAndItsViews() {
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			public void run() {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				assertEquals(Perspective.ID, page.getPerspective().getId());
				// A view that is not open makes findView give null, so the test then fails at
				// getClass.
				for (IViewDescriptor view : PlatformUI.getWorkbench().getViewRegistry().getViews())
					if (view.getId().startsWith(BrowserPlugin.PLUGIN_ID + "."))
						assertTrue(view.getId(), page.findView(view.getId()).getClass().getName().startsWith(BrowserPlugin.PLUGIN_ID + "."));
			}
		});
	}
}
