/*
 * Converts a number string from one Numeral base to another through a double value.
 */
package velnevex.java;

public class Converter {

    /**
     * Source digits are summed as index times base power, starting from the right. The value is
     * then split into target digits by modulo and division, least significant first, and the
     * result is reversed. Example: "ff" from SYS16 to SYS2 is 15 + 15×16 = 255, which gives
     * "11111111". Zero yields the target base's first digit, which is "A" for SYS32. Results are
     * exact only up to 2^53.
     */
    public String numeral(String number, Numeral from, Numeral to) {
        if (from == Numeral.SYS16) number = number.toLowerCase();
        if (from == Numeral.SYS32) number = number.toUpperCase();

        if(from != to) {
            int fromSys = from.system();
            int toSys = to.system();

            double n = 0;
            String result = "";

            if (from == Numeral.SYS10) {
                n = Double.valueOf(number);
            } else {
                String chars = Numeral.getBase(fromSys);
                double potencia = 0;
                int i = number.length()-1;
                while (i >= 0) {
                    n += chars.indexOf(number.charAt(i)) * (Math.pow(fromSys, potencia));
                    i--;
                    potencia++;
                }
            }

            String finalString = Numeral.getBase(toSys);

            while (n != 0) {
                result += finalString.charAt((int) (n % toSys));
                n = (n - n % toSys) / toSys;
            }

            if(result.isEmpty()) {
                result += finalString.charAt(0);
            }
            number = new StringBuffer(result).reverse().toString();
        }
        return number;
    }


}
