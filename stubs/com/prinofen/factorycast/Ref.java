// Stand-in for the PLC communication library, which no registry serves: a reference to a PLC
// address or variable.
package com.prinofen.factorycast;

import java.beans.PropertyChangeListener;

public interface Ref
{
  String getAddress();
  void setAddress(String address);
  short getDatatype();
  int getStatus();
  void addPropertyChangeListener(PropertyChangeListener listener);
}
