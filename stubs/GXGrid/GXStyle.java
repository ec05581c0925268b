// Stand-in for the GXGrid grid library, which no registry serves: a cell's look. Each attribute
// is either set or unset (null).
package GXGrid;

import java.awt.Color;
import java.awt.Component;

public class GXStyle
{
  private static final int VALUE = 0, READ_ONLY = 1, BACKGROUND = 2, CONTROL = 3, CHOICE = 4,
    DATA = 5;
  Object[] attrs = new Object[6];
  
  public void setValue(String value) { attrs[VALUE] = value; }
  public void setValue(String value, boolean unused) { setValue(value); }
  public String getValue() { return (String)attrs[VALUE]; }
  public boolean getIncludeValue() { return attrs[VALUE] != null; }
  public void setReadOnly(boolean readOnly) { attrs[READ_ONLY] = Boolean.valueOf(readOnly); }
  public boolean getReadOnly() { return Boolean.TRUE.equals(attrs[READ_ONLY]); }
  public void setBackground(Color color) { attrs[BACKGROUND] = color; }
  Color getBackground() { return (Color)attrs[BACKGROUND]; }
  public void setControl(Component control) { attrs[CONTROL] = control; }
  Component getControl() { return (Component)attrs[CONTROL]; }
  public void setChoice(String choices) { attrs[CHOICE] = choices; }
  String getChoice() { return (String)attrs[CHOICE]; }
  public void setData(Object data) { attrs[DATA] = data; }
  public Object getData() { return attrs[DATA]; }
  
  // Takes the attributes that style has set: all of them, or only those unset here.
  void put(GXStyle style, boolean override)
  {
    for (int i = 0; i < attrs.length; i++)
      if (style.attrs[i] != null && (override || attrs[i] == null))
        attrs[i] = style.attrs[i];
  }
  
  // Unsets the attributes that style has set.
  void remove(GXStyle style)
  {
    for (int i = 0; i < attrs.length; i++)
      if (style.attrs[i] != null)
        attrs[i] = null;
  }
}
