package framework;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressConstants;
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
		answerTrialDialog();
		try {
			PlatformUI.createAndRunWorkbench(display, new MyWorkbenchAdvisor() {
				public void postStartup() {
					super.postStartup();
					Thread runner = new Thread("workbench tests") {
						public void run() {
							try {
								// a job that fails (the search record's status has the hidden, empty plug-in id) is reported
								// in the log, not in a problem dialog that a test waiting for the program's own dialogs would meet
								Job.getJobManager().addJobChangeListener(new JobChangeAdapter() {
									public void scheduled(IJobChangeEvent event) {
										event.getJob().setProperty(IProgressConstants.NO_IMMEDIATE_ERROR_PROMPT_PROPERTY, Boolean.TRUE);
									}
								});
								result[0] = new JUnitCore().run(testClasses());
								report(result[0]);
							} catch (Throwable e) {
								e.printStackTrace();
							} finally {
								display.asyncExec(new Runnable() {
									public void run() {
										PlatformUI.getWorkbench().close();
									}
								});
							}
							// a window a test left open may keep the workbench from closing
							try {
								Thread.sleep(60000);
							} catch (InterruptedException e) {
							}
							Runtime.getRuntime().halt(exitCode(result[0]));
						}
					};
					runner.setDaemon(true);
					runner.start();
				}
			});
		} finally {
			display.dispose();
		}
		if (result[0] == null)
			System.out.println("WORKBENCH TESTS: did not run");
		return Integer.valueOf(exitCode(result[0]));
	}

	static int exitCode(Result r) {
		return r != null && r.wasSuccessful() ? 0 : 1;
	}

	static void report(Result r) {
		for (Failure f : r.getFailures()) {
			System.out.println("FAILED " + f.getTestHeader());
			System.out.println(f.getTrace());
		}
		int failed = r.getFailureCount();
		System.out.println("WORKBENCH TESTS: " + (r.getRunCount() - failed) + " passed, " + failed + " failed");
	}

	/** whether the trial dialog was shown at start and answered */
	public static volatile boolean trialDialogAnswered;

	/** a window of the licence dialogs: its parent is a shell of its own, never shown */
	public static boolean ownWindow(Shell shell) {
		return shell.getParent() instanceof Shell && !shell.getParent().isVisible();
	}

	/** the registration dialog: two buttons, validate above continue */
	public static final UI.ShellTest REGISTER_DIALOG = new UI.ShellTest() {
		public boolean matches(Shell shell) {
			return ownWindow(shell) && UI.buttons(shell).size() == 2;
		}
	};

	/** the user goes on with the trial: presses continue on the dialog the start shows */
	private static void answerTrialDialog() {
		Thread answer = new Thread("trial dialog") {
			public void run() {
				try {
					Shell dialog = UI.waitForShell(REGISTER_DIALOG, 120);
					if (dialog == null)
						return;
					UI.press(UI.sync(() -> lowest(UI.buttons(dialog))));
					trialDialogAnswered = true;
				} catch (InterruptedException e) {
				}
			}
		};
		answer.setDaemon(true);
		answer.start();
	}

	/** the button lowest in its window (call on the UI thread) */
	static Button lowest(List<Button> buttons) {
		Button lowest = buttons.get(0);
		for (Button b : buttons)
			if (b.getBounds().y > lowest.getBounds().y)
				lowest = b;
		return lowest;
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
