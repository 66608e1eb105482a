/*
 * Thin wrapper that passes a string through Kisa_seed_cbc_Util to encrypt or decrypt it.
 */
package com.elvilor.kg_abookn;

import java.io.UnsupportedEncodingException;

public class kisa {
	public String sencrypt(String id) throws UnsupportedEncodingException {
		id=Kisa_seed_cbc_Util.getEncryptCipherText(id);
		
		return id;
	}
	
	public String sdecrypt(String id) throws UnsupportedEncodingException {
		id=Kisa_seed_cbc_Util.getOriginalString3(id);
		return id;
	}
	
	/**
	 * Makes the same call as sdecrypt, so both return identical results.
	 */
	public String sdecryptutf(String id) throws UnsupportedEncodingException {
		id=Kisa_seed_cbc_Util.getOriginalString3(id);
		
		return id;		
	}
	
}
