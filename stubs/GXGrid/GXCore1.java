// Stand-in for the GXGrid grid library, which no registry serves: the grid. One Panel paints the
// cells under a fixed heading row, with a vertical Scrollbar; the cell editors are real AWT
// components laid over the current cell. Row 0 holds the column headings, column 0 the row
// headings; the data rows share one height.
package GXGrid;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class GXCore1 extends Panel implements AdjustmentListener
{
  private static final int GRAB = 3;  // pixels left of a border that start a drag
  private static final int DRAG_COL = 1, DRAG_ROW = 2;
  protected int m_nDraggingState;
  private int dragIndex;
  private Vector rows = new Vector();  // of Row
  private GXStyle[] colStyles = new GXStyle[0];
  private int[] colWidths = new int[0];
  private int headHeight = 20, rowHeight = 20;
  private Scrollbar bar = new Scrollbar(Scrollbar.VERTICAL);
  private Color gridLineColor = Color.black;
  private boolean fBorder, fMarkCurCol = true, fInitialized, fProcessFocus = true;
  private int selectionMode, topRow = 1, curRow, curCol, selTop, selBottom, anchor;
  private Component active;  // the editor laid over the current cell
  
  private static class Row
  {
    GXStyle style = new GXStyle();
    Vector cells = new Vector();  // of GXStyle, the cells' own
  }
  
  public GXCore1()
  {
    setLayout(null);
    add(bar);
    bar.addAdjustmentListener(this);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK |
      AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
  }
  
  // Hooks
  public void gridInitialUpdate() { }
  public boolean canSelectCurrentCell(boolean extendSelection, int curRow, int curCol,
    int firstRow, int firstCol) { return true; }
  protected void onCurrentCellChanged(int row, int col) { }
  protected boolean onTrackColWidth(int newWidth) { return true; }
  protected boolean onTrackColWidthEnd(int col, int newWidth) { return true; }
  protected boolean onTrackRowHeight(int newHeight) { return true; }
  protected void onTopRowChanged(int row) { }
  
  protected boolean keyDown(KeyEvent evt, int key)
  {
    int row = curRow, col = curCol;
    switch (key)
    {
      case KeyEvent.VK_UP: row--; break;
      case KeyEvent.VK_DOWN: row++; break;
      case KeyEvent.VK_LEFT: col--; break;
      case KeyEvent.VK_RIGHT: col++; break;
      case KeyEvent.VK_HOME: col = 1; break;
      default: return false;
    }
    if (row > 0 && row < rows.size() && col > 0 && col < colWidths.length)
      moveTo(row, col, false);
    return true;
  }
  
  // Setup
  public void storeRowCount(int count)
  {
    while (rows.size() > count)
      rows.removeElementAt(rows.size() - 1);
    while (rows.size() < count)
      rows.addElement(new Row());
    updateBar();
  }
  
  public void storeColCount(int count)
  {
    colStyles = new GXStyle[count];
    colWidths = new int[count];
    for (int i = 0; i < count; i++)
    {
      colStyles[i] = new GXStyle();
      colWidths[i] = 100;
    }
  }
  
  public void storeRowHeight(int row, int height)
  {
    if (row == 0)
      headHeight = height;
    else
      rowHeight = height;
  }
  
  public void storeColWidth(int col, int width) { colWidths[col] = width; }
  public void setGridLineColor(Color color) { gridLineColor = color; }
  public void setBorder(boolean border) { fBorder = border; }
  public void setMarkCurCol(boolean mark) { fMarkCurCol = mark; }
  public void setSelectionMode(int mode) { selectionMode = mode; }
  public void setFocusTraversable(boolean focusable) { setFocusable(focusable); }
  public void setProcessFocusEvent(boolean process) { fProcessFocus = process; }
  
  // Styles
  public GXStyle colHeaderStyle() { return rowHeaderStyle(); }
  
  public GXStyle rowHeaderStyle()
  {
    GXStyle style = new GXStyle();
    style.setReadOnly(true);
    style.setBackground(Color.lightGray);
    return style;
  }
  
  public void setRowStyle(int row, GXStyle style)
  {
    row(row).style = new GXStyle();
    row(row).style.put(style, true);
  }
  
  public void setColStyle(int col, GXStyle style)
  {
    colStyles[col] = new GXStyle();
    colStyles[col].put(style, true);
  }
  
  public void getRowStyle(int row, GXStyle style) { style.put(row(row).style, true); }
  public void getStyleRowCol(int row, int col, GXStyle style, int unused) { style.put(own(row, col), true); }
  
  public boolean storeStyleRowCol(int row, int col, GXStyle style)
  {
    own(row, col).put(style, true);
    return true;
  }
  
  // action 1: set attributes go over the cell's; 2: the cell's become a copy; 3: removed.
  public boolean storeStyleRowCol(int row, int col, GXStyle style, int action)
  {
    GXStyle own = own(row, col);
    if (action == 2)
      own.attrs = new Object[own.attrs.length];
    if (action == 3)
      own.remove(style);
    else
      own.put(style, true);
    return true;
  }
  
  // Rows
  public void insertRows(int row, int count, Object unused, int unused2, int unused3)
  {
    deactiveCurrentCell();
    for (int i = 0; i < count; i++)
      rows.insertElementAt(new Row(), row);
    updateBar();
  }
  
  public void removeRows(int top, int bottom, int unused, int unused2)
  {
    deactiveCurrentCell();
    for (int i = top; i <= bottom; i++)
      rows.removeElementAt(top);
    updateBar();
  }
  
  public void invalidateCols(int first, int last) { repaint(); }
  public void invalidateRows(int first, int last) { invalidateTable(); }
  
  public void invalidateTable()
  {
    // The current cell's editor is set up again from the cell's new style.
    if (active != null)
      moveTo(curRow, curCol, false);
    repaint();
  }
  
  public void clearSelection()
  {
    selTop = selBottom = 0;
    repaint();
  }
  
  // The selected rows { top, bottom }, or null.
  public int[] getSelectedRows()
  {
    return selTop > 0 ? new int[] { selTop, selBottom } : null;
  }
  
  // Current cell and scrolling
  public GXCell getCurrentCell() { return new GXCell(curRow, curCol); }
  public void setCurrentCell(int row, int col) { moveTo(row, col, false); }
  public int getTopRow() { return topRow; }
  
  public int getLastVisibleRow()
  {
    int shown = (getSize().height - headHeight + rowHeight - 1) / rowHeight;
    return Math.min(rows.size() - 1, topRow + shown - 1);
  }
  
  public void deactiveCurrentCell()
  {
    Component ctrl = active;
    if (ctrl == null)
      return;
    active = null;
    
    String value = null;
    if (ctrl instanceof GXTextField)
    {
      GXTextField field = (GXTextField)ctrl;
      if (field.getModify() && field.onValidate())
        value = field.getText();
    }
    else if (((GXComboBox)ctrl).isModified())
      value = ((GXComboBox)ctrl).getSelectedItem();
    
    ctrl.setVisible(false);
    if (value != null)
    {
      GXStyle style = composed(curRow, curCol);
      style.setValue(value);
      storeStyleRowCol(curRow, curCol, style, 1);
    }
    repaint();
  }
  
  public void adjustmentValueChanged(AdjustmentEvent e)
  {
    setTopRow(e.getValue());
  }
  
  // Painting and layout
  public Dimension getPreferredSize()
  {
    int width = bar.getPreferredSize().width;
    for (int i = 0; i < colWidths.length; i++)
      width += colWidths[i];
    return new Dimension(width, headHeight + 17 * rowHeight);
  }
  
  public void doLayout()
  {
    Dimension size = getSize();
    int width = bar.getPreferredSize().width;
    bar.setBounds(size.width - width, 0, width, size.height);
    updateBar();
    // More or fewer rows are in view.
    EventQueue.invokeLater(new Runnable() { public void run() { onTopRowChanged(topRow); } });
  }
  
  public void addNotify()
  {
    super.addNotify();
    if (!fInitialized)
    {
      fInitialized = true;
      gridInitialUpdate();
    }
  }
  
  public void update(Graphics g)
  {
    paint(g);
  }
  
  public synchronized void paint(Graphics g)
  {
    FontMetrics fm = g.getFontMetrics();
    int x = 0, y = 0;
    int last = getLastVisibleRow();
    for (int row = 0; row <= last; row = (row == 0) ? topRow : row + 1)
    {
      int height = (row == 0) ? headHeight : rowHeight;
      x = 0;
      for (int col = 0; col < colWidths.length; x += colWidths[col++])
      {
        GXStyle style = composed(row, col);
        int width = colWidths[col];
        Color bg = style.getBackground() != null ? style.getBackground() : Color.white;
        if ((row > 0 && row >= selTop && row <= selBottom) ||
          (fMarkCurCol && row == 0 && col == curCol))
          bg = bg.darker();
        g.setColor(bg);
        g.fillRect(x, y, width, height);
        g.setColor(gridLineColor);
        g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        if (style.getValue() != null)
        {
          Graphics cell = g.create(x + 3, y, width - 6, height);
          cell.setColor(Color.black);
          cell.drawString(style.getValue(), 0, (height + fm.getAscent() - fm.getDescent()) / 2);
          cell.dispose();
        }
        if (row == curRow && col == curCol)
        {
          g.setColor(Color.black);
          g.drawRect(x, y, width - 2, height - 2);
          g.drawRect(x + 1, y + 1, width - 4, height - 4);
        }
      }
      y += height;
    }
    
    // Clear what the cells do not cover.
    g.setColor(getBackground());
    g.fillRect(x, 0, getSize().width - x, getSize().height);
    g.fillRect(0, y, x, getSize().height - y);
    if (fBorder)
    {
      g.setColor(Color.black);
      g.drawRect(0, 0, x - 1, y - 1);
    }
  }
  
  // Events
  protected void processMouseEvent(MouseEvent e)
  {
    super.processMouseEvent(e);
    if (e.getID() == MouseEvent.MOUSE_PRESSED)
      mousePressed(e);
    else if (e.getID() == MouseEvent.MOUSE_RELEASED && m_nDraggingState != 0)
    {
      if (m_nDraggingState == DRAG_COL)
        onTrackColWidthEnd(dragIndex, colWidths[dragIndex]);
      m_nDraggingState = 0;
    }
  }
  
  protected void processMouseMotionEvent(MouseEvent e)
  {
    super.processMouseMotionEvent(e);
    if (e.getID() != MouseEvent.MOUSE_DRAGGED || m_nDraggingState == 0)
      return;
    if (m_nDraggingState == DRAG_COL)
    {
      int width = e.getX() - cellBounds(0, dragIndex).x;
      if (onTrackColWidth(width))
        colWidths[dragIndex] = width;
    }
    else
    {
      int height = e.getY() - cellBounds(dragIndex, 0).y;
      if (onTrackRowHeight(height))
        rowHeight = height;
    }
    repaint();
  }
  
  protected void processKeyEvent(KeyEvent e)
  {
    if (e.getID() == KeyEvent.KEY_PRESSED && keyDown(e, e.getKeyCode()))
      e.consume();
    super.processKeyEvent(e);
  }
  
  protected void processFocusEvent(FocusEvent e)
  {
    if (fProcessFocus)
    {
      super.processFocusEvent(e);
      repaint();
    }
  }
  
  // Helpers
  private void mousePressed(MouseEvent e)
  {
    // Consumed, so that the peer does not take the focus from the editor.
    e.consume();
    deactiveCurrentCell();
    requestFocus();
    
    int row = e.getY() < headHeight ? 0 : topRow + (e.getY() - headHeight) / rowHeight;
    int col = 0, x = colWidths.length > 0 ? colWidths[0] : 0;
    while (col < colWidths.length - 1 && e.getX() >= x)
      x += colWidths[++col];
    if (row >= rows.size() || e.getX() >= x)
      return;
    
    Rectangle cell = cellBounds(row, col);
    if (row == 0 && e.getX() >= x - GRAB)
      startDrag(DRAG_COL, col);
    else if (col == 0 && row > 0 && e.getY() >= cell.y + cell.height - GRAB)
      startDrag(DRAG_ROW, row);
    else if (col == 0 && row > 0 && selectionMode == 1)
    {
      // A row heading selects its row; with Shift, the rows up to the last one clicked.
      if (!e.isShiftDown() || selTop == 0)
        anchor = row;
      selTop = Math.min(anchor, row);
      selBottom = Math.max(anchor, row);
      repaint();
    }
    else if (col > 0)
      moveTo(row, col, true);
  }
  
  private void startDrag(int state, int index)
  {
    m_nDraggingState = state;
    dragIndex = index;
  }
  
  private void moveTo(int row, int col, boolean fFocus)
  {
    if (!canSelectCurrentCell(false, row, col, row, col))
      return;
    deactiveCurrentCell();
    curRow = row;
    curCol = col;
    int shown = visibleRows();
    if (row < topRow)
      setTopRow(row);
    else if (row >= topRow + shown)
      setTopRow(row - shown + 1);
    onCurrentCellChanged(row, col);
    
    GXStyle style = composed(row, col);
    Component ctrl = style.getControl();
    if (!style.getReadOnly() && (ctrl instanceof GXTextField || ctrl instanceof GXComboBox))
    {
      if (ctrl.getParent() != this)
        add(ctrl);
      active = ctrl;
      ctrl.setBounds(cellBounds(row, col));
      if (ctrl instanceof GXTextField)
        ((GXTextField)ctrl).onInitGXControl(style, (GXTextField)ctrl);
      else
        ((GXComboBox)ctrl).init(style);
      ctrl.setVisible(true);
      if (fFocus)
        ctrl.requestFocus();
    }
    repaint();
  }
  
  private void setTopRow(int row)
  {
    if (row == topRow)
      return;
    deactiveCurrentCell();
    topRow = row;
    bar.setValue(row);
    onTopRowChanged(row);
    repaint();
  }
  
  private void updateBar()
  {
    int shown = visibleRows();
    topRow = Math.min(topRow, Math.max(1, rows.size() - shown));
    bar.setValues(topRow, shown, 1, rows.size());
  }
  
  private int visibleRows()
  {
    return Math.max(1, (getSize().height - headHeight) / rowHeight);
  }
  
  private Rectangle cellBounds(int row, int col)
  {
    int x = 0;
    for (int i = 0; i < col; i++)
      x += colWidths[i];
    int y = (row == 0) ? 0 : headHeight + (row - topRow) * rowHeight;
    return new Rectangle(x, y, colWidths[col], (row == 0) ? headHeight : rowHeight);
  }
  
  private Row row(int row)
  {
    return (Row)rows.elementAt(row);
  }
  
  private GXStyle own(int row, int col)
  {
    Vector cells = row(row).cells;
    if (cells.size() <= col)
      cells.setSize(col + 1);
    if (cells.elementAt(col) == null)
      cells.setElementAt(new GXStyle(), col);
    return (GXStyle)cells.elementAt(col);
  }
  
  // The cell's own attributes, else its row's, else its column's.
  private synchronized GXStyle composed(int row, int col)
  {
    GXStyle style = new GXStyle();
    style.put(own(row, col), false);
    style.put(row(row).style, false);
    style.put(colStyles[col], false);
    return style;
  }
}
