package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

import java.util.Iterator;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

	final class SearchSelectionListener implements ISelectionChangedListener {
		final SearchCanalView view;
		private static String separator;

		SearchSelectionListener(final SearchCanalView view) {
			this.view = view;
		}

		public void selectionChanged(final SelectionChangedEvent event) {
			if (event.getSelection().isEmpty()) {
				SearchCanalView.getSelectionText(view).setText("");
				return;
			}
			ISelection selection = event.getSelection();
			if (!(selection instanceof IStructuredSelection)) {
				return;
			}
			StringBuffer stringBuffer2 = new StringBuffer();
			Iterator iterator = ((IStructuredSelection) selection)
					.iterator();
			while (iterator.hasNext()) {
				stringBuffer2
						.append(SearchCanalView.getLabelProvider(view).getText(
								(NewCanalNode) iterator.next()));
				stringBuffer2.append(
						SearchSelectionListener.separator);
			}

			// drop the trailing separator
			if (stringBuffer2.length() > 0) {
				stringBuffer2.setLength(stringBuffer2.length() - 2);
			}
			SearchCanalView.getSelectionText(view).setText(stringBuffer2.toString());

		}

		static {
			SearchSelectionListener.separator = "".intern();
		}
	}
