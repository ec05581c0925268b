/*
 * Edits one grid cell as text, starting from the cell's current value and recording whether the
 * user typed anything. A key press marks an edit as in progress. Enter, Tab, a cancel, or losing
 * focus during that edit tells the grid to deactivate the cell, and getModify reports whether the
 * text changed.
 */
package com.prinofen.rde;

import GXGrid.GXCell;
import GXGrid.GXStyle;
import GXGrid.GXTextField;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;

class LiveDataTextField extends GXTextField
{
	private LiveDataGrid grid;
	private boolean bModified;
	private boolean bActive;

	LiveDataTextField(LiveDataGrid grid)
	{	super(grid);
		this.grid = grid;
	}

	public void onInitGXControl(GXStyle style, GXTextField ctrl)
	{	// Copies the current cell's value into the edit style, so editing starts from what the
		// cell shows.
		if(style.getIncludeValue())
		{	GXCell gcTemp = grid().getCurrentCell();
			GXStyle styTemp = new GXStyle();
			grid().getStyleRowCol(gcTemp.row, gcTemp.col, styTemp, 2);
			style.setValue(styTemp.getValue(), false);
		}
		
		super.onInitGXControl(style, ctrl);

		// Cleared after the base initialization so that each new edit begins unmodified.
		bModified = false;
	}

	public boolean onCancelEdit()
	{
		// Acts only after a key press has started an edit; otherwise it returns true without
		// touching the grid.
		if(bActive)
		{	bActive = false;
			bModified = false;
			grid.deactiveCurrentCell();
			grid.resetFocus();
		}
	
		return true;
	}

	public boolean onValidate()
	{	bActive = false;
		return true;
	}

	public void textValueChanged(TextEvent e)
	{	bModified = true;
	}

	protected void processKeyEvent(KeyEvent e)
	{	if(e.getID() == KeyEvent.KEY_PRESSED)
		{   bActive = true;
			if(e.getKeyCode() == KeyEvent.VK_TAB)
			{	onCancelEdit();
			}
			else if(e.getKeyCode() == KeyEvent.VK_ENTER)
			{   grid.deactiveCurrentCell();
				grid.resetFocus();
				// Returning here keeps Enter from reaching the base text field, whereas Tab still
				// passes through to it after cancelling.
				return;
			}
		}
		super.processKeyEvent(e);
	}

	protected void processFocusEvent(FocusEvent e)
	{
		// Focus loss ends an active edit like a cancel does, but leaves grid focus alone.
		if(e.getID() == FocusEvent.FOCUS_LOST && bActive)
		{	bActive = false;
	        bModified = false;
			grid.deactiveCurrentCell();
		}
		
		super.processFocusEvent(e);
	}

    public boolean getModify()
	{	return bModified;
	}

}
