/*
 * Wraps an information dialog in a Runnable for code that takes one; run opens the dialog over
 * AutoDetectView's shell, using the title and message from STRINGS.
 */
package com.lorsano.views;

import org.eclipse.jface.dialogs.MessageDialog;

final class ShowInfoRunnable implements Runnable {
    final AutoDetectView owner;

    /**
     * Decoded once when the class loads; index 0 is the dialog title and index 1 the message.
     */
    private static final String[] STRINGS = {
            decode("|{ainykac-I"), decode("")
    };

    ShowInfoRunnable(AutoDetectView view) {
        owner = view;
    }

    // Strings are stored XOR-masked with a five-value repeating key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void run() {
        // SWT dialogs must be opened on the UI thread, so this runnable has to run there, and the
        // call blocks until the dialog is closed.
        MessageDialog.openInformation(AutoDetectView.getComposite().getShell(), STRINGS[0], STRINGS[1]);
    }

}
