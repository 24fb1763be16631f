package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Double click on a saved search of the {@link SearchCanalView} edits its name in place<br>
 * <p>
 * The name is taken over by {@link CanalNameEditor} when Enter is pressed
 */
final class CanalEditListener implements IDoubleClickListener {

	final SearchCanalView view;
	private final CanalContentProvider provider;
	private final TreeViewer treeViewer;

	CanalEditListener(SearchCanalView view, CanalContentProvider provider, TreeViewer treeViewer) {
		this.view = view;
		this.provider = provider;
		this.treeViewer = treeViewer;
	}

	public void doubleClick(DoubleClickEvent event) {
		TreeItem[] selection = treeViewer.getTree().getSelection();
		if (selection.length == 0) {
			return;
		}
		TreeItem item = selection[0];
		if (item.getData().equals(SearchCanalView.getRootItem().getData())) {
			return;
		}
		Text text = new Text(treeViewer.getTree(), SWT.NONE);
		text.setText(item.getText());
		text.selectAll();
		text.setFocus();
		text.addFocusListener(new EditFocusListener(this, text));
		text.addKeyListener(new CanalNameEditor(this, item, text, provider, treeViewer));
		SearchCanalView.getTreeEditor(view).setEditor(text, item);
	}
}
