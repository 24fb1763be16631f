/*
 * Finishes in-place editing of a tree item label from a Text editor. Enter copies the typed text
 * to the item and to the node's label in the content provider's graph, flags the view as modified,
 * refreshes the viewer and sets the refreshed flag, then disposes the editor. Escape disposes the
 * editor and leaves the label unchanged.
 */
package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

final class TreeItemEditKeyListener extends KeyAdapter {

    private final TreeItem item;
    private final Text text;
    final OpenOrExpandAction openOrExpandAction;
    
    TreeItemEditKeyListener( OpenOrExpandAction ooea, TreeItem ti, Text t ){
        openOrExpandAction = ooea;
        item = ti;
        text = t;   
    }

//---------------------------------------------------------------------------------------------        
    public void keyPressed(KeyEvent event) {
        switch(event.keyCode) {
    
        case SWT.CR:
            // The text is read before dispose, since a disposed Text can no longer be read.
            item.setText(text.getText());
            NewCanalNode node = (NewCanalNode) item.getData();
            MyZooView.getContentProvider().getCanalGraph().setLabel(node, text.getText());
            MyZooView.setModified(true);
            MyZooView.getTreeViewer().refresh();
            MyZooView.setRefreshed(true);
            text.dispose();
            break;
        case SWT.ESC:
            // Any other key falls through to the editor untouched.
            text.dispose();
            break;

        }
        
    }
}
