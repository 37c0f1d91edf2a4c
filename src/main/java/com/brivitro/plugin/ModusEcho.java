/*
 * A Cordova plugin that routes JavaScript calls by action name to three handlers. One shows a
 * message as an Android toast and echoes it back, one encrypts a password with Triple DES under a
 * key derived from a client id, and one appends a Base64 client id to a payload. Each handler
 * reports exactly once through the callback context, as either a success string or an error
 * message.
 */
package com.brivitro.plugin;

import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class ModusEcho extends CordovaPlugin {
	TelephonyManager telephony = null;

	@Override
	public boolean execute(String action, JSONArray args,CallbackContext callbackContext) throws JSONException {
		if ("echo".equals(action)) {
			echo(args.getString(0), callbackContext);
			return true;
		}
		if ("encryptPassword".equals(action)) {
			this.encryptPassword(args.getString(0), args.getString(1), callbackContext);
			return true;
		}
        if ("base64Encode".equals(action)) {
            this.base64Encode(args.getString(0),args.getString(1),callbackContext);
            return true;
        }
		else {
			return false;

		}

	}

	private void echo(String message, CallbackContext callbackContext) {
		if (message == null || message.length() == 0) {
			callbackContext.error("Empty message!");
		} else {
			// Shows the text on the web view's context, then returns that same text to JavaScript.
			Toast.makeText(webView.getContext(), message, Toast.LENGTH_LONG).show();
			callbackContext.success(message); // Thread-safe.
		}
	}
    // Returns "<payload>||<base64 of clientId>".
    private void base64Encode(String clientId, String payload, CallbackContext callbackContext) {
        String userpass = payload + "||";

        try {
            // getBytes uses the platform default charset. For example, clientId "abc" encodes to
            // "YWJj", so payload "p" yields "p||YWJj".
            userpass = userpass + new String(Base64.encodeBase64(clientId.getBytes()));

        } catch(Exception ex){
            callbackContext.error("Exception in base64Encode ::::" + ex);
            return;
        }

        callbackContext.success(userpass);
    }


	private void encryptPassword(String clientId, String password,CallbackContext callbackContext) {
		byte[] key1 = null;
		String cipher64;
		if (clientId == null || clientId.length() == 0) {
			callbackContext.error("Empty message!");
			return;
		} else {
		
		    if (password == null || password.length() == 0) {
		      callbackContext.error("Empty Password!");
		      return;
		    } else {

		      try {
		        MessageDigest md = MessageDigest.getInstance("SHA-512");
		        // SHA-512 always yields 64 bytes, so truncating to the 24 a DESede key needs never
		        // pads.
		        byte[] md_out = md.digest(clientId.getBytes()); 
		      
		        // 3DES key: first 24 bytes of the SHA-512 digest of the client id
		        key1 = Arrays.copyOf(md_out, 24); 
		        
		       
		        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");  
		        
		        // CBC with an 8-byte block takes an 8-byte IV.
		        byte[] iv = new byte[8]; 
		        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key1, "DESede"),new IvParameterSpec(iv)); 
		        
		        // PKCS5 padding rounds up to whole 8-byte blocks: a 5-byte password gives 8 bytes,
		        // an 8-byte one gives 16.
		        byte[] cipherText = cipher.doFinal(password.getBytes());
		        
		        
		        
				cipher64 = new String(Base64.encodeBase64(cipherText));
				
		      }
		      catch(Exception ex){
		        
		        callbackContext.error("Exception in encryptPassword ::::" + ex);
		        return;
		      }
	    }


		}
		// cipher64 is assigned on every path reaching here, since each failure path returns first.
		callbackContext.success(cipher64); // Thread-safe.
	}
}
