/*
 * Declares an empty public class with no fields or methods.
 */
package cn.calnevan.asean;

public class DataBindingInfo {}
