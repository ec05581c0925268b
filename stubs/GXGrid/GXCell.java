// Stand-in for the GXGrid grid library, which no registry serves: a cell position.
package GXGrid;

public class GXCell
{
  public int row, col;
  
  public GXCell(int row, int col)
  {
    this.row = row;
    this.col = col;
  }
}
