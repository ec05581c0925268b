// Stand-in for the PLC communication library, which no registry serves: a reference that the PLC
// reads while it is registered.
package com.prinofen.factorycast;

public interface MonitorRef
{
  boolean isRegistered();
  void register();
  void deregister();
  void setAddress(String address);
  boolean isSubscribed();
}
