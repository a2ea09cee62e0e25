package com.evvatro.mdk.desk;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Handles click selection of {@code Selectable} components within a
 * container; shift-click extends the selection to a range.
 */
public class ContainerSelectionHandler extends MouseAdapter {
	private Container container;
	private ChangeListener listener;

	/**
	 * The anchor is the last item clicked without shift; it is one end of any shift-click range.
	 */
	private Selectable anchorItem = null;

	/**
	 * Constructs {@code ContainerSelectionHandler} that oversees the specified
	 * container. The client is allowed to add additional components so their
	 * clicks clear selections.
	 * 
	 * @param container
	 *            the specified container.
	 * @param listener
	 *            the specified {@code ChangeListener}.
	 */
	public ContainerSelectionHandler(Container container, ChangeListener listener) {
		this.container = container;
		this.listener = listener;
		container.addMouseListener(this);
	}

	/**
	 * Registers passive clicker components so that their clicks will clear
	 * selections. These components should not be in the selection container, or
	 * inherently handle selections, since their clicks will clear all
	 * selections.
	 * 
	 * @param passiveClickers
	 *            the specified passive clicker array.
	 */
	public void addOffClickers(Component... passiveClickers) {
		for (Component component : passiveClickers) {
			component.addMouseListener(this);
		}
	}

	/**
	 * Clicks on Selectable components change the selection; clicks on the container or on
	 * off-clickers clear it.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getSource() instanceof Selectable) {
			handleSelectionClick((Selectable) e.getSource(), e.isShiftDown());
		} else {
			clearSelections();
			listener.stateChanged(new ChangeEvent(this));
		}
	}

	/**
	 * Clear all selections from the selectable controls within its container.
	 */
	public void clearSelections() {
		for (Component item : container.getComponents()) {
			if (item instanceof Selectable) {
				((Selectable) item).setSelected(false);
			}
		}
	}

	/**
	 * forces only one selected row, unless user presses shift-key
	 */
	private void handleSelectionClick(Selectable clickedItem, boolean shiftPressed) {
		// Every item is deselected first, and sourceChanged records whether anything was selected
		// before this click.
		boolean sourceChanged = false;
		for (Component item : container.getComponents()) {
			if (item instanceof Selectable) {
				Selectable selectable = (Selectable) item;
				if (selectable.isSelected()) {
					sourceChanged = true;
					((Selectable) item).setSelected(false);
				}
			}
		}
		// A shift-click extends a range only when something was already selected; otherwise it
		// acts like a plain click and moves the anchor.
		if (sourceChanged && shiftPressed) {
			// The range is picked in container order, so it works whether the anchor comes before
			// or after the clicked item.
			boolean between = false;
			for (Component item : container.getComponents()) {
				if (item instanceof Selectable) {
					Selectable item2 = (Selectable) item;
					if (!between) {
						if (item2 == anchorItem || item2 == clickedItem) {
							between = true;
							item2.setSelected(true);
							// When the anchor itself is shift-clicked, the range is that single
							// item.
							if (anchorItem == clickedItem) {
								break;
							}
						}
					} else {
						item2.setSelected(true);
						if (item2 == anchorItem || item2 == clickedItem) {
							break;
						}
					}
				}
			}
		} else {
			clickedItem.setSelected(true);
			anchorItem = clickedItem;
		}
		// Listeners are notified after every selection click, even when the selection did not
		// change.
		listener.stateChanged(new ChangeEvent(this));
	}
};
