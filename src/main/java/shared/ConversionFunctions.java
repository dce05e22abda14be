package shared;

import java.util.Locale;

/**
 * Hex helpers for the Bluetooth devices' frames and unit conversions for the profile.
 */
public class ConversionFunctions {

    private static final float KG_PER_LB = 0.45359237f;
    private static final float CM_PER_FT = 30.48f;

    /**
     * Value of a hex string, in either case, e.g. "01F4" gives 500.
     */
    public static int hex2decimal(String hex) {
        return Integer.parseInt(hex.trim(), 16);
    }

    /**
     * Four bits per hex digit, zero-padded, e.g. "0BFF" gives "0000101111111111".
     */
    public static String hexStringToBinaryString(String hex) {
        StringBuilder bin = new StringBuilder();
        for (int i = 0; i < hex.length(); i++) {
            String bits = Integer.toBinaryString(Character.digit(hex.charAt(i), 16));
            for (int j = bits.length(); j < 4; j++) {
                bin.append('0');
            }
            bin.append(bits);
        }
        return bin.toString();
    }

    /**
     * Upper-case hex of value, zero-padded on the left to digits characters, e.g. (180, 2) gives
     * "B4" and (10000, 6) gives "002710".
     */
    public static String DecimalToHexString(int value, int digits) {
        String hex = Integer.toHexString(value).toUpperCase(Locale.US);
        StringBuilder padded = new StringBuilder();
        for (int i = hex.length(); i < digits; i++) {
            padded.append('0');
        }
        return padded.append(hex).toString();
    }

    /**
     * Bytes of a hex string, two digits per byte, e.g. "FE01" gives {0xFE, 0x01}.
     */
    public static byte[] getHexBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Upper-case hex of the bytes with no separator, e.g. {0xFE, 0x01} gives "FE01".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return hex.toString();
    }

    public static float KgToLbs(float kg) {
        return kg / KG_PER_LB;
    }

    public static float LbsToKg(float lbs) {
        return lbs * KG_PER_LB;
    }

    public static float CmToFt(float cm) {
        return cm / CM_PER_FT;
    }

    public static float FtToCm(float ft) {
        return ft * CM_PER_FT;
    }
}
