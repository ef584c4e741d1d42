/*
 * Encrypts strings with DES under a key taken from the raw bytes of a pass phrase, appending one
 * or two zero bytes first and returning the result as hex; decrypt reverses the hex and cipher
 * steps. The constructor fills static cipher and key fields that the one-argument encrypt relies
 * on. That method therefore needs a constructor call first, and all instances share whichever key
 * was set last. The two-argument methods build their own cipher and key on every call and use no
 * shared state.
 */
package com.taltelin.g2smp.common;

import com.taltelin.smn.conn.DataBridge;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class InfoDesEncrypter     
{     
    private static int ITERATIONS = 1000;
    private static Cipher dcipher = null;
	private static Cipher cipher = null;
    
    private static SecretKeySpec secretKey;
    
    // Creates the shared DES cipher and key from the given pass phrase.
    public InfoDesEncrypter(String passPhrase) {
    	try{
			cipher = Cipher.getInstance("DES");
			// getBytes uses the platform default charset. DES needs at least 8 key bytes, but a
			// shorter phrase is only rejected when init runs, not here.
			secretKey = new SecretKeySpec(passPhrase.getBytes(), "DES");  
		}catch (NoSuchAlgorithmException nsae) {
	        nsae.printStackTrace();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
    }     
        
    /*
     * Encrypts plaintext with the shared key and returns it as a hex string
     */    
    public String encrypt(String plaintext) throws Exception{     
        // If the constructor failed or was never called, cipher is null and this line throws
        // NullPointerException.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);     
        byte [] cText = plaintext.getBytes();
        byte [] cText2;
        // two extra zero bytes if length is 7, 15 or 23, otherwise one
        if (cText.length == 7 || cText.length == 15 || cText.length == 23)
        	cText2 = new byte[cText.length + 2];
        else
        	cText2 = new byte[cText.length + 1];
        // copy to new array before encrypt
        for (int i=0; i<cText.length; i++)
        {
        	cText2[i] = cText[i];
        }
        if (cText.length == 7 || cText.length == 15 || cText.length == 23)
        {
        	cText2[cText2.length - 1] = (byte)0;
        	cText2[cText2.length - 2] = (byte)0;
        }
        else
        	cText2[cText2.length - 1] = (byte)0;
        
       
        // The output length is a multiple of 8 bytes, so the hex string is a multiple of 16
        // characters.
        byte [] cipherText = cipher.doFinal(cText2); 
        
        return ByteStringConverter.bytesToHexStr(cipherText);
    } 
    
    /*
     * Encrypts plaintext with the given key and returns it as a hex string
     */    
    public String encrypt(String plaintext, String key) throws Exception{     
       	// These locals shadow the static fields, so this call leaves the shared cipher and key
       	// unchanged.
       	Cipher cipher = Cipher.getInstance("DES");
    	SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "DES");  

        cipher.init(Cipher.ENCRYPT_MODE, secretKey);     
        byte [] cText = plaintext.getBytes();
        byte [] cText2;
        
        // two extra zero bytes if length is 7, 15 or 23, otherwise one
        if (cText.length == 7 || cText.length == 15 || cText.length == 23)
        	cText2 = new byte[cText.length + 2];
        else
        	cText2 = new byte[cText.length + 1];
        // copy to new array before encrypt
        for (int i=0; i<cText.length; i++)
        {
        	cText2[i] = cText[i];
        }
        if (cText.length == 7 || cText.length == 15 || cText.length == 23)
        {
        	cText2[cText2.length - 1] = (byte)0;
        	cText2[cText2.length - 2] = (byte)0;
        }
        else
        	cText2[cText2.length - 1] = (byte)0;
        
       
        byte [] cipherText = cipher.doFinal(cText2); 
        
        return ByteStringConverter.bytesToHexStr(cipherText);
    } 

    /*
     * Decrypts the hex string ctext with the given key
     */    
    public String decrypt(String ctext, String key) throws Exception{     
       	Cipher cipher = Cipher.getInstance("DES");
    	SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "DES");  
		// The ciphertext is logged only in debug mode, and writeLog repeats the same check.
		if(DataBridge.debugMode) {
			writeLog("decrypt: ctext: " + ctext + ", length: " + ctext.length());
		}
        cipher.init(Cipher.DECRYPT_MODE, secretKey);     
        
        // The hex must decode to a whole number of 8-byte blocks, or doFinal throws.
        byte [] cipherText = ByteStringConverter.hexStrToBytes(ctext);
        
        byte [] dText = cipher.doFinal(cipherText);
        
        // The appended zero bytes are not removed, so text made by encrypt comes back ending in
        // one or two NUL characters. The bytes are decoded with the platform default charset.
        return new String(dText);     
    } 

   	public static void main(String args[]){
   	}

	protected static void writeLog(String slog) {
		slog = "["+ DataBridge.getFormattedTime() +"]["+Thread.currentThread().getName() + "\t][InfoDesEncrypter] " + slog;  	
		if(DataBridge.debugMode) {
			System.out.println(slog);
		}
	}
}
