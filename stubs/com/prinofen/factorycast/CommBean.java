// Stand-in for the PLC communication library, which no registry serves: the type of a
// communication bean.
package com.prinofen.factorycast;

public interface CommBean
{
}
