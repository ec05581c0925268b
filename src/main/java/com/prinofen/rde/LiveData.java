/*
 * Builds the main window, connects to the PLC through CommBeanSupport on the given folder, then
 * starts the grid and the connection. Each button carries its string key as action command;
 * actionPerformed matches that key, asks through a modal LiveDataPrompt and hands the answer to
 * save, delete, insert, cut, paste or password, which act on the grid and on rdtList's table
 * files. Choosing a table in rdtList loads it into the grid, or clears the grid for the first
 * item. cut and paste share the clipboard field.
 */
package com.prinofen.rde;

import com.prinofen.dt.DT;
import com.prinofen.factorycast.CommBeanSupport;
import com.prinofen.factorycast.comm.xbf.Util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The program's window: the data table list and the buttons over the grid, the message area
 * below. Started with the PLC's folder as its argument.
 */
//##############################################################################
public class LiveData extends Frame implements ActionListener, ItemListener
{
  // Constants
  //============
  private static final String[] BUTTONS = { "SAVE_BTN_LBL", "DELETE_BTN_LBL",
    "LOOKUP_BTN_LBL", "INS_ROW_BTN_LBL", "CUT_ROW_BTN_LBL", "PASTE_ROW_BTN_LBL",
    "PWORD_BTN_LBL" };
  
  
  // Instance variables
  //=====================
  private String folder;
  /**
   * Rows taken by the last cut; paste leaves it in place, so the same rows can be pasted more than
   * once.
   */
  private RDT clipboard;
  LiveDataMsgArea msgArea = new LiveDataMsgArea();
  /**
   * comm, rdtList and grid stay null when the connection fails, which close checks through grid.
   */
  CommBeanSupport comm;
  LiveDataRDTList rdtList;
  LiveDataGrid grid;
  
  
  // Constructors
  //===============
  LiveData(String folder)
  {
    super(folder);
    this.folder = folder;
    add(msgArea, BorderLayout.SOUTH);
    // Closing the window stops grid and connection before the JVM exits.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        close();
        System.exit(0);
      }
    });
    
    // On a failed connection the constructor ends here, so the window has only the message area
    // and no list, button or grid.
    try
    {
      comm = new CommBeanSupport(folder);
    }
    catch (IOException e)
    {
      msgArea.printErr(LiveDataStrings.getFormattedString("CONNECT_ERROR",
        new Object[] { e.getMessage() }));
      pack();
      return;
    }
    
    rdtList = new LiveDataRDTList(folder);
    rdtList.addItemListener(this);
    grid = new LiveDataGrid(comm, rdtList, msgArea);
    
    Panel controls = new Panel(new FlowLayout(FlowLayout.LEFT));
    controls.add(rdtList);
    for (int i = 0; i < BUTTONS.length; i++)
    {
      // The label is the localized text, but the action command is the key itself, which
      // actionPerformed compares; relabelling a button leaves its handling unchanged.
      Button button = new Button(LiveDataStrings.getString(BUTTONS[i]));
      button.setActionCommand(BUTTONS[i]);
      button.addActionListener(this);
      controls.add(button);
    }
    add(controls, BorderLayout.NORTH);
    add(grid, BorderLayout.CENTER);
    
    // The grid sets itself up when pack creates it.
    pack();
    grid.start();
    comm.start();
  }  // LiveData
  
  
  public static void main(String[] args)
  {
    new LiveData(args[0]).setVisible(true);
  }  // main
  
  
  // Implementation of ItemListener
  //================================
  public void itemStateChanged(ItemEvent e)
  {
    // Index 0 is the RDT_NEW_ITEM entry, which clears the grid; any other item is a saved table
    // name.
    if (rdtList.getSelectedIndex() == 0)
      grid.reset();
    else
      grid.loadTemplate(rdtList.getSelectedItem());
  }  // itemStateChanged
  
  
  // Implementation of ActionListener
  //==================================
  public void actionPerformed(ActionEvent e)
  {
    String cmd = e.getActionCommand();
    
    if (cmd.equals("SAVE_BTN_LBL"))
    {
      // Prefilled with the chosen table's name, so Save writes over that table by default; blank
      // for the new item.
      TextField name = new TextField(
        rdtList.getSelectedIndex() > 0 ? rdtList.getSelectedItem() : "", 20);
      if (prompt(cmd, LiveDataStrings.getString("NAME_PROMPT"), name, false))
        save(name.getText().trim());
    }
    else if (cmd.equals("DELETE_BTN_LBL"))
    {
      String name = rdtList.getSelectedItem();
      // Only a saved table, index above 0, can be deleted, and only after Yes.
      if (rdtList.getSelectedIndex() > 0 && prompt(cmd,
        LiveDataStrings.getFormattedString("DELETE_PROMPT", new Object[] { name }), null, true))
        delete(name);
    }
    else if (cmd.equals("LOOKUP_BTN_LBL"))
    {
      // An empty name list means lookup is unavailable, so the error is shown and no dialog opens.
      String[] names = comm.getVarLookup().getNames();
      if (names.length == 0)
      {
        msgArea.printErr(LiveDataStrings.getString("SYMBOL_INFO_NA"));
        return;
      }
      
      List list = new List(10, true);
      for (int i = 0; i < names.length; i++)
        list.add(names[i]);
      if (prompt(cmd, "", list, false))
        grid.insertVariables(list.getSelectedItems());
    }
    else if (cmd.equals("INS_ROW_BTN_LBL"))
    {
      // Free rows are MAX_ROWS less the rows the table already uses, a null template counting as
      // none; with 30 rows used the prompt offers up to MAX_ROWS - 30.
      RDT all = grid.outputTemplate(1, LiveDataGrid.MAX_ROWS);
      int free = LiveDataGrid.MAX_ROWS - (all != null ? all.getTotalRows() : 0);
      TextField count = new TextField("1", 5);
      TextField start = new TextField(12);
      Choice type = new Choice();
      Choice fmt = new Choice();
      // Both lists start at 1, leaving out entry 0 of each name table.
      for (int i = 1; i < DT.typeNames.length; i++)
        type.add(DT.typeNames[i]);
      for (int i = 1; i < LiveDataGrid.fmtNames.length; i++)
        fmt.add(LiveDataGrid.fmtNames[i]);
      
      String[] prompts = new String[] {
        LiveDataStrings.getFormattedString("NUM_ROW_PROMPT", new Object[] {
          Integer.valueOf(free) }),
        LiveDataStrings.getString("START_ADDR_PROMPT"),
        LiveDataStrings.getString("DATATYPE_PROMPT"),
        LiveDataStrings.getString("FORMAT_PROMPT")
      };
      if (new LiveDataPrompt(this, LiveDataStrings.getString(cmd), prompts,
        new Component[] { count, start, type, fmt }, false).ask())
        insert(count.getText(), start.getText(), type.getSelectedItem(),
          fmt.getSelectedItem());
    }
    else if (cmd.equals("CUT_ROW_BTN_LBL"))
    {
      // The selected rows, else the current row.
      int[] sel = grid.getSelectedRows();
      // sel holds the top and bottom rows of a selection; without one, the current row is both.
      int top = (sel != null) ? sel[0] : grid.getCurrentCell().row;
      int bottom = (sel != null) ? sel[1] : top;
      String question = (top == bottom) ?
        LiveDataStrings.getFormattedString("CUT_ROW_PROMPT", new Object[] {
          Integer.valueOf(top) }) :
        LiveDataStrings.getFormattedString("CUT_ROWS_PROMPT", new Object[] {
          Integer.valueOf(top), Integer.valueOf(bottom) });
      if (top > 0 && prompt(cmd, question, null, true))
        cut(top, bottom);
    }
    else if (cmd.equals("PASTE_ROW_BTN_LBL"))
      paste();
    else
    {
      TextField entered = new TextField(20);
      entered.setEchoChar('*');
      // A cancelled prompt passes null, which password reports as cancelled.
      password(prompt(cmd, LiveDataStrings.getString("PASSWORD_PROMPT"), entered, false) ?
        entered.getText() : null);
    }
  }  // actionPerformed
  
  
  // Public operations
  //===================
  void close()
  {
    if (grid != null)
    {
      grid.stop();
      comm.stop();
    }
    dispose();
  }  // close
  
  
  void save(String name)
  {
    RDT rdt = grid.outputTemplate(1, LiveDataGrid.MAX_ROWS);
    // A blank name or a null template saves nothing and shows no message.
    if (name.length() == 0 || rdt == null)
      return;
    
    try
    {
      // Writes <name>.rdt in the folder and adds the name to the list if it is new; a write error
      // is reported below.
      rdtList.save(name, rdt);
    }
    catch (IOException e)
    {
      msgArea.printErr(LiveDataStrings.getFormattedString("SAVE_ERROR",
        new Object[] { e.getMessage() }));
    }
  }  // save
  
  
  void delete(String name)
  {
    try
    {
      rdtList.delete(name);
    }
    catch (IOException e)
    {
      msgArea.printErr(LiveDataStrings.getFormattedString("DELETE_ERROR",
        new Object[] { e.getMessage() }));
    }
  }  // delete
  
  
  void insert(String count, String start, String typeChoice, String fmtChoice)
  {
    int cntNewRows;
    try
    {
      cntNewRows = Integer.parseInt(count.trim());
    }
    catch (NumberFormatException e)
    {
      // A count that is not a number is dropped without a message.
      return;
    }
    
    start = start.trim();
    if (cntNewRows < 1)
      return;
    else if (start.length() == 0)
    {
      // With no start address, addRows is asked for that many rows at the current row and no
      // address is filled in.
      grid.addRows(grid.getCurrentCell().row, cntNewRows);
      return;
    }
    
    // +++
    // The address must take the type, as in the type column's list.  A
    // format that the type does not offer gives way to the type's default.
    // +++
    short type = DT.toDT(typeChoice);
    short[] types = Util.getDataTypesFromAddress(start);
    int i = 0;
    while (i < types.length && types[i] != type)
      i++;
    // A type the address cannot take is refused with INVALID_ADDR and nothing is inserted.
    if (i == types.length)
    {
      msgArea.printErr(LiveDataStrings.getFormattedString("INVALID_ADDR",
        new Object[] { start }));
      return;
    }
    
    int[] formats = LiveDataGrid.getFormatsFromDataType(type);
    int fmt = LiveDataGrid.getFormatFromChoice(fmtChoice);
    i = 0;
    while (i < formats.length && formats[i] != fmt)
      i++;
    if (i == formats.length)
      fmtChoice = LiveDataGrid.fmtNames[formats[0]];
    grid.insertAddresses(Util.getAddressSeries(start, type, cntNewRows), typeChoice,
      fmtChoice);
  }  // insert
  
  
  void cut(int topRow, int bottomRow)
  {
    // Nothing is cut from the status row.
    RDT rdt = grid.outputTemplate(topRow, bottomRow);
    // With nothing to cut, the clipboard keeps its earlier rows.
    if (rdt == null)
      return;
    // The rows are copied to the clipboard before they leave the grid.
    clipboard = rdt;
    grid.deleteRows(topRow, bottomRow);
  }  // cut
  
  
  void paste()
  {
    int row = grid.getCurrentCell().row;
    // Nothing is pasted before the first cut, or onto row 0.
    if (clipboard == null || row <= 0)
      return;
    
    // Holding the grid's monitor keeps the shrink, fill and restore below from interleaving with
    // other code that locks the grid.
    synchronized (grid)
    {
      // Rows past the cap of MAX_ROWS are left out of this paste only.
      int totalRows = clipboard.getTotalRows();
      // The clipboard's row count is cut to the rows addRows actually added before the template is
      // handed to the grid.
      clipboard.setTotalRows(grid.addRows(row, totalRows));
      grid.inputTemplate(clipboard, row - 1);
      // Restoring the full count lets a later paste try every row again.
      clipboard.setTotalRows(totalRows);
    }
  }  // paste
  
  
  // entered is null when the prompt was cancelled.
  void password(String entered)
  {
    if (entered == null)
    {
      msgArea.printMsg(LiveDataStrings.getString("PASSWORD_CANCELLED"));
      return;
    }
    
    String password;
    try
    {
      BufferedReader in = new BufferedReader(new FileReader(new File(folder, "password")));
      // Only the first line of the password file counts; an empty file reads as null, which no
      // entry equals.
      password = in.readLine();
      in.close();
    }
    catch (IOException e)
    {
      msgArea.printErr(LiveDataStrings.getFormattedString("PASSWORD_ERROR",
        new Object[] { e.getMessage() }));
      return;
    }
    
    boolean fPasswordOK = entered.equals(password);
    grid.passwordEntered(fPasswordOK);
    msgArea.printMsg(LiveDataStrings.getString(fPasswordOK ? "PASSWORD_OK" : "PASSWORD_INVALID"));
  }  // password
  
  
  // Helpers
  //=========
  private boolean prompt(String title, String prompt, Component field, boolean fYesNo)
  {
    // field may be null, as for the Yes or No questions, which show the prompt line alone.
    return new LiveDataPrompt(this, LiveDataStrings.getString(title), new String[] { prompt },
      new Component[] { field }, fYesNo).ask();
  }  // prompt
  
}  // LiveData
