/*
 * Drives the live-data table window end to end against a PLC folder copied into a temporary
 * directory. Each test opens a new window on that copy and edits cells through the grid's own
 * style-storing call, just as its cell editors do. It then reads the cells back, or waits for
 * values that arrive by polling. Messages are checked by formatting the same key and arguments
 * through LiveDataStrings and looking for that line in the window's message area. The window is
 * closed after every test.
 */
package com.prinofen.rde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import GXGrid.GXStyle;

import com.prinofen.dt.FT;
import com.prinofen.factorycast.comm.StatusMessages;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ListResourceBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The jobs, through a LiveData window on a copy of the stand-in PLC's folder. Edits reach the grid
// as the grid's own inputTemplate hands them on.
public class LiveDataTest
{
  /**
   * Column indices in the grid; column 0 holds the row headings, so the data columns start at 1.
   */
  private static final int NAME = 1, ADDRESS = 2, TYPE = 3, VALUE = 4, FORMAT = 5, STATUS = 6;
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private File plc;
  private LiveData ld;
  private LiveDataGrid grid;
  
  @Before
  public void open() throws Exception
  {
    plc = tmp.newFolder("plc");
    // These are relative paths, resolved against the working directory, so the tests must run from
    // the project root.
    for (String name : new String[] { "state.properties", "password" })
      Files.copy(new File("stubs/plc", name).toPath(), new File(plc, name).toPath());
    ld = new LiveData(plc.getPath());
    // The window is shown so that the grid is realized and gets a size; without a size it can't
    // count the rows in view that get live values.
    ld.setVisible(true);
    grid = ld.grid;
  }
  
  @After
  public void close()
  {
    ld.close();
  }
  
  /**
   * The text is stored with action 1, which sets only the attributes given over the cell's own.
   * The row's data object goes along so that it stays on the cell that receives the edit.
   */
  private void edit(int row, int col, String text)
  {
    GXStyle style = new GXStyle();
    grid.getRowStyle(row, style);
    Object monitor = style.getData();
    style = new GXStyle();
    style.setValue(text);
    style.setData(monitor);
    grid.storeStyleRowCol(row, col, style, 1);
  }
  
  private GXStyle cellStyle(int row, int col)
  {
    GXStyle style = new GXStyle();
    grid.getStyleRowCol(row, col, style, 2);
    return style;
  }
  
  private String cell(int row, int col)
  {
    return cellStyle(row, col).getValue();
  }
  
  // Live values arrive once the grid has registered the rows in view and the PLC has polled.
  private void awaitCell(int row, int col, String text) throws InterruptedException
  {
    // Up to 100 tries 100 ms apart, about 10 s in all; the assert after the loop reports the last
    // value seen if it never matched.
    for (int i = 0; i < 100 && !text.equals(cell(row, col)); i++)
      Thread.sleep(100);
    assertEquals(text, cell(row, col));
  }
  
  private void assertPrinted(String key, Object... args)
  {
    String line = LiveDataStrings.getFormattedString(key, args);
    // The text must match a whole line ending in a newline; the area's full text is the failure
    // message.
    assertTrue(ld.msgArea.getText(), ld.msgArea.getText().contains(line + "\n"));
  }
  
  @Test
  public void variableNameFillsItsRow() throws Exception
  {
    edit(1, NAME, "Speed");
    // The name fills in the address, type and default format at once; the value only comes later,
    // from a poll.
    assertEquals("%MW10", cell(1, ADDRESS));
    assertEquals("INT", cell(1, TYPE));
    assertEquals(LiveDataGrid.fmtNames[FT.DEC], cell(1, FORMAT));
    awaitCell(1, VALUE, "1500");
    
    edit(2, NAME, "Nope");
    assertEquals(LiveDataStrings.getFormattedString("VAR_NOT_FOUND", new Object[] { "Nope" }),
      cell(2, STATUS));
  }
  
