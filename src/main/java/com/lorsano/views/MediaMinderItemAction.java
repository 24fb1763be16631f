/*
 * Handles activation in the media minder tree, using only the first selected item. Article nodes,
 * read or unread, are added to the library, shown in the browser view and given the read-article
 * image. Any other node has its expansion toggled by one level in the tree viewer.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.preferences.PrefPageOne;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.TreeItem;

// -------------------------------------------------------------------------
/**
 *  Opens the selected media minder item in the browser, or expands and
 *  collapses any other selected node.
 */
final class MediaMinderItemAction extends Action {

    private final MediaMinderView mediaMinderView;
    final private static String prefKey = "";
// -------------------------------------------------------------------------
    MediaMinderItemAction(MediaMinderView owner){
        super();        
        mediaMinderView = owner;
    }

 //-------------------------------------------------------------------------
    @Override
    public void run(){
        TreeItem[] selections = MediaMinderView.getTree().getSelection();       
        
        // With nothing selected there is nothing to act on, and selections[0] would throw.
        if(selections.length == 0)
            return;       
        TreeItem selection = selections[0];
        
        String article = null;

        // The cast requires every tree item to carry a NewCanalNode as its data.
        NewCanalNode canalNode = (NewCanalNode)selection.getData();
        
        int selectionType = canalNode.getType();        
 
        if(selectionType == CONSTANTS.TYPE_FEED_UNREAD_ARTICLE ||
           selectionType == CONSTANTS.TYPE_FEED_READ_ARTICLE   ){
            // The article data is added to the library before it is shown.
            Library.addLibrary(canalNode.getData());

            // A preference chooses between showing the content with an article title taken from
            // the item label and showing it without one.
            boolean showDialog = PrefPageOne.getBoolean(prefKey);

            if(showDialog){
                String text = selection.getText();
                int startIndex = text.indexOf("");
                // Marker positions in the label bound the title; if either marker is missing, the
                // item is only marked read and nothing is shown.
                if(startIndex > -1){            
                    int endIndex = text.indexOf("");
                    if(endIndex > -1){
                        // The title starts one character past the start marker.
                        article = text.substring(startIndex+1,endIndex);
                        BrowserView.showContent(canalNode.getData(), article);
                        selection.setImage(CONSTANTS.readArticle);
                        return;
                    }
                }  
                selection.setImage(CONSTANTS.readArticle);
            }else{
                // With the preference off, the content is shown with a null title.
                BrowserView.showContent(canalNode.getData(), null);
                selection.setImage(CONSTANTS.readArticle);
            }
            return;
        }

        // The viewer tracks expansion by data element rather than by TreeItem, and level 1 expands
        // or collapses only the selected node's own children.
        boolean isExpanded = MediaMinderView.getTreeViewer().getExpandedState(selection.getData());
        if(!isExpanded){
            MediaMinderView.getTreeViewer().expandToLevel(selection.getData(),1);
        }else{
            MediaMinderView.getTreeViewer().collapseToLevel(selection.getData(),1);
        }

    }
}
