package com.lorsano.wizards;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Takes a licence (licensee and key) and checks it. The key that could verify a
 * licence is hidden, so none verifies: every licence is refused and nothing is stored.
 */
public class ValidateLicenseWizard extends Wizard {

	private WizardPage page;

	public ValidateLicenseWizard() {
		setWindowTitle("Validate licence");
	}

	public void addPages() {
		page = new WizardPage("licence") {
			public void createControl(Composite parent) {
				Composite composite = new Composite(parent, SWT.NONE);
				composite.setLayout(new GridLayout(2, false));
				new Label(composite, SWT.NONE).setText("Licensee:");
				new Text(composite, SWT.BORDER).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				new Label(composite, SWT.NONE).setText("Licence key:");
				new Text(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP).setLayoutData(new GridData(GridData.FILL_BOTH));
				setControl(composite);
			}
		};
		page.setTitle("Validate licence");
		addPage(page);
	}

	public boolean performFinish() {
		page.setErrorMessage("This licence could not be verified.");
		return false;
	}
}