  @Test
  public void addressIsNormalizedOrRefused() throws Exception
  {
    edit(1, ADDRESS, "%mw010");
    // Lower case and the leading zero are both normalized: %mw010 becomes %MW10.
    assertEquals("%MW10", cell(1, ADDRESS));
    assertEquals("INT", cell(1, TYPE));
    awaitCell(1, VALUE, "1500");
    
    // This refusal happens at entry, before any subscription, so no waiting is needed.
    edit(2, ADDRESS, "%QW3");
    assertEquals(LiveDataStrings.getFormattedString("INVALID_ADDR", new Object[] { "%QW3" }),
      cell(2, STATUS));
    
    // Past the PLC's memory: the PLC refuses the subscription.
    edit(3, ADDRESS, "%MW5000");
    // This address passes entry, but the PLC's answer comes back asynchronously, so the status is
    // awaited.
    awaitCell(3, STATUS, LiveDataStrings.getFormattedString("SUB_REJECTED",
      new Object[] { StatusMessages.get(StatusMessages.OUT_OF_RANGE) }));
  }
  
  @Test
  public void typeAndFormatChangeTheShownValue() throws Exception
  {
    edit(1, ADDRESS, "%MW10");
    edit(1, TYPE, "UINT");
    edit(1, FORMAT, LiveDataGrid.fmtNames[FT.TIME]);
    // The word holds 1500, which as UINT in time format reads as milliseconds: T#1s500ms.
    awaitCell(1, VALUE, "T#1s500ms");
    
    // INT has no time format: the format falls back to the type's default.
    edit(1, TYPE, "INT");
    assertEquals(LiveDataGrid.fmtNames[FT.DEC], cell(1, FORMAT));
    awaitCell(1, VALUE, "1500");
  }
  
  @Test
  public void passwordGuardsWrites() throws Exception
  {
    edit(1, NAME, "Speed");
    edit(2, ADDRESS, "%MW10");
    ld.password("wrong");
    assertPrinted("PASSWORD_INVALID");
    assertTrue(cellStyle(1, VALUE).getReadOnly());
    // Null stands for a prompt the user cancelled.
    ld.password(null);
    assertPrinted("PASSWORD_CANCELLED");
    
    // The password file is trimmed so that a trailing newline is not taken as part of the
    // password.
    ld.password(new String(Files.readAllBytes(new File(plc, "password").toPath())).trim());
    assertPrinted("PASSWORD_OK");
    assertFalse(cellStyle(1, VALUE).getReadOnly());
    edit(1, VALUE, "42");
    assertPrinted("SET_VAL_OK", "Speed", "42", LiveDataGrid.fmtNames[FT.DEC]);
    // Row 2 watches the same address as Speed (%MW10), so the write shows up there through a poll.
    awaitCell(2, VALUE, "42");
    
    // 70000 does not fit a 16-bit INT, so the window refuses it before any write.
    edit(1, VALUE, "70000");
    assertPrinted("SET_VAL_ERR", "Speed",
      LiveDataStrings.getFormattedString("SET_VAL_BAD", new Object[] { "70000" }));
    // This waits through several polls, so a write that had gone through would have reached row 2.
    Thread.sleep(1000);
    assertEquals("42", cell(2, VALUE));
  }
  
  @Test
  public void savedTableLoadsBackAndIsDeleted() throws Exception
  {
    edit(1, NAME, "Speed");
    edit(3, ADDRESS, "%MD20");
    edit(3, TYPE, "UDINT");
    edit(3, FORMAT, LiveDataGrid.fmtNames[FT.HEX]);
    // Saved as t.rdt in the PLC folder, as the check after the delete shows.
    ld.save("t");
    ld.rdtList.select(0);
    // In AWT, selecting an item from code fires no item event, so the handler is called by hand.
    ld.itemStateChanged(null);
    assertNull(cell(1, NAME));
    
    ld.rdtList.select("t");
    ld.itemStateChanged(null);
    assertEquals("Speed", cell(1, NAME));
    assertEquals("%MD20", cell(3, ADDRESS));
    assertEquals("UDINT", cell(3, TYPE));
    // A UDINT in hex is shown with 8 digits after the 16# prefix.
    awaitCell(3, VALUE, "16#0001E240");
    
    ld.delete("t");
    assertFalse(new File(plc, "t.rdt").exists());
    
    Files.write(new File(plc, "bad.rdt").toPath(), "2\n1 A %MW1 99 2\n".getBytes());
    // Templates are named without the .rdt extension.
    grid.loadTemplate("bad");
    assertPrinted("ERR_RDT_FILE", "bad", LiveDataStrings.getString("CORRUPT_RDT"));
  }
  
