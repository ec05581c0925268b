// Stand-in for the GXGrid grid library, which no registry serves: the list editor that the grid
// lays over the current cell. Choosing an item ends the edit.
package GXGrid;

import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

public class GXComboBox extends Choice implements ItemListener
{
  private GXCore1 grid;
  private String initialItem;
  
  public GXComboBox(GXCore1 grid)
  {
    this.grid = grid;
    addItemListener(this);
  }
  
  void init(GXStyle style)
  {
    removeAll();
    StringTokenizer st = new StringTokenizer(style.getChoice() == null ? "" : style.getChoice(), "\n");
    while (st.hasMoreTokens())
      add(st.nextToken());
    if (style.getValue() != null)
      select(style.getValue());
    initialItem = getSelectedItem();
  }
  
  boolean isModified()
  {
    return getSelectedItem() != null && !getSelectedItem().equals(initialItem);
  }
  
  public void itemStateChanged(ItemEvent e)
  {
    grid.deactiveCurrentCell();
  }
}
