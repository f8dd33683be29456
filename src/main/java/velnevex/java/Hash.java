/*
 * Hashes text with MessageDigest and returns the digest as lowercase hex. The four public methods
 * differ only in the algorithm name and in the fixed error text each one returns, instead of
 * throwing, when hashing fails.
 */
package velnevex.java;

import java.security.MessageDigest;

public class Hash {

    public static String md5(String txtToHash) {
        String hash = "Hash::MD5 [Exception Error]";

        try {
            hash = hashText("MD5", txtToHash);
        } catch (Exception e) {
            // do nothing
        }

        return hash;
    }

    public static String sha1(String txtToHash) {
        String hash = "Hash::SHA-1 [Exception Error]";

        try {
            hash = hashText("SHA-1", txtToHash);
        } catch (Exception e) {
            // do nothing
        }

        return hash;
    }

    public static String sha256(String txtToHash) {
        String hash = "Hash::SHA-256 [Exception Error]";

        try {
            hash = hashText("SHA-256", txtToHash);
        } catch (Exception e) {
            // do nothing
        }

        return hash;
    }

    public static String sha512(String txtToHash) {
        String hash = "Hash::SHA-512 [Exception Error]";

        try {
            hash = hashText("SHA-512", txtToHash);
        } catch (Exception e) {
            // do nothing
        }

        return hash;
    }

    private static String hashText(String type, String textToHash) throws Exception {
        MessageDigest mesDig = MessageDigest.getInstance(type);
        // getBytes uses the platform default charset, so non-ASCII text can hash differently on
        // devices with different defaults.
        mesDig.update(textToHash.getBytes());
        byte[] data = mesDig.digest();
        return convertByteToHex(data);
    }

    private static String convertByteToHex(byte[] data) {
        StringBuilder hexData = new StringBuilder();
        for (byte aData : data) {
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1, which
            // zero-pads each byte: 0x0a gives 266, then "10a", then "0a".
            hexData.append(Integer.toString((aData & 0xff) + 0x100, 16).substring(1));
        }
        return hexData.toString();
    }


}
