/*
 * Declares an empty utility class with no members or behaviour.
 */
package cn.calnevan.asean.util;

public class AssetsUtil {
}
