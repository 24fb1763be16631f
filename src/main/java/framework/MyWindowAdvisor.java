package framework;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.licensing.ExpiredDialog;
import com.lorsano.licensing.RegisterDialog;
import com.lorsano.threading.ThreadPool;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The workbench window: its size, the licence check at start and the shared thread pool
 */
public class MyWindowAdvisor extends WorkbenchWindowAdvisor {

	static Logger log = Logger.getLogger(MyWindowAdvisor.class.getName());

	private static ThreadPool pool;

	/** when the trial began (milliseconds), recorded at the first start */
	public static final String TRIAL_START = "trialStart";

	private static final long DAY = 24L * 60 * 60 * 1000;

	public MyWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public static IPreferenceStore getPreferenceStore() {
		return BrowserPlugin.getDefault().getPreferenceStore();
	}

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new MyActionBarAdvisor(configurer);
	}

	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setInitialSize(new Point(1200, 800));
		configurer.setShowCoolBar(false);
		configurer.setShowStatusLine(true);
		configurer.setShowProgressIndicator(true);
		checkLicense(Display.getCurrent());
		if (pool == null)
			pool = new ThreadPool();
	}

	/**
	 * Within the trial the registration dialog in its startup form, after it the
	 * expiry dialog; each closes itself (and its parent) when the user goes on
	 */
	public static void checkLicense(Display display) {
		IPreferenceStore store = getPreferenceStore();
		if (!store.contains(TRIAL_START)) {
			store.setValue(TRIAL_START, System.currentTimeMillis());
			try {
				((IPersistentPreferenceStore) store).save();
			} catch (IOException e) {
				log.error(e);
			}
		}
		long days = (System.currentTimeMillis() - store.getLong(TRIAL_START)) / DAY;
		Shell parent = new Shell(display);
		if (days < CONSTANTS.TRIALLICENSELENGTH)
			new RegisterDialog(parent, SWT.NONE, true).show();
		else
			new ExpiredDialog(parent, SWT.NONE).show();
		if (!parent.isDisposed())
			parent.dispose();
	}

	public void postWindowOpen() {
		log.info("window open");
	}
}
