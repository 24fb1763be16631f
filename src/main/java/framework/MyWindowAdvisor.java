package framework;

import com.lorsano.threading.ThreadPool;

import org.apache.log4j.Logger;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The workbench window: its size and title, and the shared thread pool
 */
public class MyWindowAdvisor extends WorkbenchWindowAdvisor {

	static Logger log = Logger.getLogger(MyWindowAdvisor.class.getName());

	private static ThreadPool pool;

	public MyWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public static IPreferenceStore getPreferenceStore() {
		return BrowserPlugin.getDefault().getPreferenceStore();
	}

	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setInitialSize(new Point(1200, 800));
		configurer.setShowCoolBar(false);
		configurer.setShowStatusLine(true);
		configurer.setShowProgressIndicator(true);
		if (pool == null)
			pool = new ThreadPool();
	}

	public void postWindowOpen() {
		log.info("window open");
	}
}
