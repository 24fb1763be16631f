/*
 * Wizard page that builds a two-column grid of labelled fields, fills them from a saved minder
 * when one is given, and exposes their current values through getters. A given minder makes the
 * page complete from the start; otherwise the page waits until the name holds non-blank text.
 * Dates pass through Calendar both ways: setDate copies a Date's year, month and day into a
 * widget, and getDate builds a midnight Date from one. Keywords are kept as an array but edited as
 * one comma-separated string.
 */
package com.lorsano.wizards;

import com.lorsano.mediaminder.SerialMediaMinder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * Last page of the media minder wizard: the name (the file the minder is
 * saved to), the keywords, how often and when to scan, the hit limit, the
 * alerts, what to do with hits and a comment.
 * <p>
 * Given a saved minder the fields start with its values<br>
 */
public class CreateMediaMinderWizardOptionsPage extends WizardPage {

	public static boolean controlFlag = false;

	/**
	 * getIntervalUnit returns and fill selects an index into this array, so reordering it changes
	 * the meaning of saved units.
	 */
	private static final String[] UNITS = { "minutes", "hours", "days" };
	/**
	 * weekdays[i] and the array from getWeekdays share this index, so index 0 is Monday and index
	 * 6 Sunday.
	 */
	private static final String[] DAYS = { "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun" };

	private final SerialMediaMinder minder;

	private Text name;
	private Text keywords;
	private Spinner interval;
	private Combo unit;
	private DateTime startDate;
	private DateTime endDate;
	/**
	 * Only the array exists here; the seven buttons are made in createControl, so getWeekdays
	 * called earlier throws a NullPointerException.
	 */
	private Button[] weekdays = new Button[7];
	private Spinner maxHits;
	private Button active;
	private Button soundAlert;
	private Button popupAlert;
	private Button mailAlert;
	private Button trayAlert;
	private Button logHits;
	private Button saveHits;
	private Button openHits;
	private Text comment;

