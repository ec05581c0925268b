package com.prinofen.rde;

import GXGrid.GXComboBox;

import java.awt.event.ItemEvent;

/**
 * Cell editor of the type and format columns. Choosing an item ends the edit and gives the focus
 * back to the grid.
 */
class LiveDataComboBox extends GXComboBox
{
	private LiveDataGrid grid;

	LiveDataComboBox(LiveDataGrid grid)
	{	super(grid);
		this.grid = grid;
	}

	public void itemStateChanged(ItemEvent e)
	{	super.itemStateChanged(e);
		grid.resetFocus();
	}

}
