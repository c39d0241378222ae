/*
 * Tests UpdateManager.compareVersion on an instance with a null context, empty strings and no-op
 * showdown and cencel. It returns true only when the first version is greater.
 */
package cn.calnevan.asean.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UpdateManagerTest {

    private final UpdateManager manager = new UpdateManager(null, "", "") {
        @Override
        public void showdown() {
        }

        @Override
        public void cencel() {
        }
    };

    @Test
    public void onlyANewerServerVersionCounts() {
        assertTrue(manager.compareVersion("2", "1"));
        // Parts compare as numbers, since 10 beats 9, and a missing part acts as 0: "1.0" equals
        // "1", while "1.0.1" exceeds it.
        assertTrue(manager.compareVersion("1.10", "1.9"));
        assertTrue(manager.compareVersion("1.0.1", "1"));
        assertFalse(manager.compareVersion("1", "1"));
        assertFalse(manager.compareVersion("1.0", "1"));
        assertFalse(manager.compareVersion("9", "10"));
    }
}
