/*
 * Lists the supported bases and supplies each base's digit alphabet, which Converter indexes to
 * read and write digits.
 */
package velnevex.java;

public enum Numeral {

    SYS2(2),
    SYS8(8),
    SYS10(10),
    SYS16(16),
    SYS32(32),
    SYS64(64);

    // declaring private variable for getting values
    private final int system;

    // getter method
    public int system() {
        return this.system;
    }

    private Numeral(int system) {
        this.system = system;
    }

    /**
     * Returns the digit characters in value order, so a character's index is its digit value.
     * SYS32 and SYS64 put letters before digits, so their zero is "A". Any other base number
     * returns an empty string.
     */
    public static String getBase(int of) {
        String base = "";
        switch (of) {
            case 2:
                base = "01";
                break;
            case 8:
                base = "01234567";
                break;
            case 10:
                base = "0123456789";
                break;
            case 16:
                base = "0123456789abcdef";
                break;
            case 32:
                base = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
                break;
            case 64:
                base = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
                break;
        }
        return base;
    }

}
