/*
 * Looks up the window's texts in LiveDataStrBundle, loaded once for the default locale, and fills
 * numbered placeholders with MessageFormat.
 */
package com.prinofen.rde;

import java.text.MessageFormat;
import java.util.ResourceBundle;

//##############################################################################
class LiveDataStrings
{
  // Constants
  //============
  private static final ResourceBundle strings =
    ResourceBundle.getBundle("com.prinofen.rde.LiveDataStrBundle");
  
  
  // Static helpers
  //================
  static String getString(String key)
  {
    // A missing key throws MissingResourceException.
    return strings.getString(key);
  }  // getString
  
  
  static String getFormattedString(String key, Object[] args)
  {
    return MessageFormat.format(getString(key), args);
  }  // getFormattedString
  
}  // LiveDataStrings
