/*
 * Mirrors the SearchCanalView selection into the view's selection text. An empty selection clears
 * the text; a structured one shows the label of every selected node from the view's label
 * provider, each followed by separator, and then the tail is cut. A selection that is neither
 * empty nor structured leaves the text as it was.
 */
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
			StringBuffer names = new StringBuffer();
			// Each element is cast to NewCanalNode, so the viewer is expected to hold only such
			// nodes.
			Iterator iterator = ((IStructuredSelection) selection)
					.iterator();
			while (iterator.hasNext()) {
				names
						.append(SearchCanalView.getLabelProvider(view).getText(
								(NewCanalNode) iterator.next()));
				names.append(
						SearchSelectionListener.separator);
			}

			// drop the trailing separator
			if (names.length() > 0) {
				// A fixed two characters are removed, whatever the length of separator.
				names.setLength(names.length() - 2);
			}
			SearchCanalView.getSelectionText(view).setText(names.toString());

		}

		static {
			// Set once when the class loads and shared by all instances.
			SearchSelectionListener.separator = "".intern();
		}
	}
