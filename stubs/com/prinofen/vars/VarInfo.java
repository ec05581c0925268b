// Stand-in for the PLC communication library, which no registry serves: a PLC variable.
package com.prinofen.vars;

public class VarInfo
{
  private String address;
  private short type;
  private boolean fReadOnly;
  
  VarInfo(String address, short type, boolean fReadOnly)
  {
    this.address = address;
    this.type = type;
    this.fReadOnly = fReadOnly;
  }
  
  public short getDataType() { return type; }
  public boolean isReadOnly() { return fReadOnly; }
  public String getAddress() { return address; }
  
  // 1 when the variable is located at an address.
  public int getSymbolType()
  {
    return (address != null) ? 1 : 0;
  }
}
