package com.lorsano.views;

import com.lorsano.mediaminder.SerialMediaMinder;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.utils.Reader;
import com.lorsano.wizards.CreateMediaMinderWizard;

import org.eclipse.jface.wizard.WizardDialog;

// -------------------------------------------------------------------------
/**
 *  Opens the create wizard for the media minder of the parent node.
 */
final class CreateMediaMinderRunnable implements Runnable {

    final MediaMinderCreateAction owner;
    private final NewCanalNode parentNode;
//-------------------------------------------------------------------------
    CreateMediaMinderRunnable(MediaMinderCreateAction createAction , NewCanalNode node){
        owner = createAction;
        parentNode = node;
    }
    
//-------------------------------------------------------------------------    
    public void run(){

        SerialMediaMinder mediaMinder = Reader.loadMediaMinder(parentNode.getKey());
        CreateMediaMinderWizard createMediaMinderWizard =
                            new CreateMediaMinderWizard(mediaMinder);
        WizardDialog dialog =
                     new WizardDialog(
                             MediaMinderView.getTreeViewer().getControl().getShell() , 
                             createMediaMinderWizard);
        
        MediaMinderView.setRefreshed(true); // set refreshed flag to true
        dialog.open();
    }
    
}
