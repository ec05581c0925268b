// Stand-in for the PLC communication library, which no registry serves: a reference that writes
// to the PLC.
package com.prinofen.factorycast;

public interface SetRef
{
  void sendValues();
}
