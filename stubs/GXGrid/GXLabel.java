// Stand-in for the GXGrid grid library, which no registry serves: the control of display-only
// cells; the grid never lays it over a cell.
package GXGrid;

import java.awt.Label;

public class GXLabel extends Label
{
  public GXLabel(GXCore1 grid)
  {
  }
}
