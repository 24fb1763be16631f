/*
 * Lays out the start perspective with the editor area hidden and three folders of views placed
 * around it.
 */
package framework;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory {

	public static final String ID = "com.lorsano.perspective";

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		layout.setEditorAreaVisible(false);
		// The ratio is the share the upper or left part gets. The left folder takes 0.3 of the
		// width, the bottom folder leaves 0.6 of the height above it, and the top folder takes 0.6
		// of what the editor area still has.
		IFolderLayout left = layout.createFolder("left", IPageLayout.LEFT, 0.3f, editorArea);
		left.addView("com.lorsano.views.BigBlogZooView");
		left.addView("com.lorsano.views.MyZooView");
		left.addView("com.lorsano.views.SearchCanalView");
		IFolderLayout bottom = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.6f, editorArea);
		bottom.addView("com.lorsano.views.SearchView");
		bottom.addView("com.lorsano.views.MediaMinderView");
		bottom.addView("com.lorsano.views.AutoDetectView");
		IFolderLayout top = layout.createFolder("top", IPageLayout.TOP, 0.6f, editorArea);
		top.addView("com.lorsano.views.BrowserView");
	}
}