  @Test
  public void insertedSeriesIsCutAndPasted()
  {
    grid.setCurrentCell(2, NAME);
    // DINT has no real format: the default one is taken.
    ld.insert("3", "%md100", "DINT", LiveDataGrid.fmtNames[FT.REAL]);
    assertEquals(LiveDataGrid.fmtNames[FT.DEC], cell(2, FORMAT));
    assertEquals("%MD102", cell(3, ADDRESS));
    assertEquals("%MD104", cell(4, ADDRESS));
    
    // Rows 2 to 3 go, so the former row 4 (%MD104) moves up to row 2.
    ld.cut(2, 3);
    assertEquals("%MD104", cell(2, ADDRESS));
    grid.setCurrentCell(5, NAME);
    // The rows go back in at current row 5, in their cut order.
    ld.paste();
    assertEquals("%MD100", cell(5, ADDRESS));
    assertEquals("%MD102", cell(6, ADDRESS));
    assertEquals("DINT", cell(6, TYPE));
    
    // A word can't be a BOOL.
    ld.insert("1", "%MW1", "BOOL", LiveDataGrid.fmtNames[FT.BOOL]);
    assertPrinted("INVALID_ADDR", "%MW1");
  }
  
  @Test
  public void liveValuesFollowScrolling() throws Exception
  {
    grid.setCurrentCell(1, NAME);
    // Forty rows are inserted from row 1; at first only the rows in view get live values.
    ld.insert("40", "%MW10", "INT", LiveDataGrid.fmtNames[FT.DEC]);
    awaitCell(1, VALUE, "1500");
    assertEquals("", cell(40, VALUE));
    // Moving the current cell to row 40 scrolls the grid. The rows that come into view are then
    // registered, and row 40 gets a value.
    grid.setCurrentCell(40, VALUE);
    awaitCell(40, VALUE, "0");
    assertTrue(grid.getTopRow() > 1);
  }
  
  @Test
  public void lookedUpVariablesAreInserted() throws Exception
  {
    grid.insertVariables(new String[] { "Recipe", "Setpoint" });
    assertEquals("Recipe", cell(1, NAME));
    awaitCell(1, VALUE, "7");
    awaitCell(2, VALUE, "21.5");
    
    // A PLC without variables.
    ld.close();
    File bare = tmp.newFolder("bare");
    Files.write(new File(bare, "state.properties").toPath(), "memory=10\n".getBytes());
    ld = new LiveData(bare.getPath());
    // The action command is the key of the lookup button's label.
    ld.actionPerformed(new ActionEvent(ld, 0, "LOOKUP_BTN_LBL"));
    assertPrinted("SYMBOL_INFO_NA");
  }
  
  @Test
  public void gridMovesOnlyInTheDataRows()
  {
    grid.setCurrentCell(3, VALUE);
    // Enter in the Value column returns to the Name column of the same row.
    grid.keyDown(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'),
      KeyEvent.VK_ENTER);
    assertEquals(NAME, grid.getCurrentCell().col);
    assertEquals(3, grid.getCurrentCell().row);
    // The heading column can't become the current cell.
    assertFalse(grid.canSelectCurrentCell(false, 0, NAME, 0, NAME));
    // Dragging a row height is refused.
    assertFalse(grid.onTrackRowHeight(40));
  }
  
  @Test
  public void englishHasEveryStringOfTheOtherLanguages()
  {
    ListResourceBundle en = new LiveDataStrBundle();
    // Every key of the French and Italian bundles must also exist in the English one; extra
    // English keys are allowed.
    assertTrue(en.keySet().containsAll(new LiveDataStrBundle_fr().keySet()));
    assertTrue(en.keySet().containsAll(new LiveDataStrBundle_it().keySet()));
  }
}
