// Stand-in for the GXGrid grid library, which no registry serves: the text editor that the grid
// lays over the current cell.
package GXGrid;

import java.awt.AWTEvent;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class GXTextField extends TextField implements TextListener
{
  private GXCore1 grid;
  private String initialText = "";
  
  public GXTextField(GXCore1 grid)
  {
    this.grid = grid;
    addTextListener(this);
    enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
  }
  
  public GXCore1 grid()
  {
    return grid;
  }
  
  public void onInitGXControl(GXStyle style, GXTextField ctrl)
  {
    initialText = style.getIncludeValue() ? style.getValue() : "";
    setText(initialText);
    selectAll();
  }
  
  public boolean onCancelEdit()
  {
    return true;
  }
  
  public boolean onValidate()
  {
    return true;
  }
  
  public void textValueChanged(TextEvent e)
  {
  }
  
  public boolean getModify()
  {
    return !getText().equals(initialText);
  }
  
  // The event of setText in onInitGXControl arrives later; it is not a change.
  protected void processTextEvent(TextEvent e)
  {
    if (!getText().equals(initialText))
      super.processTextEvent(e);
  }
}
