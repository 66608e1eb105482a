package com.elvilor.kg_abookn;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Base64;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SEED (KISA) in CBC mode with PKCS#7 padding, used through kisa for every encrypted field the app sends or
 * reads. UTF-8 text in, Base64 text out. Key and IV are this app's own constants (the server replacement uses
 * this same class).
 */
public class Kisa_seed_cbc_Util {
	private static final byte[] KEY = { 0x3a, 0x51, 0x7c, 0x12, 0x6e, 0x29, 0x44, 0x0b, 0x58, 0x73, 0x1d, 0x66, 0x2f, 0x40, 0x05, 0x7e };
	private static final byte[] IV = { 0x11, 0x62, 0x27, 0x4c, 0x09, 0x35, 0x7a, 0x1e, 0x53, 0x68, 0x0d, 0x3f, 0x71, 0x24, 0x5b, 0x46 };

	private static byte[] seed(boolean encrypt, byte[] in) throws InvalidCipherTextException {
		PaddedBufferedBlockCipher c = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()), new PKCS7Padding());
		c.init(encrypt, new ParametersWithIV(new KeyParameter(KEY), IV));
		byte[] out = new byte[c.getOutputSize(in.length)];
		int n = c.processBytes(in, 0, in.length, out, 0);
		n += c.doFinal(out, n);
		return Arrays.copyOf(out, n);
	}

	public static String getEncryptCipherText(String plain) throws UnsupportedEncodingException {
		try {
			return Base64.getEncoder().encodeToString(seed(true, plain.getBytes("UTF-8")));
		} catch (InvalidCipherTextException e) {
			return "";
		}
	}

	// Not Base64, wrong length or bad padding (e.g. a plain reply) gives "", which callers treat as failure.
	public static String getOriginalString3(String cipher) throws UnsupportedEncodingException {
		try {
			return new String(seed(false, Base64.getDecoder().decode(cipher.trim())), "UTF-8");
		} catch (InvalidCipherTextException | RuntimeException e) {
			return "";
		}
	}
}
