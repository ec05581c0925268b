// Stand-in for the PLC communication library, which no registry serves: what MonitorNumber and
// SetNumber share.
package com.prinofen.factorycast;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class NumberRef
{
  CommBeanSupport plc;
  PropertyChangeSupport changes = new PropertyChangeSupport(this);
  volatile int status;
  private volatile String address;
  private volatile short datatype;
  
  NumberRef(CommBeanSupport plc)
  {
    this.plc = plc;
  }
  
  public String getAddress() { return address; }
  public void setAddress(String address) { this.address = address; }
  public short getDatatype() { return datatype; }
  public void setDatatype(short datatype) { this.datatype = datatype; }
  public int getStatus() { return status; }
  
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    changes.addPropertyChangeListener(listener);
  }
}
