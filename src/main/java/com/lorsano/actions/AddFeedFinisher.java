/*
 * Completes an add-feed request after its worker has finished. On success it builds a feed node
 * with description, language and URL children, inserts them into the canal graph under the chosen
 * parent, refreshes the tree and flags the matching view as changed. On failure it only reports
 * the given message. The owning AddFeedAction is reached through the worker's waiter.
 */
package com.lorsano.actions;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.com.feedutils.TreeExpandFeedParser;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.JobHandler;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.views.MyZooView;

import org.eclipse.jface.dialogs.MessageDialog;

final class AddFeedFinisher implements Runnable {

	final AddFeedWorker worker;

	private final String newFeedURL;

	private final String newFeedLanguage;

	private final NewCanalNode parentNode;

	/**
	 * Null marks success; any other value is the failure text shown to the user.
	 */
	private final String message;

	AddFeedFinisher(AddFeedWorker worker, String newFeedURL,
			String newFeedLanguage, NewCanalNode parentNode, String message) {
		super();
		this.worker = worker;
		this.newFeedURL = newFeedURL;
		this.newFeedLanguage = newFeedLanguage;
		this.parentNode = parentNode;
		this.message = message;
	}

	/**
	 * Dialog texts: index 0 titles both dialogs, index 2 is the success body and index 1 prefixes
	 * the failure text.
	 */
	private static final String[] messages;

	static {
		messages = new String[3];
		messages[0] = "".intern();
		messages[1] = "".intern();
		messages[2] = "".intern();
	}

	public void run() {
		// The action is reached by going from the worker to its waiter and then to that waiter's
		// action.
		AddFeedAction action = AddFeedWaiter.getFeedAction(AddFeedWorker.getWaiter(worker));
		if (message == null) {
			// Title and description come from static getters on TreeExpandFeedParser, not from
			// this object's fields.
			NewCanalNode fNode = new NewCanalNode(TreeExpandFeedParser
					.getFeedTitle(), CONSTANTS.TYPE_FEED);
			// The action's view type is stored as the feed node's location.
			fNode.setLocation(AddFeedAction.getType(action));
			NewCanalNode urlNode = new NewCanalNode(newFeedURL, CONSTANTS.TYPE_FEED_URL);
			NewCanalNode descNode = new NewCanalNode(TreeExpandFeedParser
					.getFeedDescription(), CONSTANTS.TYPE_FEED_DESCRIPTION);
			NewCanalNode langNode = new NewCanalNode(newFeedLanguage, CONSTANTS.TYPE_LANGUAGE);

			// The feed node is attached under parentNode first, then the description, language and
			// URL nodes are attached beneath it.
			AddFeedAction.getCcp(action).getCanalGraph().addNode(parentNode, fNode);
			AddFeedAction.getCcp(action).getCanalGraph().addNode(fNode, descNode);
			AddFeedAction.getCcp(action).getCanalGraph().addNode(fNode, langNode);
			AddFeedAction.getCcp(action).getCanalGraph().addNode(fNode, urlNode);

			AddFeedAction.getTreeViewer(action).refresh();
			int type = AddFeedAction.getType(action);
			// Only these two view types are flagged; any other type flags neither view.
			if (type == CONSTANTS.BIGBLOGZOOVIEW)
				BigBlogZooView.setChanged(true);
			else {
				type = AddFeedAction.getType(action);
				if (type == CONSTANTS.MYZOOVIEW) {
					MyZooView.setChanged(true);
				}
			}
			// openInformation is modal, so the job below starts only after the user closes this
			// dialog.
			MessageDialog
					.openInformation(
							AddFeedAction.getTreeViewer(action).getControl().getShell(),
							messages[0],
							messages[2]);

			type = AddFeedAction.getType(action);
			// A background job for the new feed node is started only for the big blog zoo view.
			if (type == CONSTANTS.BIGBLOGZOOVIEW) {
				JobHandler
						.startJob(
								fNode,
								AddFeedAction.getCcp(action),
								AddFeedAction.getVp(action));
			}
		} else {
			// On failure the graph is left unchanged and the text is messages[1] followed by
			// message.
			MessageDialog
					.openInformation(
							AddFeedAction.getTreeViewer(action).getControl().getShell(),
							messages[0],
							new StringBuilder(messages[1]).append(message)
									.toString());
		}
	}

}
