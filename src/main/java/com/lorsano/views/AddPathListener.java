/*
 * Adds an FTP folder node under the selected directory node. It checks the selection, refuses a
 * directory that already has an FTP folder child, asks for the folder name and links a new
 * TYPE_FTP_DIR node under the directory. All titles and messages come from the messageStrings
 * table by index, with index 3 as the title of every dialog.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

//----------------------------------------------------------------------------

final class AddPathListener implements Listener {

    private final TreeViewer treeViewer;
    private final Control composite;
    private final CanalContentProvider ccp;
    final PopUpCreator popUpCreator;
    /**
     * Indexed by handleEvent: 0 empty selection, 1 folder already present, 2 cancel log entry, 3
     * title, 4 input prompt, 5 wrong node type.
     */
    private static String messageStrings[] = { "",
            "",
            "",
            "",
            "",
            ""};
    
//-----------------------------------------------------------------------------
    AddPathListener( PopUpCreator owner, 
                          TreeViewer tv, 
                          Control comp, 
                          CanalContentProvider canalContentProvider ) {
        popUpCreator = owner;
        treeViewer = tv;
        composite = comp;
        ccp = canalContentProvider;
        
    }

//-----------------------------------------------------------------------------
    public void handleEvent( Event event ) {
        ISelection selection = treeViewer.getSelection();
        NewCanalNode canalNode =
            (NewCanalNode)((IStructuredSelection)selection).getFirstElement();
            // Exit if incorrect node selected
        if(selection.isEmpty()){
            MessageDialog.openInformation(
                    composite.getShell(),
                    messageStrings[3], //  Title
                    messageStrings[0]); // Message
            return;
        }
        
        
        // Only a directory may hold an FTP folder.
        if(canalNode.getType() != CONSTANTS.TYPE_DIRECTORY){
            
            MessageDialog.openInformation(
                    composite.getShell(),
                    messageStrings[3], //  Title
                    messageStrings[5]); // Message
            return;
        }
            
        Object[] children = ccp.getChildren( canalNode );
        
        // Allows at most one FTP folder per directory: the first child of type TYPE_FTP_DIR stops
        // the add, so a directory holding a feed and an FTP folder shows message 1 and returns.
        for( int i = 0; i < children.length; i++ ){
            NewCanalNode checkNode = (NewCanalNode)children[i];
            if( checkNode.getType() == CONSTANTS.TYPE_FTP_DIR ){
                MessageDialog.openInformation(
                        composite.getShell(),
                        messageStrings[3], //  Title
                        messageStrings[1]); // Message
                return;
            }
        }
            
        // This dialog is parented on the display's active shell rather than on the view's shell.
        InputDialog inputDialog1 = 
            new InputDialog( Display.getCurrent().getActiveShell(), 
                             messageStrings[3], 
                             messageStrings[4],
                             "", 
                             null);
    
        // check if user hit cancel
        if(inputDialog1.open() == Window.CANCEL){
            PopUpCreator.log.info(messageStrings[2]);
            return;
        }
            
        String newNameChange = inputDialog1.getValue();
        // add new NODE NAME CHANGER LEAF
        NewCanalNode nodeNameChangeLeaf = new NewCanalNode(newNameChange, CONSTANTS.TYPE_FTP_DIR);
        // The new node is linked under the directory; the viewer shows it only after the refresh
        // below.
        ccp.getCanalGraph().addNode( canalNode, nodeNameChangeLeaf );
        treeViewer.refresh();
    }       

}
