package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.com.feedutils.TreeExpandFeedParser;
import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

/** Action for the selected item in the tree.  Depending on the item's type it
 * lets the user edit the item, opens it in the browser, loads and expands its
 * children, or toggles its expanded state.
 */
final class OpenOrExpandAction extends Action {

	final MyZooView view;
	

	OpenOrExpandAction(MyZooView view) {
		this.view = view;
	}
	public void run() {
		TreeItem ti = MyZooView.getTree().getSelection()[0];
		//get the selected item and its type.
		NewCanalNode node = (NewCanalNode) ti.getData();
		int type = node.getType();		
		if((node.equals(MyZooView.getRootItem().getData())==true)){
			return;
		}
		else if(type==CONSTANTS.TYPE_DIRECTORY){
			//allow user to edit the item text.
			Text edit = new Text(MyZooView.getTree(),SWT.NONE);
			edit.setText(ti.getText());
			edit.selectAll();
			edit.setFocus();
			edit.addFocusListener(new EditFocusListener(this,edit));
			edit.addKeyListener(new TreeItemEditKeyListener(this,ti,edit));
			MyZooView.getTreeEditor(view).setEditor(edit, ti);
			return;
		}
		
		else if(type==CONSTANTS.TYPE_FEED_UNREAD_ARTICLE||type==CONSTANTS.TYPE_FEED_READ_ARTICLE){
			//make sure that Library contains article
			Library.addLibrary(node.getKey());
			int parentType = MyZooView.getContentProvider().getCanalGraph().getParentNode(node).getType();
			if(parentType==CONSTANTS.TYPE_PODCAST_URL||
					parentType==CONSTANTS.TYPE_VIDEO_URL){
				System.out.println(strings[3]+node.getKey());
				BrowserView.openUrl(node.getKey(), null, true);
			}
			else{
				BrowserView.openUrl(node.getKey(),null);
			}
			//mark the item as read in the tree.
			ti.setImage(CONSTANTS.readArticle);
			return;
		}
		else if(type==CONSTANTS.TYPE_FEED_URL||type==CONSTANTS.TYPE_PODCAST_URL||type==CONSTANTS.TYPE_VIDEO_URL){
			TreeItem[] tis = ti.getItems();
			TreeItem ti2;

			for(boolean alsoLoop = true;(alsoLoop);alsoLoop = false){
				//delete all existing children of ti
				for(int lp = 0;(alsoLoop&&(lp<tis.length));lp++){
					ti2 = tis[lp];
					ti2.dispose();
				}
				//load the children while showing the busy cursor.
				int[] nextId = {0};
				ExpandProgressRunnable expander =new ExpandProgressRunnable(this, nextId,type,ti);
				BusyIndicator.showWhile(MyZooView.getComposite().getDisplay(),expander);
				
				String[] urls = TreeExpandFeedParser.getUrls();
				String[] texts = TreeExpandFeedParser.getTitles();
				if(urls==null||texts==null){
					MessageDialog.openInformation(MyZooView.getComposite().getShell(), 
							strings[2],strings[1]);
					return;
				}
				for(int zz=0;zz<texts.length;zz++){
					ti2 = new TreeItem(ti,SWT.NONE);
					String one = urls[zz];
					
					NewCanalNode newNode = null;
					if(Library.isLibrary(one)==true){
						newNode = new NewCanalNode(one,CONSTANTS.TYPE_FEED_READ_ARTICLE);
						ti2.setImage(CONSTANTS.readArticle);
						ti2.setData(newNode);
						if(texts[zz]==null){
							ti2.setText(strings[0]);
						}
						else{
							ti2.setText(texts[zz]);
						}
						//record the link from the parent to the new node.
						MyZooView.getContentProvider().linkNodes(node,newNode);							
					}
					else{
						newNode = new NewCanalNode(one,CONSTANTS.TYPE_FEED_UNREAD_ARTICLE);
						ti2.setImage(CONSTANTS.unReadArticle);
						ti2.setData(newNode);
						if(texts[zz]==null){
							ti2.setText(strings[0]);
						}
						else{
							ti2.setText(texts[zz]);
						}
						//record the link from the parent to the new node.
						MyZooView.getContentProvider().linkNodes(node, newNode);										
					}
				}
				//expand the tree by an additional degree.
				MyZooView.getTreeViewer().expandToLevel(ti.getData(),1);
				return;
			}
		}
		else{
			boolean expandedState = MyZooView.getTreeViewer().getExpandedState(node);
			if(expandedState==true){
				MyZooView.getTreeViewer().collapseToLevel(node, 1);
				MyZooView.getTreeViewer().refresh();
				return;
			}
			
			else{
				MyZooView.getTreeViewer().expandToLevel(node, 1);
			}
		}
		//refresh the canal tree
		MyZooView.getTreeViewer().refresh();
	}


	
	

	private static String[] strings;
	static {
		String[] encrypted = new String[4];
		
		encrypted[0] = "".intern();
		encrypted[1] = "".intern();
		encrypted[2] = "".intern();
		encrypted[3] = "".intern();
		
		String[] decrypted = new String[encrypted.length];
		
		for (int j = 0; j < decrypted.length; j++) {
			char[] chars = encrypted[j].toCharArray();
			
			for(int y = 0; y < chars.length; y++){
				switch(y%5){
				case 0: chars[y] ^= 22; break;
				case 1: chars[y] ^= 56; break;
				case 2: chars[y] ^= 44; break;
				case 3: chars[y] ^= 75; break;
				default: chars[y] ^= 26;
				}
			}
			
			decrypted[j] = new String(chars).intern();
		}
		
		
		strings = decrypted;
	}

}
