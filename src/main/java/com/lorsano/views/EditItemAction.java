/*
 * Starts in-place renaming of the selected tree item in the search view. It lays a text field over
 * the item through the view's tree editor, fills the field with the item's current label and
 * selects all of it, so typing replaces the old name. Focus and key listeners, given the field and
 * the item, handle the rest. The root item is never edited; selecting it shows an information
 * dialog instead.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

final class EditItemAction extends Action {
    final SearchCanalView searchCanalView;
    private static String[] strings;

    static {
        strings = new String[] {
                decode(""),
                decode(""),
        };
    }

    // Decodes an obfuscated message string.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with one of five keys, picked by its index modulo 5, so the
            // keys repeat in a cycle; the result is interned.
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    EditItemAction(SearchCanalView searchCanalView, String text) {
        super(text);
        this.searchCanalView = searchCanalView;
    }

    @Override
    public void run() {

        // Only the first selected item is used, so the action expects at least one item to be
        // selected when it runs.
        TreeItem currentItem = SearchCanalView.getTree().getSelection()[0];
        // The root is recognised by comparing the data objects with equals, not by widget
        // identity.
        if (!currentItem.getData().equals(SearchCanalView.getRootItem().getData())) {

            final Text text = new Text(SearchCanalView.getTree(), SWT.NONE);

            text.setText(currentItem.getText());
            text.selectAll();
            text.setFocus();

            text.addFocusListener(new EditFocusListener(this, text));

            text.addKeyListener(new SearchNameEditor(this, currentItem, text));

            TreeEditor treeEditor = SearchCanalView.getTreeEditor(searchCanalView);
            // The field is created as a child of the tree, and setEditor then positions it over
            // the chosen item.
            treeEditor.setEditor(text, currentItem);


        } else {
            // strings[1] is passed as the dialog title and strings[0] as its message.
            MessageDialog.openInformation(SearchCanalView.getParentComposite().getShell(), strings[1],
                    strings[0]);
        }

    }
}
