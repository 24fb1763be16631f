package com.lorsano.actions;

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

	private static final String[] messages;

	static {
		messages = new String[3];
		messages[0] = "".intern();
		messages[1] = "".intern();
		messages[2] = "".intern();
	}

	public void run() {
		if (message == null) {
			NewCanalNode fNode = new NewCanalNode(TreeExpandFeedParser
					.getFeedTitle(), 10);
			fNode.setLocation(AddFeedAction
					.getType(AddFeedWaiter
							.getFeedAction(AddFeedWorker
									.getWaiter(worker))));
			NewCanalNode urlNode = new NewCanalNode(newFeedURL, 60);
			NewCanalNode descNode = new NewCanalNode(TreeExpandFeedParser
					.getFeedDescription(), 50);
			NewCanalNode langNode = new NewCanalNode(newFeedLanguage, 20);

			AddFeedAction.getCcp(
					AddFeedWaiter.getFeedAction(
							AddFeedWorker.getWaiter(worker)))
					.getCanalGraph().addNode(parentNode, fNode);
			AddFeedAction.getCcp(
					AddFeedWaiter.getFeedAction(
							AddFeedWorker.getWaiter(worker)))
					.getCanalGraph().addNode(fNode, descNode);
			AddFeedAction.getCcp(
					AddFeedWaiter.getFeedAction(
							AddFeedWorker.getWaiter(worker)))
					.getCanalGraph().addNode(fNode, langNode);
			AddFeedAction.getCcp(
					AddFeedWaiter.getFeedAction(
							AddFeedWorker.getWaiter(worker)))
					.getCanalGraph().addNode(fNode, urlNode);

			AddFeedAction.getTreeViewer(
					AddFeedWaiter.getFeedAction(
							AddFeedWorker.getWaiter(worker)))
					.refresh();
			int type = AddFeedAction
					.getType(AddFeedWaiter
							.getFeedAction(AddFeedWorker
									.getWaiter(worker)));
			if (type == 0)
				BigBlogZooView.setChanged(true);
			else {
				type = AddFeedAction
						.getType(AddFeedWaiter
								.getFeedAction(AddFeedWorker
										.getWaiter(worker)));
				if (type == 6) {
					MyZooView.setChanged(true);
				}
			}
			MessageDialog
					.openInformation(
							AddFeedAction
									.getTreeViewer(
											AddFeedWaiter
													.getFeedAction(AddFeedWorker
															.getWaiter(worker)))
									.getControl().getShell(),
							messages[0],
							messages[2]);

			type = AddFeedAction
					.getType(AddFeedWaiter
							.getFeedAction(AddFeedWorker
									.getWaiter(worker)));
			if (type == 0) {
				JobHandler
						.startJob(
								fNode,
								AddFeedAction
										.getCcp(AddFeedWaiter
												.getFeedAction(AddFeedWorker
														.getWaiter(worker))),
								AddFeedAction
										.getVp(AddFeedWaiter
												.getFeedAction(AddFeedWorker
														.getWaiter(worker))));
			}
		} else {
			MessageDialog
					.openInformation(
							AddFeedAction
									.getTreeViewer(
											AddFeedWaiter
													.getFeedAction(AddFeedWorker
															.getWaiter(worker)))
									.getControl().getShell(),
							messages[0],
							new StringBuilder(messages[1]).append(message)
									.toString());
		}
	}

}
