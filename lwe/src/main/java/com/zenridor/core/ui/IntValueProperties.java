package com.zenridor.core.ui;

import java.io.Serializable;

/**
 * Holds an integer value together with its range, increment
 * and the error text associated with it.
 */
public class IntValueProperties implements Serializable {
   /** Unique version ID for serialization. */
   static final long serialVersionUID = -4049353306590025556L;

   /** The minimum value. */
   protected int min;

   /** The maximum value. */
   protected int max;

   /** The amount to increment or decrement by. */
   protected int inc;

   /** The current value. */
   protected int currentValue;

   /** The error key. */
   protected String errorKey;
   
   /** The default error message. */
   protected String defaultErrorText;

   /**
    * Creates the object with the default values.
    */
   public IntValueProperties() {
   }

   /**
    * Creates the object with nondefault values.
    *
    * @param min the minimum value for <code>IntValueProperties</code>
    * @param max the maximum value for <code>IntValueProperties</code>
    * @param inc the increment value for <code>IntValueProperties</code>
    * @param current the default value for <code>IntValueProperties</code>
    * @param errorKey the resource file key for the error text
    * @param defaultErrorText the errorText to use if lookup for the key fails.
    */
   public IntValueProperties(int min, int max, int inc, int current, String errorKey,
      String defaultErrorText) {
      // Values are stored exactly as given. Nothing checks that min <= max, that current lies in
      // range, or that inc is positive.
      setProperties(min, max, inc, current, errorKey, defaultErrorText);
   }

   /**
    * Gets the currentValue value.
    *
    * @return Returns the currentValue.
    */
   public int getCurrentValue() {
      return this.currentValue;
   }

   /**
    * Gets the defaultErrorText value.
    *
    * @return Returns the defaultErrorText.
    */
   public String getDefaultErrorText() {
      return this.defaultErrorText;
   }

   /**
    * Gets the errorKey value.
    *
    * @return Returns the errorKey.
    */
   public String getErrorKey() {
      return this.errorKey;
   }

   /**
    * Gets the inc value.
    *
    * @return Returns the inc.
    */
   public int getInc() {
      return this.inc;
   }

   /**
    * Gets the max value.
    *
    * @return Returns the max.
    */
   public int getMax() {
      return this.max;
   }

   /**
    * Gets the min value.
    *
    * @return Returns the min.
    */
   public int getMin() {
      return this.min;
   }

   /**
    * Sets the currentValue value.
    *
    * @param value The currentValue to set.
    */
   public void setCurrentValue(int value) {
      // Not clamped to min or max.
      this.currentValue = value;
   }

   /**
    * Sets the defaultErrorText value.
    *
    * @param errorText The defaultErrorText to set.
    */
   public void setDefaultErrorText(String errorText) {
      this.defaultErrorText = errorText;
   }

   /**
    * Sets the errorKey value.
    *
    * @param errorKey The errorKey to set.
    */
   public void setErrorKey(String errorKey) {
      this.errorKey = errorKey;
   }

   /**
    * Sets the inc value.
    *
    * @param inc The new increment value to set.
    */
   public void setInc(int inc) {
      this.inc = inc;
   }

   /**
    * Sets the max value.
    *
    * @param max The new max value to set.
    */
   public void setMax(int max) {
      this.max = max;
   }

   /**
    * Sets the min value.
    *
    * @param min The new minimum value to set.
    */
   public void setMin(int min) {
      this.min = min;
   }

   /**
    * Sets the properties of the class.
    *
    * @param min the minimum value for <code>IntValueProperties</code>
    * @param max the maximum value for <code>IntValueProperties</code>
    * @param inc the increment value for <code>IntValueProperties</code>
    * @param current the default value for <code>IntValueProperties</code>
    * @param errorKey the resource file key for the error text
    * @param defaultErrorText the errorText to use if lookup for the key fails.
    */
   public void setProperties(int min, int max, int inc, int current, String errorKey,
      String defaultErrorText) {
      // The no-argument constructor leaves all numbers 0 and both strings null until this method
      // or the setters run. errorKey names the resource text, and defaultErrorText is the fallback
      // when the lookup fails.
      this.min = min;
      this.max = max;      
      this.inc = inc;      
      this.currentValue = current;      
      this.errorKey = errorKey;      
      this.defaultErrorText = defaultErrorText;
   }

   /**
    * Just returns the integer value as a string.
    *
    * @return the string representation of this object.
    */
   public String toString() {
      // Only the current value appears, so a value of 42 gives "42". Range, increment and error
      // text are left out.
      return Integer.toString(getCurrentValue());
   }
}
