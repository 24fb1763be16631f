/*
 * Drives the licence dialogs in the running workbench through the UI helper, which finds shells,
 * lists and presses buttons, and runs code on the display thread. It checks three things: that the
 * trial dialog was answered at start, that backdating the recorded trial start makes checkLicense
 * show the expiry dialog, and that the register dialog's validation wizard refuses a licence until
 * the user cancels out of both windows.
 */
package com.lorsano.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import framework.MyWindowAdvisor;
import framework.TestApplication;
import framework.UI;

public class LicenceUITest {

	@Test
	public void theTrialDialogIsShownAtStartAndTheUserGoesOn() throws Exception {
		assertTrue(TestApplication.trialDialogAnswered);
		assertTrue(MyWindowAdvisor.getPreferenceStore().contains(MyWindowAdvisor.TRIAL_START));
	}

	@Test
	public void onceTheTrialIsOverTheExpiryDialogIsShown() throws Exception {
		IPreferenceStore store = MyWindowAdvisor.getPreferenceStore();
		long start = store.getLong(MyWindowAdvisor.TRIAL_START);
		// The trial start is set fifteen days back. checkLicense divides the elapsed time by a day
		// and shows the expiry dialog once that reaches CONSTANTS.TRIALLICENSELENGTH, so this
		// relies on the trial being shorter than 15 days.
		store.setValue(MyWindowAdvisor.TRIAL_START, System.currentTimeMillis() - 15L * 24 * 60 * 60 * 1000);
		final boolean[] closed = { false };
		try {
			final Display display = UI.display();
			// checkLicense runs on the display thread while this thread looks for its dialog. The
			// flag records when checkLicense has returned.
			display.asyncExec(new Runnable() {
				public void run() {
					MyWindowAdvisor.checkLicense(display);
					closed[0] = true;
				}
			});
			// The expiry dialog is picked out as the program's own window with exactly three
			// buttons.
			Shell expired = UI.waitForShell(s -> TestApplication.ownWindow(s) && UI.buttons(s).size() == 3, 30);
			assertNotNull("no expiry dialog", expired);
			// its buttons open after a countdown; continue is the middle one
			List<Button> buttons = null;
			// Tries up to 300 times, 100 ms apart, which is about 30 seconds, until no button is
			// disabled.
			for (int i = 0; i < 300 && buttons == null; i++) {
				buttons = UI.sync(() -> {
					List<Button> b = UI.buttons(expired);
					for (Button button : b)
						if (!button.isEnabled())
							return null;
					return byX(b);
				});
				Thread.sleep(100);
			}
			assertNotNull("the expiry dialog's buttons never opened", buttons);
			UI.press(buttons.get(1));
			for (int i = 0; i < 100 && !closed[0]; i++)
				Thread.sleep(100);
			assertTrue(closed[0]);
		} finally {
			// Puts the real trial start back so that later tests see the original value.
			store.setValue(MyWindowAdvisor.TRIAL_START, start);
		}
	}

	@Test
	public void registeringIsAlwaysRefused() throws Exception {
		final Display display = UI.display();
		display.asyncExec(() -> new RegisterDialog(new Shell(display), SWT.NONE, false).show());
		Shell register = UI.waitForShell(TestApplication.REGISTER_DIALOG, 30);
		assertNotNull(register);
		// validate is the upper button
		UI.press(UI.sync(() -> byY(UI.buttons(register)).get(0)));
		Shell wizard = UI.waitForShell(s -> s.getText().equals("Validate licence"), 30);
		assertNotNull(wizard);
		UI.sync(() -> {
			for (Text text : texts(wizard))
				text.setText("someone");
			return null;
		});
		UI.press(UI.sync(() -> button(wizard, "Finish")));
		Thread.sleep(500);
		// Finish must leave the wizard open, since its finish refuses the licence and returns
		// false.
		assertFalse("a licence was accepted", UI.sync(() -> wizard.isDisposed()));
		UI.press(UI.sync(() -> button(wizard, "Cancel")));
		Thread.sleep(500);
		// Cancel closes the wizard but not the register dialog behind it. The dialog's lower
		// button then closes that dialog.
		assertTrue(UI.sync(() -> wizard.isDisposed() && !register.isDisposed()));
		UI.press(UI.sync(() -> byY(UI.buttons(register)).get(1)));
		Thread.sleep(500);
		assertEquals(Boolean.TRUE, UI.sync(() -> register.isDisposed()));
	}

	private static List<Button> byX(List<Button> buttons) {
		List<Button> sorted = new ArrayList<Button>(buttons);
		Collections.sort(sorted, Comparator.comparingInt(b -> b.getBounds().x));
		return sorted;
	}

	private static List<Button> byY(List<Button> buttons) {
		List<Button> sorted = new ArrayList<Button>(buttons);
		Collections.sort(sorted, Comparator.comparingInt(b -> b.getBounds().y));
		return sorted;
	}

	private static Button button(Shell shell, String label) {
		for (Button b : UI.buttons(shell))
			if (b.getText().replace("&", "").equals(label))
				return b;
		return null;
	}

	private static List<Text> texts(org.eclipse.swt.widgets.Composite parent) {
		List<Text> texts = new ArrayList<Text>();
		for (org.eclipse.swt.widgets.Control c : parent.getChildren()) {
			// Only editable texts are collected. The search goes into every nested composite, so
			// texts inside the wizard page's own composite are found too.
			if (c instanceof Text && (c.getStyle() & SWT.READ_ONLY) == 0 && ((Text) c).getEditable())
				texts.add((Text) c);
			if (c instanceof org.eclipse.swt.widgets.Composite)
				texts.addAll(texts((org.eclipse.swt.widgets.Composite) c));
		}
		return texts;
	}
}
