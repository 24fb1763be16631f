/*
 * Saves MyZooView's canal graph straight to the search wizard path held by CanalContentProvider,
 * with no file dialog, then confirms with an information dialog and marks the view clean.
 * SafeSaveListener stores that path when it saves with type 6.
 */
package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;

final class SaveCanalAction extends Action {
    final MyZooView owner;

    private static final String[] STRINGS = {
            decode(""), decode("")
    };

    SaveCanalAction(MyZooView view, String text) {
        super(text);
        owner = view;
    }

    // Strings are stored XOR-masked with a five-value repeating key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Index 6 gives 6 % 5 = 1, so that character is XORed with 59.
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void run() {
        // A failed save returns silently, so no confirmation appears and the view stays dirty.
        if (!Writer.saveGraphWithBackup(MyZooView.getContentProvider().getCanalGraph(), CanalContentProvider.getSearchWizardPath()))
            return;
        MessageDialog.openInformation(MyZooView.getComposite().getShell(), STRINGS[0], STRINGS[1]);
        // openInformation blocks until the user closes the dialog, so the dirty flag is cleared
        // only after that.
        MyZooView.setDirty(false);
    }
}
