/*
 * Adds a synonym node under the selected find node. On a selection event it checks the first
 * selected node's type, asks for the synonym's text and links a new TYPE_SYNONYM node under the
 * find, or shows an information message when the node is of another type. Dialog texts come from
 * the dialogStrings table by index.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

//----------------------------------------------------------------------------

final class AddSynonymListener implements Listener {

    private final TreeViewer treeViewer;
    private final Control composite;
    private final CanalContentProvider ccp;
    final PopUpCreator popUpCreator;
    /**
     * Index 0 is the title of both dialogs, 1 the input prompt, 2 the message shown when the
     * selected node is not a find.
     */
    private static String dialogStrings[] = { 
           "",
            "",
            ""};

//----------------------------------------------------------------------------
    AddSynonymListener( PopUpCreator owner, 
                     TreeViewer tv, 
                     Control comp, 
                     CanalContentProvider canalContentProvider){
        
        popUpCreator = owner;
        treeViewer = tv;
        composite = comp;
        ccp = canalContentProvider;
        
    }
    
//----------------------------------------------------------------------------
    public void handleEvent(Event event) {

        
        // Only selection events do anything; any other event type falls through the switch.
        switch(event.type){
            case (SWT.Selection):
            {
                IStructuredSelection selection = (IStructuredSelection)treeViewer.getSelection();
                // Only the first element of the selection is used, so with several nodes selected
                // the synonym goes under the first.
                NewCanalNode canalNode = (NewCanalNode) selection.getFirstElement();
    
                if(canalNode.getType() == CONSTANTS.TYPE_FIND){
                    InputDialog inputDialog1 = 
                        new InputDialog( composite.getShell(), 
                                         dialogStrings[0], 
                                         dialogStrings[1],
                                         "", 
                                         null);
                    // check if user hit cancel
                    if(inputDialog1.open() == Window.CANCEL)
                        return;
                    // No validator is given to the dialog, so whatever text was entered becomes
                    // the node's name.
                    String newCategory = inputDialog1.getValue();
                    // add the new node
                    NewCanalNode newCanalNode =
                        new NewCanalNode(newCategory, CONSTANTS.TYPE_SYNONYM);
                    ccp.getCanalGraph().addNode(canalNode, newCanalNode);
                    // Refreshes the whole tree so the new child shows under its find.
                    treeViewer.refresh();
                    
                }else{
                    MessageDialog.openInformation(
                            composite.getShell(),
                            dialogStrings[0],
                            dialogStrings[2]);

                }
                
                
                break;
            }       
        }
        
    }    
}
