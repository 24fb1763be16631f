package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

/** Refreshes the auto-detect tree and expands it to show the new node.
 */
final class RefreshExpandRunnable implements Runnable {
	private final NewCanalNode newNode;
	RefreshExpandRunnable(NewCanalNode n){
		newNode = n;
	}
	public void run() {
		System.out.println(message);
		//update struct of tree.
		AutoDetectView.getTreeViewer().refresh();
		//expand it one level below the new node.
		AutoDetectView.getTreeViewer().expandToLevel(newNode,1);
	}
	
	private static String message;
	static {
		char[] chars = "".toCharArray();
		
		for(int y = 0; y < chars.length; y++){
			switch(y%5){
			case 0: chars[y] ^= 74; break;
			case 1: chars[y] ^= 54; break;
			case 2: chars[y] ^= 76; break;
			case 3: chars[y] ^= 70; break;
			default: chars[y] ^= 11;
			}
		}
		
		message = new String(chars).intern();
	}
}
