package com.lorsano.baseobjects;

import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeItem;

/**
 * A search hit that arrived before SearchView's tree existed: kept until its
 * parent item is known, then created as a real TreeItem.
 */
public class NoParentTreeItem {
	private int style;
	private String text;
	private Image image;
	private NewCanalNode data;
	private TreeItem parentItem;

	public NoParentTreeItem(int style, String text, Image image, NewCanalNode data) {
		this.style = style;
		this.text = text;
		this.image = image;
		this.data = data;
	}

	public void setParentItem(TreeItem parentItem) {
		this.parentItem = parentItem;
	}

	public TreeItem create() {
		TreeItem item = new TreeItem(parentItem, style);
		item.setText(text);
		item.setImage(image);
		item.setData(data);
		return item;
	}
}
