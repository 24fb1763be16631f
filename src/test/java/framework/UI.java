package framework;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/** What the workbench tests do as a user would: wait for a window, find its buttons, press one */
public class UI {

	public static Display display() {
		return Display.getDefault();
	}

	/** runs on the UI thread and returns the result */
	public static <T> T sync(final Callable<T> work) {
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		display().syncExec(new Runnable() {
			public void run() {
				try {
					result.set(work.call());
				} catch (Exception e) {
					failure.set(e);
				}
			}
		});
		if (failure.get() != null)
			throw new RuntimeException(failure.get());
		return result.get();
	}

	public interface ShellTest {
		boolean matches(Shell shell);
	}

	/** waits up to the given seconds for an open shell that matches */
	public static Shell waitForShell(final ShellTest test, int seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 10; i++) {
			Shell found = sync(new Callable<Shell>() {
				public Shell call() {
					for (Shell shell : display().getShells())
						if (!shell.isDisposed() && shell.isVisible() && test.matches(shell))
							return shell;
					return null;
				}
			});
			if (found != null)
				return found;
			Thread.sleep(100);
		}
		return null;
	}

	/** the push buttons of a shell, top to bottom, left to right (call on the UI thread) */
	public static List<Button> buttons(Shell shell) {
		List<Button> buttons = new ArrayList<Button>();
		collect(shell, buttons);
		return buttons;
	}

	private static void collect(Control control, List<Button> buttons) {
		if (control instanceof Button && (control.getStyle() & SWT.PUSH) != 0)
			buttons.add((Button) control);
		if (control instanceof org.eclipse.swt.widgets.Composite)
			for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren())
				collect(child, buttons);
	}

	/** the first text field in a control, e.g. a tree's inline editor (call on the UI thread) */
	public static Text text(Control control) {
		if (control instanceof Text)
			return (Text) control;
		if (control instanceof org.eclipse.swt.widgets.Composite)
			for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren())
				if (text(child) != null)
					return text(child);
		return null;
	}

	/** presses a button as a click would; returns at once, as what it opens may run its own loop */
	public static void press(final Button button) {
		display().asyncExec(new Runnable() {
			public void run() {
				if (!button.isDisposed())
					button.notifyListeners(SWT.Selection, new Event());
			}
		});
	}
}