	CreateMediaMinderWizardOptionsPage(String pageName, SerialMediaMinder minder) {
		super(pageName);
		this.minder = minder;
		setTitle("Media Minder Options");
		// A saved minder lets the page finish at once; a new one waits for a name.
		setPageComplete(minder != null);
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));

		// text() adds the label first and returns the style, so the label sits in column one and
		// the field in column two.
		name = new Text(composite, text(composite, "Name (file):"));
		name.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// A blank or whitespace-only name keeps the page incomplete, e.g. "  " trims to
				// length 0.
				setPageComplete(name.getText().trim().length() > 0);
			}
		});
		keywords = new Text(composite, text(composite, "Keywords (comma separated):"));

		label(composite, "Check every:");
		Composite row = new Composite(composite, SWT.NONE);
		row.setLayout(new GridLayout(2, false));
		interval = new Spinner(row, SWT.BORDER);
		// setValues(selection, minimum, maximum, digits, increment, pageIncrement): starts at 1,
		// range 1 to 999, whole numbers only.
		interval.setValues(1, 1, 999, 0, 1, 10);
		unit = new Combo(row, SWT.READ_ONLY);
		unit.setItems(UNITS);
		// Index 1, so new minders default to hours.
		unit.select(1);

		label(composite, "Start date:");
		startDate = new DateTime(composite, SWT.DATE | SWT.BORDER);
		label(composite, "End date:");
		endDate = new DateTime(composite, SWT.DATE | SWT.BORDER);
		// A DateTime starts at today's date, so the end date defaults to one year from today.
		endDate.setYear(endDate.getYear() + 1);

		label(composite, "Weekdays:");
		row = new Composite(composite, SWT.NONE);
		row.setLayout(new GridLayout(7, false));
		// All seven days start checked.
		for (int i = 0; i < 7; i++) {
			weekdays[i] = check(row, DAYS[i], true);
		}

		label(composite, "Maximum hits:");
		maxHits = new Spinner(composite, SWT.BORDER);
		// Starts at 100 hits, range 1 to 100000, paging by 100.
		maxHits.setValues(100, 1, 100000, 0, 1, 100);

		// The empty label fills column one so the Active box lines up in column two.
		label(composite, "");
		active = check(composite, "Active", true);
		label(composite, "Alerts:");
		row = new Composite(composite, SWT.NONE);
		row.setLayout(new GridLayout(4, false));
		soundAlert = check(row, "Sound", false);
		popupAlert = check(row, "Popup", false);
		mailAlert = check(row, "Mail", false);
		trayAlert = check(row, "Tray", false);
		label(composite, "Hits:");
		row = new Composite(composite, SWT.NONE);
		row.setLayout(new GridLayout(3, false));
		logHits = check(row, "Log", false);
		saveHits = check(row, "Save", false);
		openHits = check(row, "Open", false);

		comment = new Text(composite, text(composite, "Comment:"));

		// fill writes into every widget, so it may run only after all of them exist.
		if (minder != null) {
			fill();
		}
		setControl(composite);
	}

	private void fill() {
		name.setText(minder.getName());
		StringBuffer sb = new StringBuffer();
		String[] words = minder.getKeywords();
		// Joins with commas and no spaces, e.g. {"a","b"} becomes "a,b"; a null array leaves the
		// field empty.
		for (int i = 0; words != null && i < words.length; i++) {
			sb.append(i > 0 ? "," : "").append(words[i]);
		}
		keywords.setText(sb.toString());
		interval.setSelection(minder.getCheckInterval());
		unit.select(minder.getIntervalUnit());
		setDate(startDate, minder.getStartDate());
		setDate(endDate, minder.getEndDate());
		// A null weekdays array leaves every box checked; otherwise the saved array needs at least
		// seven entries.
		for (int i = 0; minder.getWeekdays() != null && i < 7; i++) {
			weekdays[i].setSelection(minder.getWeekdays()[i]);
		}
		maxHits.setSelection(minder.getMaxHits());
		active.setSelection(minder.isActive());
		soundAlert.setSelection(minder.getSoundAlert());
		popupAlert.setSelection(minder.getPopupAlert());
		mailAlert.setSelection(minder.getMailAlert());
		trayAlert.setSelection(minder.getTrayAlert());
		logHits.setSelection(minder.getLogHits());
		saveHits.setSelection(minder.getSaveHits());
		openHits.setSelection(minder.getOpenHits());
		// A null comment shows as an empty field.
		comment.setText(minder.getComment() == null ? "" : minder.getComment());
	}

	private static void label(Composite parent, String text) {
		new Label(parent, SWT.NONE).setText(text);
	}

	/** adds the label and returns the style of the text field that follows it */
	private static int text(Composite parent, String text) {
		label(parent, text);
		return SWT.BORDER | SWT.SINGLE;
	}

	private static Button check(Composite parent, String text, boolean selected) {
		Button button = new Button(parent, SWT.CHECK);
		button.setText(text);
		button.setSelection(selected);
		return button;
	}

	private static void setDate(DateTime widget, Date date) {
		if (date == null)
			return;
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar months count from 0, as DateTime months do, so the month passes straight
		// through.
		widget.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	private static Date getDate(DateTime widget) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes every field first, so the result is local midnight of the chosen day
		// rather than the current time of day.
		c.clear();
		c.set(widget.getYear(), widget.getMonth(), widget.getDay());
		return c.getTime();
	}

	public String getName() {
		return name.getText().trim();
	}

	public String[] getKeywords() {
		ArrayList list = new ArrayList();
		// Splits on commas only; each token is trimmed and empty ones dropped, e.g. " a, ,b "
		// gives {"a","b"}.
		StringTokenizer st = new StringTokenizer(keywords.getText(), ",");
		while (st.hasMoreTokens()) {
			String word = st.nextToken().trim();
			if (word.length() > 0)
				list.add(word);
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	public int getCheckInterval() {
		return interval.getSelection();
	}

	/** @return 0 minutes, 1 hours, 2 days */
	public int getIntervalUnit() {
		// Returns -1 only when nothing is selected; the combo starts with an item selected.
		return unit.getSelectionIndex();
	}

	public Date getStartDate() {
		return getDate(startDate);
	}

	public Date getEndDate() {
		return getDate(endDate);
	}

	public boolean[] getWeekdays() {
		// A new array on each call, in DAYS order.
		boolean[] days = new boolean[7];
		for (int i = 0; i < 7; i++) {
			days[i] = weekdays[i].getSelection();
		}
		return days;
	}

	public int getMaxHits() {
		return maxHits.getSelection();
	}

	/**
	 * Returns the widget itself, not its state as the other getters do.
	 */
	public Button getActiveButton() {
		return active;
	}

	public boolean getSoundAlert() { return soundAlert.getSelection(); }
	public boolean getPopupAlert() { return popupAlert.getSelection(); }
	public boolean getMailAlert() { return mailAlert.getSelection(); }
	public boolean getTrayAlert() { return trayAlert.getSelection(); }
	public boolean getLogHits() { return logHits.getSelection(); }
	public boolean getSaveHits() { return saveHits.getSelection(); }
	public boolean getOpenHits() { return openHits.getSelection(); }

	public String getComment() {
		// Returned untrimmed, unlike getName.
		return comment.getText();
	}
}
