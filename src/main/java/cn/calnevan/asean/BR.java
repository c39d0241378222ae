/*
 * Declares the single binding-variable id `_all` with value 0.
 */
package cn.calnevan.asean;

public class BR {
  public static final int _all = 0;
}
