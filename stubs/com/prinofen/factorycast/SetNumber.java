// Stand-in for the PLC communication library, which no registry serves: writes a number to the
// PLC.
package com.prinofen.factorycast;

public class SetNumber extends NumberRef
{
  private Number value;
  
  public SetNumber(CommBeanSupport server)
  {
    super(server);
  }
  
  public void setValue(Number value)
  {
    this.value = value;
  }
  
  public void sendValues()
  {
    status = plc.write(getAddress(), value, getDatatype());
  }
}
