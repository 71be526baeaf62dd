/*
 * Counts CPU cores as the entries under /sys/devices/system/cpu/ accepted by CpuDirectoryFilter,
 * and falls back to 1 on any exception.
 */
package de.torvatec.android.mcv.presenter.util;

import java.io.File;

public class CpuCoreCounter {

    public static int getCpuCount() {
        try {
            return new File("/sys/devices/system/cpu/").listFiles(new CpuDirectoryFilter()).length;
        } catch (Exception e) {
            return 1;
        }
    }

}
