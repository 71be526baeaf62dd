package de.torvatec.android.remote.model.security;

import android.os.Build;

import java.io.DataInputStream;
import java.io.FileInputStream;

/**
 * Fix for the weakly seeded pseudo random number generator of Android 4.1 to 4.3 (SDK 16 to 18), which SSL uses.
 */
public final class PRNGFixes
{
	private PRNGFixes()
	{
	}

	/**
	 * Seeds the OpenSSL generator from /dev/urandom on the versions that need it; other versions are left as they are.
	 */
	public static void apply()
	{
		// Only SDK 16 to 18 get seeded. Every other version returns here without touching the
		// generator.
		if (Build.VERSION.SDK_INT < 16 || Build.VERSION.SDK_INT > 18)
		{
			return;
		}
		try (DataInputStream in = new DataInputStream(new FileInputStream("/dev/urandom")))
		{
			byte[] seed = new byte[1024];
			in.readFully(seed);
			Class<?> crypto = Class.forName("org.apache.harmony.xnet.provider.jsse.NativeCrypto");
			crypto.getMethod("RAND_seed", byte[].class).invoke(null, seed);
			crypto.getMethod("RAND_load_file", String.class, long.class).invoke(null, "/dev/urandom", 1024L);
		}
		catch (Exception e)
		{
			// Any failure, including a missing NativeCrypto class or method, ends in an unchecked
			// SecurityException and is never ignored.
			throw new SecurityException("Failed to seed OpenSSL PRNG", e);
		}
	}
}
