package framework;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the program as Application does and, once the workbench window is open,
 * runs the workbench tests (the classes named *UITest in this fragment) off the UI thread,
 * prints their result and closes the workbench.
 */
public class TestApplication implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		final Display display = PlatformUI.createDisplay();
		final Result[] result = new Result[1];
		try {
			PlatformUI.createAndRunWorkbench(display, new MyWorkbenchAdvisor() {
				public void postStartup() {
					super.postStartup();
					Thread runner = new Thread("workbench tests") {
						public void run() {
							try {
								result[0] = new JUnitCore().run(testClasses());
							} catch (Throwable e) {
								e.printStackTrace();
							} finally {
								display.asyncExec(new Runnable() {
									public void run() {
										PlatformUI.getWorkbench().close();
									}
								});
							}
						}
					};
					runner.setDaemon(true);
					runner.start();
				}
			});
		} finally {
			display.dispose();
		}
		Result r = result[0];
		if (r == null) {
			System.out.println("WORKBENCH TESTS: did not run");
			return Integer.valueOf(1);
		}
		for (Failure f : r.getFailures()) {
			System.out.println("FAILED " + f.getTestHeader());
			System.out.println(f.getTrace());
		}
		int failed = r.getFailureCount();
		System.out.println("WORKBENCH TESTS: " + (r.getRunCount() - failed) + " passed, " + failed + " failed");
		return Integer.valueOf(failed == 0 ? 0 : 1);
	}

	static Class<?>[] testClasses() throws ClassNotFoundException {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		Enumeration<URL> entries = BrowserPlugin.getDefault().getBundle().findEntries("/", "*UITest.class", true);
		while (entries != null && entries.hasMoreElements()) {
			String path = entries.nextElement().getPath();
			String name = path.substring(1, path.length() - ".class".length()).replace('/', '.');
			classes.add(Class.forName(name));
		}
		return classes.toArray(new Class<?>[classes.size()]);
	}

	public void stop() {
	}
}
