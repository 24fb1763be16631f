/*
 * Handles the popup Save item. By view type it writes the content provider's graph, with a backup,
 * to that type's path, shows a message and clears the matching view's dirty flag. Types 0, 1, 6
 * and 8 have a path; any other type does nothing.
 */
package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PopUpSaveListener implements Listener {

    final PopUpCreator popUpCreator;
    private final int type;
    private final CanalContentProvider ccp;
    private final Control composite;
    /**
     * Filled once when the class loads; index 1 is the dialog title in every branch, and indexes
     * 0, 2 and 3 are the messages.
     */
    private static String[] strings;

    static {
        strings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
        };
    }

    // Decodes an obfuscated message string.
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys picked by its position modulo 5, so index
        // 7 uses the key of case 2; applying the method twice restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the shared pool instance for equal strings.
        return new String(chars).intern();
    }

    PopUpSaveListener(PopUpCreator popUpCreator, int type, CanalContentProvider ccp, Control composite) {
        this.popUpCreator = popUpCreator;
        this.type = type;
        this.ccp = ccp;
        this.composite = composite;
    }

    public void handleEvent(Event event) {
        if (type == 0) {

            // When the write fails the method returns before the message, so the view stays dirty.
            if (!Writer.saveGraphWithBackup(ccp.getCanalGraph(), CanalContentProvider.getGraphPath ()))
                return;
            MessageDialog.openInformation(composite.getShell(), strings[1], strings[3]);
            BigBlogZooView.setDirty(false);
        }

        if (type == 1) {

            if (!Writer.saveGraphWithBackup(ccp.getCanalGraph(), CanalContentProvider.getSearchCanalPath()))
                return;
            // Types 1 and 6 show the same message.
            MessageDialog.openInformation(composite.getShell(), strings[1], strings[0]);
            SearchCanalView.setDirty(false);
        }

        if (type == 6) {

            if (!Writer.saveGraphWithBackup(ccp.getCanalGraph(), CanalContentProvider.getSearchWizardPath()))
                return;
            MessageDialog.openInformation(composite.getShell(), strings[1], strings[0]);
            MyZooView.setDirty(false);
        }

        if (type == 8) {

            if (!Writer.saveGraphWithBackup(ccp.getCanalGraph(), CanalContentProvider.getStandardPath()))
                return;
            MessageDialog.openInformation(composite.getShell(), strings[1], strings[2]);
            AutoDetectView.setDirty(false);
        }
    }

}
