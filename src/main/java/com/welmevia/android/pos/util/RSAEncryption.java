/*
 * Encrypts a file with RSA through javax.crypto and writes the ciphertext, Base64-encoded, to
 * another file. The public encrypt turns bytes into a PublicKey with getPublicKey, passes it to
 * the private encrypt, which builds a cipher with getEncryptionCipher and encrypts the whole
 * input, and then writes the result. Each step prints its exception and stops rather than
 * throwing, so a failure leaves the output file untouched. fileProcessor runs a file through a
 * cipher keyed by a newly generated key pair.
 */
package com.welmevia.android.pos.util;

import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class RSAEncryption {

    public static final String CIPHER_RSA_WITH_PADDING = "RSA/NONE/OAEPWithSHA256AndMGF1Padding";
    public static final String PROVIDER = "BC";
    /**
     * Base64.DEFAULT wraps encoded output into lines, so the written file contains line breaks.
     */
    public static final int BASE64_FLAG = Base64.DEFAULT;
    public static final String RSA_ALGORITHM = "RSA";

    /**
     * Output is written only when both key parsing and encryption succeed; an existing output file
     * is overwritten.
     */
    public void encrypt(byte[] plain, File inputFile, File outputFile){

        String string = "hello";
        byte[] input = string.getBytes();

        // These Base64 bytes are what getPublicKey parses as the key; if parsing throws, publicKey
        // stays null and the method returns before touching any file.
        byte [] result = Base64.encode(input, BASE64_FLAG);
        PublicKey publicKey=null;
        try {
            publicKey=getPublicKey(result);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        if (publicKey == null) return;
        byte[] cipherText=encrypt(publicKey,inputFile);
        if (cipherText == null) return;
        byte[] cipherTestEncoded = Base64.encode(cipherText, BASE64_FLAG);
        try {
            // try-with-resources closes the stream even when write throws; the outer catches only
            // print the error.
            try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                fos.write(cipherTestEncoded);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the whole file and encrypts it in a single doFinal, so it must fit in one RSA block
     * for the key size. On any listed exception, null is returned instead of
     * throwing.
     */
    private byte[] encrypt(PublicKey key, File inputFile) {
        try {
            Cipher cipher = getEncryptionCipher(key);

            // The buffer is sized from File.length() cast to int, so the file size must fit in an
            // int.
            byte [] inputBytes = new byte[(int) inputFile.length()];
            try (FileInputStream fis = new FileInputStream(inputFile)) {
                fis.read(inputBytes);
            }

            return cipher.doFinal(inputBytes);

        } catch (NoSuchPaddingException | NoSuchAlgorithmException | NoSuchProviderException
                | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * cipherMode goes straight to Cipher.init, such as Cipher.ENCRYPT_MODE; the key is the private
     * half of a 2048-bit pair generated on every call, so each run uses a different key.
     */
    private void fileProcessor(int cipherMode,String key,File inputFile,File outputFile){

            try {
                Key secretKey = new SecretKeySpec(key.getBytes(), RSA_ALGORITHM);
                KeyPairGenerator keyGen = KeyPairGenerator.getInstance(RSA_ALGORITHM);
                keyGen.initialize(2048);
                final KeyPair key1 = keyGen.generateKeyPair();

                Log.e("outppu", "DDDD");
                Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
                cipher.init(cipherMode, key1.getPrivate());

                FileInputStream inputStream = new FileInputStream(inputFile);
                byte[] inputBytes = new byte[(int) inputFile.length()];
                inputStream.read(inputBytes);

                byte[] outputBytes = cipher.doFinal(inputBytes);

                Log.e("outppu", new String(outputBytes)+" SSS");
                FileOutputStream outputStream = new FileOutputStream(outputFile);
                outputStream.write(outputBytes);

                inputStream.close();
                outputStream.close();

            } catch (NoSuchPaddingException | NoSuchAlgorithmException
                    | InvalidKeyException | BadPaddingException
                    | IllegalBlockSizeException | IOException e) {
                e.printStackTrace();
            }
    }

    /**
     * The bare "RSA" name leaves mode and padding to the provider's defaults.
     */
    private Cipher getEncryptionCipher(PublicKey key) throws NoSuchPaddingException,
            NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException {
        final Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher;
    }

    /**
     * Expects DER-encoded X.509 SubjectPublicKeyInfo bytes; anything else makes generatePublic
     * throw InvalidKeySpecException.
     */
    private PublicKey getPublicKey(byte[] publickey)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        final KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        final KeySpec keySpec = new X509EncodedKeySpec(publickey);
        return keyFactory.generatePublic(keySpec);
    }

}
