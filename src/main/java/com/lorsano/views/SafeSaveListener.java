/*
 * Saves a content provider's canal graph to a file the user picks, then stores that path and
 * clears the dirty flag of the view that type selects. While flowFlag is false, the path is stored
 * only after Writer reports a successful save. A cancelled dialog or a failed write therefore
 * leaves the old path and the dirty flag unchanged.
 */
package com.lorsano.views;

import com.lorsano.filehandling.SafeSaveDialog;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SafeSaveListener implements Listener {
    final PopUpCreator owner;

    SafeSaveListener(PopUpCreator creator, Control control, int type, CanalContentProvider ccp) {
        owner = creator;
        this.composite = control;
        this.type = type;
        this.ccp = ccp;
    }

    @Override
    public void handleEvent(Event event) {
        boolean flag = BigBlogZooView.flowFlag;
        SafeSaveDialog dialog = new SafeSaveDialog(composite.getShell(), type);
        String path = dialog.chooseFile();
        if (!flag) {
            if (path == null)
                return;
            if (!Writer.saveGraphWithBackup(ccp.getCanalGraph(), path))
                return;

        }
        if (!flag) {
            // Type 1 selects the search canal view, 3 selects MediaMinder and 6 selects MyZooView;
            // any other type saves the file but stores no path.
            if (type == 1) {
                CanalContentProvider.setSearchCanalPath(path);
                SearchCanalView.setDirty(false);
                if (!flag)
                    return;
            }
        }
        if (!flag) {
            if (type == 3) {
                CanalContentProvider.setMediaMinderPath(path);
                MediaMinderView.setDirty(false);
                if (!flag)
                    return;
            }
        }
        if (!flag) {
            if (type != 6)
                return;
        }
        // SaveCanalAction later writes to this stored path without asking again.
        CanalContentProvider.setSearchWizardPath(path);
        MyZooView.setDirty(false);
    }

    private final Control composite;
    private final int type;
    private final CanalContentProvider ccp;
}
