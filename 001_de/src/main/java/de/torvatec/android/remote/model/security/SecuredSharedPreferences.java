/*
 * Wraps one private SharedPreferences file so that values are stored AES encrypted and read back
 * decrypted, while the keys stay in plain text. The constructor derives the key from the package
 * name and the device's ANDROID_ID, and each getInstance call derives it again. Editor encrypts on
 * put and getString decrypts. Each stored value is Base64 of a 16-byte IV followed by the
 * ciphertext.
 */
package de.torvatec.android.remote.model.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared preferences whose values are kept AES encrypted, with a key bound to the app and the device
 */
public class SecuredSharedPreferences
{
	private final SharedPreferences mPreferences;
	private final SecretKeySpec mKey;

	@SuppressLint("HardwareIds")
	private SecuredSharedPreferences(Context context)
	{
		mPreferences = context.getSharedPreferences("secured_prefs", Context.MODE_PRIVATE);
		String seed = context.getPackageName() + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try
		{
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
			// Takes the first 16 bytes of the SHA-256 hash, which makes this AES-128.
			mKey = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static SecuredSharedPreferences getInstance(Context context)
	{
		return new SecuredSharedPreferences(context);
	}

	public boolean contains(String key)
	{
		// Checks only that the key exists, so it returns true even for a value that getString
		// cannot decrypt.
		return mPreferences.contains(key);
	}

	/**
	 * @return the decrypted value, or defValue when there is none or it can't be decrypted
	 */
	public String getString(String key, String defValue)
	{
		String stored = mPreferences.getString(key, null);
		if (stored == null)
		{
			return defValue;
		}
		try
		{
			byte[] data = Base64.decode(stored, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// The first 16 bytes are the IV and the rest is the ciphertext, as putString lays them
			// out. Data shorter than 16 bytes makes IvParameterSpec throw
			// IllegalArgumentException, which the catch below handles.
			cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(data, 0, 16));
			return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
		}
		catch (GeneralSecurityException | IllegalArgumentException e)
		{
			return defValue;
		}
	}

	public Editor edit()
	{
		return new Editor(mPreferences.edit());
	}

	/**
	 * Removes all values.
	 */
	public void reset()
	{
		mPreferences.edit().clear().commit();
	}

	public class Editor
	{
		private final SharedPreferences.Editor mEditor;

		Editor(SharedPreferences.Editor editor)
		{
			this.mEditor = editor;
		}

		public Editor putString(String key, String value)
		{
			if (value == null)
			{
				mEditor.remove(key);
				return this;
			}
			try
			{
				byte[] iv = new byte[16];
				// A fresh random IV on every put makes the same value stored twice give different
				// strings. For example, a 3-byte value pads to one 16-byte block, giving 32 bytes
				// in all and 44 Base64 characters.
				new SecureRandom().nextBytes(iv);
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(iv));
				byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
				byte[] data = Arrays.copyOf(iv, iv.length + encrypted.length);
				System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);
				mEditor.putString(key, Base64.encodeToString(data, Base64.NO_WRAP));
			}
			catch (GeneralSecurityException e)
			{
				throw new IllegalStateException(e);
			}
			return this;
		}

		public boolean commit()
		{
			return mEditor.commit();
		}
	}
}
