package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.preferences.PrefPageOne;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * This Action opens the article of the selected tree item in the browser<br>
 * <p>
 * This action is given as an object in {@link SearchView} for the double-click
 * action<br>
 * 
 */
final class OpenArticleAction extends Action {

	private static String prefKey;
	final SearchView searchView;
	
	/**
	 * Constructor<br>
	 * 
	 * @param searchView
	 */
	OpenArticleAction(SearchView searchView) {
		super();
		this.searchView = searchView;
	}

	/**
	 * Opens the article of the first selected item<br>
	 * <p>
	 * If the preference is set, the title is cut out of the item text and passed
	 * to the browser as well
	 * <p>
	 * The {@link CONSTANTS#readArticle} icon is then set on the item
	 */
	public void run() {
		boolean d = BigBlogZooView.halted;
		Tree tree = SearchView.getTree();
		TreeItem[] items = tree.getSelection();
		TreeItem item = items[0];
		
			NewCanalNode node = (NewCanalNode) item.getData();
			
				Library.addLibrary(node.getData());
				boolean flag = PrefPageOne.getBooleanPref(OpenArticleAction.prefKey);
				if (!d) {

					String title;
					if (flag) {
						title = item.getText();
						int prefix = title.indexOf("");
						if (d) {
							return;
						}
						if (prefix > -1) {
							int suffix = title.indexOf("");
							if (d) {
								return;
							}
							if (suffix > 0) {
								title = title.substring(prefix + 1, suffix);
								BrowserView.openArticle(node.getData(), title);

								item.setImage(CONSTANTS.readArticle);
								return;
							}
						}
					}
					BrowserView.openArticle(node.getData(), null);

					item.setImage(CONSTANTS.readArticle);

				}
			
		
	}


	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch( i % 5 ){
			case 0:
				chars[i] = (char) (chars[i] ^ 118);
				break;
			case 1:
				chars[i] = (char) (chars[i] ^ 35);
				break;
			case 2:
				chars[i] = (char) (chars[i] ^ 19);
				break;
			case 3:
				chars[i] = (char) (chars[i] ^ 88);
				break;
			default:
				chars[i] = (char) (chars[i] ^ 16);
				break;
			} 
		}
		prefKey = new String(chars).intern();
	}
	
}
