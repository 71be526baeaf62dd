/*
 * Accepts files whose whole name is cpu followed by one or more digits, such as cpu0 or cpu12, but
 * not cpufreq.
 */
package de.torvatec.android.mcv.presenter.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

class CpuDirectoryFilter implements FileFilter {
    private static final Pattern CPU = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File file) {
        return CPU.matcher(file.getName()).matches();
    }
}
