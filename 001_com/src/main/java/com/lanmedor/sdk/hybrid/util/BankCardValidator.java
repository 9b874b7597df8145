package com.lanmedor.sdk.hybrid.util;

/**
 * Mod-10 (Luhn style) helpers that work on strings of decimal digits.
 */
public class BankCardValidator {

    /**
     * Calculates the checksum for a given number. The last digit of the number is considered the check digit.
     * @param number The number to validate as a string.
     * @return The checksum for the given number
     */
    public static int checkSum(String number) {
        return checkSum(number, true);
    }


    /**
     * Calculates the checksum for a given number. If withCheckDigit is false the last digit of the number is dropped before calculation.
     * That way the checksum can be used to calculate the check digit.
     * @param number The number to calculate the checksum for
     * @param withCheckDigit Flag indicating if the number to calculate the checksum for includes the check digit
     * @return The checksum for the given number
     */

    public static int checkSum(String number, boolean withCheckDigit) {
        // An empty string throws here, because substring(0, -1) is out of range.
        if(!withCheckDigit) {
            number = number.substring(0, number.length() - 1);
        }
        // Doubling starts with the rightmost digit before the check digit, then alternates.
        boolean everySecondOne = !withCheckDigit;
        int sum = 0;

        for (int i = number.length() - 1; i >= 0; --i) {
            // Any non-digit character, including spaces or dashes, throws NumberFormatException.
            int temp = Integer.parseInt(String.valueOf(number.charAt(i)));
            temp = temp * (everySecondOne ? 2 : 1);
            everySecondOne = !everySecondOne;
            temp = sumToSingleDigit(temp);
            sum += temp;
        }

        int checkSum = 0;

        // Example: a sum of 67 gives 3, and a sum of 70 gives 0.
        if ((sum % 10) > 0) {
            checkSum = 10 - (sum % 10);
        }

        return checkSum;
    }

    /**
     * Adds all digits in a number, if the number is 12, the result will be 3.
     * @param value The value to reduce to a single digit
     * @return The sum of the digits of the value
     */
    private static int sumToSingleDigit(int value) {
        if (value < 10) {
            return value;
        }
        // A doubled digit is at most 18, so this reduces it to 1 + 8 = 9.
        return sumToSingleDigit(value/10) + (value%10);
    }


    /**
     * True when the digit sum with every second digit from the right doubled is a multiple of 10.
     * An empty string gives true.
     */
    public static boolean validate(String cardNum)
    {
        int nCheck = 0;
        boolean bEven = false;

        int len = cardNum.length();

        for (int n = len - 1; n >= 0; n--) {
            int nDigit = Integer.parseInt(cardNum.substring(n, n + 1));
            // Example: a doubled 7 gives 14, then 14 - 9 = 5.
            if (bEven && (nDigit *= 2) > 9)
                nDigit -= 9;
            nCheck += nDigit;
            bEven = !bEven;
        }
        return (nCheck % 10) == 0;
    }

}
