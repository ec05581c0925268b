/*
 * Shows a spreadsheet-style grid where each data row watches one variable or register address,
 * shows its live value and status, and can write a new value back. Row 0 holds column headings,
 * column 0 holds row numbers, and the last row is a gray read-only status row that data rows are
 * always inserted above. Each data row keeps a LiveDataValue monitor in its row style. Edits
 * routed through storeStyleRowCol configure that monitor. A background thread started by start()
 * repaints changed columns every 100 ms and, once scrolling or row changes have paused for about a
 * second, registers only the monitors of the visible rows. Templates (RDT) are loaded into the
 * grid and saved from it, and shared state is guarded by locking the grid itself.
 */
package com.prinofen.rde;

import GXGrid.GXCell;
import GXGrid.GXCore1;
import GXGrid.GXLabel;
import GXGrid.GXStyle;

import com.prinofen.dt.DT;
import com.prinofen.dt.FT;
import com.prinofen.factorycast.CommBean;
import com.prinofen.factorycast.CommBeanSupport;
import com.prinofen.factorycast.SetNumber;
import com.prinofen.factorycast.comm.StatusMessages;
import com.prinofen.factorycast.comm.xbf.Util;
import com.prinofen.vars.VarInfo;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Vector;

//##############################################################################
class LiveDataGrid extends GXCore1 implements Runnable
{
  // Constants
  //============
  static final int MAX_ROWS = 999;
  /**
   * Shared by every instance and filled in the constructor, so getFormatFromChoice and the build
   * helpers only return names after one grid has been constructed; index 0 is the blank name used
   * for "no format".
   */
  static final String[] fmtNames = new String[8];
  /**
   * Column indexes; column 0 is the row-heading column, so colHeadings[0] is never filled and
   * heading loops start at NAME.
   */
  private static final int NAME = 1;
  private static final int ADDRESS = 2;
  private static final int TYPE = 3;
  private static final int VALUE = 4;
  private static final int FORMAT = 5;
  private static final int STATUS = 6;
  private static final int N_COLS = 7;
  private static final String[] colHeadings = new String[N_COLS];
  private static final String BLANK = "";
  /**
   * Count of data rows created by gridInitialUpdate and reset().
   */
  private static final int DEF_NEW_ROWS = 15;
  
  
  // Instance variables
  //=====================
  private int rows = 2;
  /**
   * Must be a CommBeanSupport, since the constructor and several methods cast it to reach the
   * server, the variable lookup and start/stop.
   */
  private CommBean comm;
  private LiveDataRDTList rdtFiles;
  private LiveDataMsgArea statusOut;
  /**
   * Background refresh thread; setting it to null is the signal that makes run() leave its loop.
   */
  private Thread engine;
  /**
   * Set by the row-level setValue and setStatus and cleared by run(), which then repaints the
   * whole column once instead of once per update.
   */
  private boolean valueModified;
  private boolean statusModified;
  /**
   * Countdown rather than a flag: 0 means idle, visibleModified() sets 1 and run() raises it each
   * tick until it passes 10.
   */
  private short visibleModified;
  private boolean fPasswordOK;
  /**
   * Monitors currently registered for updates, maintained only by registerVisible.
   */
  private Vector liveValues;
  private SetNumber setter;
  /**
   * Last data cell that was current, so the cursor can be put back after a column is resized.
   */
  private GXCell cellBeforeResize = new GXCell(1, 1);  // 1-based
  

