/*
 * Hosts one OrganiseTreeWizardPage in a JFace wizard, using the same decoded text for the page
 * name and the window title; performFinish only returns true, so finishing just closes the wizard.
 */
package com.lorsano.wizards;

import org.eclipse.jface.wizard.Wizard;

public class OrganiseTreeWizard extends Wizard  {
										
	private OrganiseTreeWizardPage page;

	public OrganiseTreeWizard () {
		 page = new OrganiseTreeWizardPage(windowTitle);
		 addPage(page);
		 setWindowTitle(windowTitle);
	}
	
	@Override
	public boolean performFinish() {
		return true;
	}

	// XOR-decodes an embedded string
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 87;
				break;
			case 1:
				key = 57;
				break;
			case 2:
				key = 61;
				break;
			case 3:
				key = 53;
				break;
			default:
				key = 96;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Initialised when the class is loaded, before the constructor reads it.
	 */
	private static String windowTitle = decode(""); //$NON-NLS-1$ 

}