  // Constructors
  //===============
  LiveDataGrid(CommBean comm, LiveDataRDTList rdtFiles, LiveDataMsgArea statusOut)
  {
    this.comm = comm;
    this.rdtFiles = rdtFiles;
    this.statusOut = statusOut;
    liveValues = new Vector();
    // Writes from the VALUE column go through this single SetNumber, whose fields are overwritten
    // before each send.
    setter = new SetNumber(((CommBeanSupport)comm).getServer());
    colHeadings[NAME] = LiveDataStrings.getString("NAME_COL_LBL");
    colHeadings[TYPE] = LiveDataStrings.getString("TYPE_COL_LBL");
    colHeadings[ADDRESS] = LiveDataStrings.getString("ADDR_COL_LBL");
    colHeadings[VALUE] = LiveDataStrings.getString("VALUE_COL_LBL");
    colHeadings[FORMAT] = LiveDataStrings.getString("FORMAT_COL_LBL");
    colHeadings[STATUS] = LiveDataStrings.getString("STATUS_COL_LBL");
    fmtNames[0] = BLANK;
    fmtNames[FT.BOOL] =
      LiveDataStrings.getString("FMT_BOOL");
    fmtNames[FT.DEC] =
      LiveDataStrings.getString("FMT_DEC");
    fmtNames[FT.HEX] =
      LiveDataStrings.getString("FMT_HEX");
    fmtNames[FT.BIN] =
      LiveDataStrings.getString("FMT_BIN");
    fmtNames[FT.REAL] =
      LiveDataStrings.getString("FMT_REAL");
    fmtNames[FT.ASCII] =
      LiveDataStrings.getString("FMT_ASCII");
    fmtNames[FT.TIME] =
      LiveDataStrings.getString("FMT_TIME");
  }  // LiveDataGrid
  
  
  // Override
  //==========
  public synchronized void gridInitialUpdate()
  {
    // The grid starts with rows = 2: the heading row plus the status row at index 1.
    super.gridInitialUpdate();

    // +++
    // Create the column headings.  By default, GXCore1 uses the top row for
    // the column headings.
    // +++
    this.storeRowCount(rows);
    this.storeColCount(N_COLS);
    setGridLineColor(Color.gray);
    setBorder(true);
    setMarkCurCol(false);
    setSelectionMode(1);
    setFocusTraversable(true);
    
    // +++
    // Column Headings Row
    // +++
    storeRowHeight(0, 25);
    // Rows and columns are numbered from 0 here, with row 0 and column 0 as the header areas.
    setRowStyle(0, super.colHeaderStyle());
    
    // +++
    // Row Headings Column
    // +++
    storeColWidth(0, 30);
    setColStyle(0, super.rowHeaderStyle());
    
    // +++
    // Name Column
    // +++
    GXStyle style = new GXStyle();
    style.setValue(BLANK);
    style.setReadOnly(false);
    style.setBackground(Color.white);
    style.setControl(new LiveDataTextField(this));
    setColStyle(NAME, style);
    
    // +++
    // Type Column
    // +++
    style = new GXStyle();
    // An empty choice list; real choices are stored per cell when a name or address is entered.
    style.setChoice("\n");
    style.setValue(BLANK);
    style.setReadOnly(true);
    style.setBackground(Color.white);
    style.setControl(new LiveDataComboBox(this));
    setColStyle(TYPE, style);
    
    // +++
    // Address Column
    // +++
    style = new GXStyle();
    style.setValue(BLANK);
    style.setReadOnly(false);
    style.setBackground(Color.white);
    style.setControl(new LiveDataTextField(this));
    setColStyle(ADDRESS, style);
    
    // +++
    // Value Column
    // +++
    style = new GXStyle();
    style.setValue(BLANK);
    // Value cells start read-only and only become editable per row once a writable variable or
    // address is set and the password has been accepted.
    style.setReadOnly(true);
    style.setBackground(Color.white);
    style.setControl(new LiveDataTextField(this));
    setColStyle(VALUE, style);
    
    // +++
    // Format Column
    // +++
    style = new GXStyle();
    style.setChoice("\n");
    style.setValue(BLANK);
    style.setReadOnly(true);
    style.setBackground(Color.white);
    style.setControl(new LiveDataComboBox(this));
    setColStyle(FORMAT, style);
    
    // +++
    // Status Column
    // +++
    style = new GXStyle();
    style.setValue(BLANK);
    style.setBackground(Color.lightGray);
    style.setControl(new GXLabel(this));
    storeColWidth(STATUS, 250);
    setColStyle(STATUS, style);
    
    // +++
    // Setup the column headers.
    // +++
    style = new GXStyle();
    // One style object is reused for every heading; only its value changes each pass.
    for (int i = NAME; i < N_COLS; i++)
    {
      style.setValue(colHeadings[i]);
      storeStyleRowCol(0, i, style);
    }
    
    // +++
    // Make the status row read-only and gray.
    // +++
    style = new GXStyle();
    style.setReadOnly(true);
    style.setBackground(Color.gray);
    // Row 1 is the status row at this point; addRows below inserts the data rows in front of it,
    // pushing it to the bottom.
    setRowStyle(1, style);

    // +++
    // Create the initial rows.
    // +++
    addRows(1, DEF_NEW_ROWS);
  }  // gridInitialUpdate
  
  
  // Override.  Reacts to edits of the name, address, type, format and value
  // columns before storing the style.
  public synchronized boolean storeStyleRowCol(int row, int col,
    GXStyle style, int action)
  {
    // Edits in any column other than the five handled here fall straight through to the superclass
    // store at the end.
    if (col == NAME)
    {
      // +++
      // Set the data type for the row.  If the new name is blank, clear the
      // row.
      // +++
      style.setValue(style.getValue().trim());
      String name = style.getValue();
      if (name.length() == 0)
      {
        // A blank name clears the whole row and stops the monitor; the blank value itself is not
        // stored through the normal path.
        deactivateRow(row, (LiveDataValue)style.getData());
        return true;
      }
      
      boolean fVarFound;
      boolean fReadOnly;
      short type;
      String statusMsg, addr;
      
      try
      {
        // A lookup failure returns false, so the edit is rejected and the row keeps its previous
        // configuration.
        VarInfo vi = ((CommBeanSupport)comm).getVarLookup().get(name);
        if (vi != null)
        {
          fVarFound = true;
          type = vi.getDataType();
          fReadOnly = vi.isReadOnly();
          statusMsg = BLANK;
          // The address column is filled only when the symbol type is 1; otherwise it is left
          // blank.
          if (vi.getSymbolType() == 1)
            addr = vi.getAddress();
          else
            addr = BLANK;
        }
        else
        {
          fVarFound = false;
          type = 0;
          // An unknown name locks the value cell and leaves type 0, whose format list is the
          // single blank format.
          fReadOnly = true;
          statusMsg = LiveDataStrings.getFormattedString(
            "VAR_NOT_FOUND", new Object[] { name });
          addr = BLANK;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return false;
      }
      
      // +++
      // We have all the data needed to configure the row for this variable.
      // +++
      short[] types = new short[] { type };
      int[] formats = getFormatsFromDataType(type);
      int fmt = formats[0];
      
      GXStyle tmp = new GXStyle();
      tmp.setValue(BLANK);
      // The value cell is writable only when the variable itself is writable and the password was
      // accepted; both the lock and the background color follow that rule.
      tmp.setReadOnly(fReadOnly || (!fPasswordOK));
      tmp.setBackground((!fReadOnly && fPasswordOK) ? Color.white : Color.lightGray);
      super.storeStyleRowCol(row, VALUE, tmp, 2);

      tmp = new GXStyle();
      tmp.setValue(addr);
      tmp.setReadOnly(true);
      tmp.setBackground(Color.lightGray);
      super.storeStyleRowCol(row, ADDRESS, tmp, 2);
  
      tmp = new GXStyle();
      tmp.setChoice(buildDatatypeChoices(types));
      tmp.setValue(DT.typeNames[type]);
      tmp.setReadOnly(true);
      tmp.setBackground(Color.lightGray);
      super.storeStyleRowCol(row, TYPE, tmp, 2);
      
      tmp = new GXStyle();
      tmp.setChoice(buildFormatChoices(formats));
      tmp.setValue(fmtNames[fmt]);
      // The type stays locked for a named variable because the lookup fixes it, but the format may
      // still be chosen once the variable is found.
      tmp.setReadOnly(!fVarFound);
      super.storeStyleRowCol(row, FORMAT, tmp, 2);
      
      tmp = new GXStyle();
      tmp.setValue(statusMsg);
      super.storeStyleRowCol(row, STATUS, tmp, 2);

      // The monitor travels in the edited cell's style data; callers such as inputTemplate copy it
      // from the row style before storing.
      LiveDataValue val = (LiveDataValue)style.getData();
      if (fVarFound)
        val.activate(name, type, fmt, fReadOnly);
      else
        val.deactivate();
    }
    else if (col == ADDRESS)
    {
      // +++
      // Set the data type for the row.  If the new address is blank, clear
      // the row.
      // +++
      style.setValue(style.getValue().trim());
      String addr = style.getValue();
      if (addr.length() == 0)
      {
        deactivateRow(row, (LiveDataValue)style.getData());
        return true;
      }
            
      boolean fValidAddr;
      boolean fReadOnly;
      // A first type of 0 marks an address that could not be parsed.
      short[] types = Util.getDataTypesFromAddress(addr);
      short type = types[0];
      int[] formats = getFormatsFromDataType(type);
      int fmt = formats[0];
      String statusMsg;
      
      // +++
      // We have all the data needed to configure the row for this address.
      // +++
      if (types[0] == 0)
      {
        fValidAddr = false;
        fReadOnly = true;
        statusMsg = LiveDataStrings.getFormattedString("INVALID_ADDR",
          new Object[] { addr });
      }
      else
      {
        // <addr> may have changed.
        addr = Util.getAddressSeries(addr, type, 1)[0];
        style.setValue(addr);
        fValidAddr = true;
        fReadOnly = isRegReadOnly(addr, type);
        statusMsg = BLANK;
      }
      
      GXStyle tmp = new GXStyle();
      tmp.setValue(BLANK);
      tmp.setReadOnly(fReadOnly || (!fPasswordOK));
      tmp.setBackground((!fReadOnly && fPasswordOK) ? Color.white : Color.lightGray);
      super.storeStyleRowCol(row, VALUE, tmp, 2);

      tmp = new GXStyle();
      tmp.setValue(BLANK);
      tmp.setReadOnly(true);
      tmp.setBackground(Color.lightGray);
      // An address row and a name row are exclusive: entering an address blanks and locks the name
      // cell.
      super.storeStyleRowCol(row, NAME, tmp, 2);
      
      tmp = new GXStyle();
      tmp.setChoice(buildDatatypeChoices(types));
      tmp.setValue(DT.typeNames[type]);
      tmp.setReadOnly(!fValidAddr);
      super.storeStyleRowCol(row, TYPE, tmp, 2);
      
      tmp = new GXStyle();
      tmp.setChoice(buildFormatChoices(formats));
      tmp.setValue(fmtNames[fmt]);
      tmp.setReadOnly(!fValidAddr);
      super.storeStyleRowCol(row, FORMAT, tmp, 2);
      
      tmp = new GXStyle();
      tmp.setValue(statusMsg);
      super.storeStyleRowCol(row, STATUS, tmp, 2);

      LiveDataValue val = (LiveDataValue)style.getData();
      if (fValidAddr)
        val.activate(addr, type, fmt, fReadOnly);
      else
        val.deactivate();
    }
    else if (col == TYPE)
    {
      // Changing the type rechecks write access, because isRegReadOnly counts the referenced
      // registers from the type.
      short type = getDataTypeFromChoice(style.getValue());
      LiveDataValue val = (LiveDataValue)style.getData();
      boolean fReadOnly = isRegReadOnly(val.getAddress(), type);
            
      GXStyle tmp = new GXStyle();
      tmp.setReadOnly(fReadOnly || (!fPasswordOK));
      tmp.setBackground((!fReadOnly && fPasswordOK) ? Color.white : Color.lightGray);
      super.storeStyleRowCol(row, VALUE, tmp, 1);
      
      tmp = new GXStyle();
      int[] formats = getFormatsFromDataType(type);
      
      // Ensure the current format is still available.
      int fmt = val.getFormat();
      // Keeps the current format when the new type still offers it; e.g. switching from a type
      // with {DEC, HEX, BIN, ASCII} to type 8 with only {REAL} moves a HEX row to REAL.
      boolean fFound = false;
      for (int i = 0; i < formats.length; i++)
      {
        if (formats[i] == fmt)
        {
          fFound = true;
          break;
        }
      }
      
      if (!fFound)
      {
        fmt = formats[0];
        // The format cell's value is set only when it has to change, so an unchanged format is
        // left as displayed.
        tmp.setValue(fmtNames[fmt]);
      }
      
      tmp.setChoice(buildFormatChoices(formats));
      super.storeStyleRowCol(row, FORMAT, tmp, 1);

      // Passes null as the identifier, keeping whatever address the monitor already has.
      val.activate(null, type, fmt, fReadOnly);
    }
    else if (col == FORMAT)
      ((LiveDataValue)style.getData()).setFormat(
        getFormatFromChoice(style.getValue()));
    else if (col == VALUE)
    {
      // Empty input is ignored: nothing is sent and nothing is stored.
      if (style.getValue().length() == 0)
        return true;
      
      Number val;
      LiveDataValue ldval = (LiveDataValue)style.getData();
      
      try 
      {
        val = FT.parseValue(style.getValue(), ldval.getFormat(),
          ldval.getDatatype());
      }
      catch (NumberFormatException e)
      {
        // Both a parse exception and a null result end up in the same error message below.
        val = null;
      }
      
      if (val == null)
      {
        statusOut.printErr(
          LiveDataStrings.getFormattedString("SET_VAL_ERR", new Object[] {
            ldval.getAddress(),
            LiveDataStrings.getFormattedString("SET_VAL_BAD", new Object[] {
              style.getValue()
            })
          }));
        // On a failed parse the typed text is not stored, so the cell keeps its previous content.
        return true;
      }
      
      // All three setter fields are overwritten before each send, so nothing carries over from a
      // previous write.
      setter.setValue(val);
      setter.setAddress(ldval.getAddress());
      setter.setDatatype(ldval.getDatatype());
      
      try 
      {
        setter.sendValues();
      }
      catch (Exception e)
      {
        statusOut.printErr(
          LiveDataStrings.getFormattedString("SET_VAL_ERR", new Object[] {
            ldval.getAddress(),
            e.getMessage()
          }));
        return true;
      }
      
      // A nonzero status from the server counts as a failed write and is reported through
      // StatusMessages.
      if (setter.getStatus() != 0)
      {
        statusOut.printErr(
          LiveDataStrings.getFormattedString("SET_VAL_ERR", new Object[] {
            ldval.getAddress(),
            StatusMessages.get(setter.getStatus())
          }));
        return true;
      }
      
      statusOut.printMsg(
        LiveDataStrings.getFormattedString("SET_VAL_OK", new Object[] {
          ldval.getAddress(),
          style.getValue(),
          fmtNames[ldval.getFormat()]
        }));
      // After a successful write the visible monitors are re-registered once the countdown in
      // run() expires.
      visibleModified();
    }
    
    return super.storeStyleRowCol(row, col, style, action);
  }  // storeStyleRowCol
  
  
  // Override
  public boolean canSelectCurrentCell(
    boolean extendSelection, int curRow, int curCol, int firstRow, int firstCol)
  {
    // Rejects the heading row unless m_nDraggingState is 7.
    if (curRow <= 0 && m_nDraggingState != 7)
    {
      // +++
      // Only allow selection of the active area.
      // +++
      return false;
    }
      
    return true;
  }  // canSelectCurrentCell


  // Override
  protected void onCurrentCellChanged(int row, int col)
  {
    // +++
    // Remember the row so we can determine where to set the current cell
    // after a column has a new size defined (see onTrackColWidthEnd).
    // +++
    if (row > 0)
    {
      cellBeforeResize.row = row;
      // A click in the row-heading column is remembered as the NAME column so the restored cell is
      // a data cell.
      cellBeforeResize.col = col > 0 ? col : NAME;
      
      // Column 0 is skipped here to leave the selection alone when autoscroll starts.
      if (col > 0)  // Exclude autoscroll start.
        clearSelection();
    }
  }  // onCurrentCellChanged


  // Override
  protected boolean onTrackColWidthEnd(int col, int newWidth)
  {
    // Puts the cursor back on the cell that was current before the resize drag started.
    setCurrentCell(cellBeforeResize.row, cellBeforeResize.col);
    return true;
  }


  // Override
  protected boolean onTrackColWidth(int newWidth)
  {
    // Refusing zero width keeps a column from being dragged shut.
    return newWidth > 0;
  }


  // Override
  protected boolean onTrackRowHeight(int newHeight)
  {
    // Always refuses, so row heights cannot be changed by dragging.
    return false;
  }


  // Override.  Flag that the visible monitors must be recomputed.
  protected synchronized void onTopRowChanged(int row)
  {
    super.onTopRowChanged(row);
    // Scrolling changes which rows are visible, so registration is scheduled again.
    visibleModified();
  }  // onTopRowChanged
  
  
  // Override
  protected boolean keyDown(KeyEvent  evt, int key)
  {
    // Shift alone is consumed here and never reaches the superclass.
    if (key == KeyEvent.VK_SHIFT)
      return true;
    
    if (key == KeyEvent.VK_ENTER)
    {
      // Enter is remapped to the Home key code before the superclass sees it.
      evt.setKeyCode(KeyEvent.VK_HOME);
      key = evt.getKeyCode();
    }
    
    return super.keyDown(evt, key);
  }
  
  
  // Implementation of Runnable
  //============================
  public void run()
  {
    int updateRate = 100;  // Milliseconds
    int updateTrig = 10;   // Rows being displayed go stale after ~1 second.
    
    // Reads engine without a lock; stop() sets it to null and the loop ends after the current
    // sleep.
    while (engine != null)
    {
      try
      {
        Thread.sleep(updateRate);
      }
      catch (InterruptedException e) { }
      
      boolean fReregister = false;
        
      synchronized (this)
      {
        if (valueModified)
        {
          valueModified = false;
          // Many value updates within one 100 ms tick cost a single column repaint.
          invalidateCols(VALUE, VALUE);
        }
        
        if (statusModified)
        {
          statusModified = false;
          invalidateCols(STATUS, STATUS);
        }
        
        // Each call to visibleModified() resets the counter to 1, so registration runs only once
        // ten more ticks pass with no change: 1 rises to 11 after about 1 second.
        if (visibleModified > 0 && ++visibleModified > updateTrig)
        {
          // +++
          // If the user drags or scrolls really fast through a large number
          // of rows then we don't want to recompute every top row change.
          // +++
          visibleModified = 0;
          fReregister = true;
        }
      }  // synchronized
      
      // Called outside the grid lock because registerVisible stops the comm bean before taking the
      // lock itself.
      if (fReregister)
        registerVisible();
    }  // while
    
  }  // run
  
  
  // Public operations
  //===================
  void start()
  {
    // Calling start twice while running does not create a second thread.
    if (engine == null)
    {
      engine = new Thread(this);
      engine.start();
    }
  }  // start
  
  
  void stop()
  {
    if (engine != null)
    {
      // The thread reference is cleared before join so that run() sees null on its next check and
      // exits.
      Thread t = engine;
      engine = null;
      
      try
      {
        t.join();
      }
      catch (InterruptedException e) { }
    }
  }  // stop
  
  
  synchronized void setValue(LiveDataValue val, Number value)
  {
    // Locks the grid and then the monitor; setStatus uses the same order.
    synchronized (val)
    {
      // +++
      // A client could have loaded a template while this monitor was being
      // deregistered.
      // +++
      if (val.isActive())
        setValue(val.getRow(), FT.formatValue(value, val.getFormat(),
          val.getDatatype()));
    }
  }  // setValue
  
  
  synchronized void setStatus(LiveDataValue val, String status)
  {
    synchronized (val)
    {
      // +++
      // A client could have loaded a template while this monitor was being
      // deregistered.
      // +++
      if (val.isActive())
        setStatus(val.getRow(), status);
    }
  }  // setStatus
  
  
  synchronized void visibleModified()
  {
    // Restarts the countdown in run(); it does not register anything by itself.
    visibleModified = 1;
  }  // visibleModified
  
  
  void resetFocus()
  {
    // Focus events are turned off only while focus is requested, then turned back on.
    setProcessFocusEvent(false);
    requestFocus();
    setProcessFocusEvent(true);
  }
  
  
  synchronized void passwordEntered(boolean fPasswordOK)
  {
    this.fPasswordOK = fPasswordOK;
    
    GXStyle tmp = new GXStyle();
    tmp.setReadOnly(!this.fPasswordOK);
    tmp.setBackground(this.fPasswordOK ? Color.white : Color.lightGray);
    // Rows 1 through lastRow - 1 are data rows; lastRow is the status row.
    int lastRow = rows - 1;
    
    // +++
    // Only write to rows without read-only assignments.
    // +++
    for (int row = 1; row < lastRow; row++)
    {
      // Rows whose monitor is read-only stay locked whatever the password result.
      if (!getMonitor(row).isReadOnly())
        super.storeStyleRowCol(row, VALUE, tmp, 1);
    }

    invalidateCols(VALUE, VALUE);
  }  // passwordEntered
  
  
  synchronized int reset()
  {
    return reset(DEF_NEW_ROWS);
  }  // reset
  
  
  synchronized int reset(int cntNewRows)
  {
    // MAX_ROWS as the bottom row is clipped by deleteRows to the last data row, so this clears
    // every data row.
    deleteRows(1, MAX_ROWS);
    // Returns the number of rows actually added, which addRows may reduce.
    return addRows(1, cntNewRows);
  }  // reset
  
  
  synchronized int addRows(int topRow, int cntNewRows)
  {
    // Deselect before changing the grid.
    clearSelection();
    
    // Constrain to the maximum number of rows (header and status rows
    // excluded).
    int maxNewRows = MAX_ROWS + 2 - rows;
    
    if (cntNewRows > maxNewRows)
      cntNewRows = maxNewRows;
    
    // A topRow of 0 or less means "insert at the current cell".
    if (topRow <= 0)
      topRow = getCurrentCell().row;  // 1-based
    
    // Returns 0 or the clamped count without changing the grid when there is no valid row or no
    // room.
    if (topRow <= 0 || cntNewRows <= 0)
      return cntNewRows;
    
    int tmpRow = topRow;
    insertRows(topRow, cntNewRows, null, 0, 0);
    rows += cntNewRows;
    
    // Each inserted row gets a fresh monitor and row number.
    for (int ubound = topRow + cntNewRows; tmpRow < ubound; tmpRow++)
      initRow(tmpRow);
    
    // Rows pushed down by the insert get their monitor's row and heading renumbered, stopping
    // before the status row.
    for (int lastRow = rows - 1; tmpRow < lastRow; tmpRow++)
    {
      getMonitor(tmpRow).setRow(tmpRow);
      setRowHeading(tmpRow);
    }
    
    invalidateCols(0, 0);  // Include headers.
    
    // +++
    // Make the first inserted row current.
    // +++
    setCurrentCell(topRow, NAME);
    visibleModified();
    return cntNewRows;
  }  // addRows
  
  
  synchronized void deleteRows(int topRow, int bottomRow)
  {
    // Deselect before changing the grid.
    clearSelection();
    
    // For example, with rows = 17, deleteRows(1, 999) clips to rows 1..15 and leaves rows = 2,
    // just the heading and status rows.
    int lastRow = rows - 1;
    
    // Disallow deletion of the status row.
    if (bottomRow >= lastRow)
    {
      bottomRow = lastRow - 1;
      
      if (bottomRow < topRow)
        return;
    }
    
    // Deactivate all monitors in the range and clear the monitor row to avoid
    // attempting late modifications to the row when monitors are deregistered
    // (see registerVisible).
    for (int i = topRow; i <= bottomRow; i++)
    {
      // Monitors are stopped and given row 0 before removal, so late updates are dropped by the
      // row > 0 checks and registerVisible deregisters them.
      LiveDataValue var = getMonitor(i);
      var.deactivate();
      var.setRow(0);
    }
    
    removeRows(topRow, bottomRow, 0, 0);
    rows -= bottomRow - topRow + 1;
    
    // Update rows after deletion point.
    for (int i = topRow, ubound = rows - 1; i < ubound; i++)
    {
      getMonitor(i).setRow(i);
      setRowHeading(i);
    }
    
    invalidateCols(0, 0);  // Include headers.
    
    // +++
    // Make the row following the deleted range current.
    // +++
    setCurrentCell(topRow, NAME);

    visibleModified();
  }  // deleteRows
  
  
  void loadTemplate(String path)
  {
    try
    {
      // +++
      // Look up the RDT for the file name.
      // +++
      RDT rdt = rdtFiles.get(path);
      if (rdt != null)
      {
        // Reset and fill happen under one lock so nothing else can change rows in between.
        synchronized (this)
        {
          // Stores the count actually added back into the RDT; e.g. a template asking for 1200
          // rows gets 999, and inputTemplate then skips entries beyond row 999.
          rdt.setTotalRows(reset(rdt.getTotalRows()));
          inputTemplate(rdt, 0);
        }
      }
      else
        statusOut.printErr(LiveDataStrings.getFormattedString(
          "ERR_RDT_FILE", new Object[] { path,
          LiveDataStrings.getString("CORRUPT_RDT")
          }));
    }
    catch (IOException e)
    {
      statusOut.printErr(LiveDataStrings.getFormattedString(
        "ERR_RDT_FILE", new Object[] { path, e.getMessage()
        }));
    }
  }  // loadTemplate
  
  
  synchronized void inputTemplate(RDT rdt, int rowOffset)
  {
    Vector entries = rdt.getEntries();
    int totalRows = rdt.getTotalRows();
    
    for (int i = 0; i < entries.size(); i++)
    {
      RDTEntry entry = (RDTEntry)entries.elementAt(i);
      
      int row = entry.getRow();
      // Entries outside 1..totalRows are skipped, which keeps clamped templates from writing past
      // the added rows.
      if (row < 1 || row > totalRows)
        continue;
      
      int tmpRow = row + rowOffset;
      
      // +++
      // Grab the monitor data from the row style so the entry styles will
      // hook up to the correct monitor.
      // +++
      GXStyle tmp = new GXStyle();
      getRowStyle(tmpRow, tmp);
      Object monitor = tmp.getData();
      tmp = new GXStyle();
      tmp.setValue(entry.getAddress());
      tmp.setData(monitor);
      
      if (entry.isVariable())
        storeStyleRowCol(tmpRow, NAME, tmp, 1);
      else
      {
        // The same style object is reused for the type and format stores, so the monitor goes
        // along each time.
        storeStyleRowCol(tmpRow, ADDRESS, tmp, 1);
        
        short type = entry.getDataType();
        // Type 0 and format 0 mean "not stored in the template", and the defaults picked by the
        // address edit are kept.
        if (type != 0)
        {
          tmp.setValue(DT.typeNames[type]);
          storeStyleRowCol(tmpRow, TYPE, tmp, 1);
        }
      }
      
      int fmt = entry.getFormat();
      if (fmt != 0)
      {
        tmp.setValue(fmtNames[fmt]);
        storeStyleRowCol(tmpRow, FORMAT, tmp, 1);
      }
    }
    
    invalidateTable();
  }  // inputTemplate
  
  
  synchronized RDT outputTemplate(int topRow, int bottomRow)
  {
    int lastRow = rows - 1;
    
    // Exclude the status row.
    if (bottomRow >= lastRow)
    {
      bottomRow = lastRow - 1;
      
      if (bottomRow < topRow)
        return null;
    }
    
    int cnt = bottomRow - topRow + 1;
    RDT rdt = new RDT(cnt);
    
    for (int i = 0; i < cnt; i++)
    {
      int row = topRow + i;
      
      GXStyle tmp = new GXStyle();
      getStyleRowCol(row, NAME, tmp, 2);
      String name = tmp.getValue();
      
      tmp = new GXStyle();
      getStyleRowCol(row, ADDRESS, tmp, 2);
      String addr = tmp.getValue();
      
      // Rows with neither a name nor an address are left out, and their row numbers are skipped.
      if ((name == null || name.length() <= 0) &&
        (addr == null || addr.length() <= 0))
        continue;
      
      tmp = new GXStyle();
      getStyleRowCol(row, FORMAT, tmp, 2);
      int fmt = getFormatFromChoice(tmp.getValue());
      
      // Saved rows are numbered from 1 relative to topRow; e.g. saving rows 5..7 writes row 5 as
      // entry row 1, and inputTemplate adds rowOffset back when loading.
      if (name != null && name.length() > 0)
        rdt.addEntry(new RDTEntry(i + 1, name, fmt));
      else
      {
        tmp = new GXStyle();
        getStyleRowCol(row, TYPE, tmp, 2);
        short type = getDataTypeFromChoice(tmp.getValue());
        rdt.addEntry(new RDTEntry(i + 1, addr, type, fmt));
      }
    }
    
    return rdt;
  }  // outputTemplate
  
  
  synchronized void insertVariables(String[] names)
  {
    GXCell current = getCurrentCell();  // 1-based
    
    // Beeps and does nothing when there is no current data row or no names.
    if (current.row <= 0 || names.length <= 0)
    {
      Toolkit.getDefaultToolkit().beep();
      return;
    }
    
    // addRows may add fewer rows than names, so only the first cntNewRows names are used.
    int cntNewRows = addRows(current.row, names.length);
    int tmpRow = current.row;
    
    for (int i = 0; i < cntNewRows; i++, tmpRow++)
    {
      GXStyle styles = new GXStyle();
      getRowStyle(tmpRow, styles);
      Object monitor = styles.getData();
      styles = new GXStyle();
      styles.setValue(names[i]);
      styles.setData(monitor);
      storeStyleRowCol(tmpRow, NAME, styles, 1);
    }
    
    invalidateRows(current.row, tmpRow - 1);  // -1 for ubound
  }


  synchronized void insertAddresses(String[] addrs, String typeChoice,
    String fmtChoice)
  {
    GXCell current = getCurrentCell();  // 1-based
    
    // Unlike insertVariables, this returns silently without a beep.
    if (current.row <= 0 || addrs.length <= 0)
      return;
    
    int cntNewRows = addRows(current.row, addrs.length);
    int tmpRow = current.row;
    
    for (int i = 0; i < cntNewRows; i++, tmpRow++)
    {
      GXStyle styles = new GXStyle();
      getRowStyle(tmpRow, styles);
      Object monitor = styles.getData();
      styles = new GXStyle();
      styles.setValue(addrs[i]);
      styles.setData(monitor);
      storeStyleRowCol(tmpRow, ADDRESS, styles, 1);
      // The type is set after the address so that its choice list already exists; the format
      // follows so it is checked against the new type.
      styles.setValue(typeChoice);
      storeStyleRowCol(tmpRow, TYPE, styles, 1);
      styles.setValue(fmtChoice);
      storeStyleRowCol(tmpRow, FORMAT, styles, 1);
    }
    
    invalidateRows(current.row, tmpRow - 1);  // -1 for ubound
  }


  // Static helpers
  //================
  static final int[] getFormatsFromDataType(short type)
  {
    // The returned values index fmtNames. The first element is the default, for example TIME for
    // type 10.
    switch (type)
    {
      case 1:
        return new int[] { FT.BOOL };
        
      case 2:
      case 4:
      case 6:
        return new int[] { FT.DEC, FT.HEX, FT.BIN, FT.ASCII };
          
      case 3:
      case 5:
      case 7:
        return new int[] { FT.DEC, FT.HEX, FT.BIN, FT.ASCII, FT.TIME };
          
      case 8:
        return new int[] { FT.REAL };
        
      case 9:
        return new int[] { FT.ASCII };
        
      case 10:
        return new int[] { FT.TIME, FT.DEC };
    }
    
    // Unknown types, including 0, get the single format 0, which shows as the blank name.
    return new int[1];
  }  // getFormatsFromDataType
  
  
  static final short getDataTypeFromChoice(String choice)
  {
    return DT.toDT(choice);
  }  // getDataTypeFromChoice
  
  
  static final int getFormatFromChoice(String choice)
  {
    // Starts at 1, so a blank or unknown choice returns 0.
    for (int i = 1; i < fmtNames.length; i++)
    {
      if (choice.equals(fmtNames[i]))
        return i;
    }
    
    return 0;
  }  // getFormatFromChoice
  
  
  // Helpers
  //=========
  private final void initRow(int row)
  {
    GXStyle style = new GXStyle();
    // Each row owns its own monitor, created with its starting row number.
    style.setData(new LiveDataValue(this, row, comm));
    setRowStyle(row, style);
    setRowHeading(row);
  }  // initRow
  
  
  private final void setRowHeading(int row)
  {
    GXStyle style = new GXStyle();
    style.setValue(String.valueOf(row));
    super.storeStyleRowCol(row, 0, style, 1);
  }  // setRowHeading
  
  
  private final void deactivateRow(int row, LiveDataValue val)
  {
    // Rewrites each data column's current style through the superclass with action 3, then stops
    // the monitor.
    for (int col = NAME; col < N_COLS; col++)
    {
      GXStyle tmp = new GXStyle();
      getStyleRowCol(row, col, tmp, 2);
      super.storeStyleRowCol(row, col, tmp, 3);
    }
    
    val.deactivate();
  }  // deactivateRow
  
  
  private final LiveDataValue getMonitor(int row)
  {
    GXStyle styles = new GXStyle();
    getRowStyle(row, styles);
    return (LiveDataValue)styles.getData();
  }  // getMonitor
  
  
  private final void setValue(int row, String val)
  {
    // Row 0 belongs to a monitor whose row was deleted, so its update is dropped.
    if (row > 0)
    {
      GXStyle tmp = new GXStyle();
      tmp.setValue(val);
      super.storeStyleRowCol(row, VALUE, tmp, 1);
      // Only flags the column; run() repaints it on its next tick.
      valueModified = true;
    }
  }  // setValue
  
  
  private final void setStatus(int row, String status)
  {
    if (row > 0)
    {
      GXStyle tmp = new GXStyle();
      tmp.setValue(status);
      super.storeStyleRowCol(row, STATUS, tmp, 1);
      statusModified = true;
    }
  }  // setStatus
  
  
  // Register values that are on the page.
  private final void registerVisible()
  {
    // Stop so we don't receive updates for monitors that aren't visible.
    boolean fStart = ((CommBeanSupport)comm).isStarted();
    // Updates are stopped while registrations change and restarted only if they were running
    // before.
    if (fStart)
      ((CommBeanSupport)comm).stop();
    
    // +++
    // Synchronize to prevent changes to the rows during this process.  We
    // hold the lock to ensure that the monitors that are visible remain
    // registered.
    // +++
    synchronized (this)
    {
      int topRow = getTopRow();
      // With no top row yet, counting starts at the first data row.
      if (topRow <= 0)
        topRow = 1;
      
      int lastRow = rows - 1;
      int lastVisibleRow = getLastVisibleRow();
      // The status row is never registered, even when it is visible.
      if (lastVisibleRow >= lastRow)
        lastVisibleRow = lastRow - 1;

      // +++
      // Deregister and remove from the list all monitors that are no longer
      // visible.
      // +++
      int i;
            
      // Walks backwards so that removeElementAt does not skip the next element.
      for (i = liveValues.size() - 1; i >= 0; i--)
      {
        LiveDataValue val = (LiveDataValue)liveValues.elementAt(i);
        int row = val.getRow();
        // Row 0 marks a monitor from a deleted row, which is always dropped.
        if (row == 0 || row < topRow || row > lastVisibleRow)
        {
          val.deregister();
          liveValues.removeElementAt(i);
        }
      }
        
      // +++
      // Register and add to the list all monitors that are visible.
      // +++
      for (i = topRow; i <= lastVisibleRow; i++)
      {
        LiveDataValue val = getMonitor(i);
        // Only monitors for which register() returns true are added to the list.
        if (val.register())
          liveValues.addElement(val);
      }
    }
    
    if (fStart)
      ((CommBeanSupport)comm).start();
  }  // registerVisible
  
  
  private final boolean isRegReadOnly(String addr, short type)
  {
    try
    {
      int count = Util.getNumRefsFromDataType(type);
      return ((CommBeanSupport)comm).getVarLookup().isReadOnly(addr, count);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // A lookup failure treats the register as read-only, which keeps the value cell locked.
      return true;
    }
  }
    
    
  private static final String buildDatatypeChoices(short[] types)
  {
    // Produces a newline-separated choice list with a trailing newline; e.g. {DEC, HEX} becomes
    // the two format names, each followed by "\n".
    StringBuffer sb = new StringBuffer();
    
    for (int i = 0; i < types.length; i++)
    {
      sb.append(DT.typeNames[types[i]]);
      sb.append("\n");
    }
    
    return sb.toString();
  }  // buildDatatypeChoices


  private static final String buildFormatChoices(int[] fmts)
  {
    StringBuffer sb = new StringBuffer();
    
    for (int i = 0; i < fmts.length; i++)
    {
      sb.append(fmtNames[fmts[i]]);
      sb.append("\n");
    }
    
    return sb.toString();
  }  // buildFormatChoices
  
}  // LiveDataGrid
