/*
 * Checks user input with regular expressions: character classes and a coloured strength label for
 * passwords, email format, and phone numbers after normalizePhone strips a leading plus and any
 * hyphens. isValidNumber and isValidMobileNumber normalize first and then match a full pattern, so
 * other formatting characters such as spaces or brackets make a number fail.
 */
package app.utils;

import com.evberen.ottsdk.utils.OttLog;

import common.Logger2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {
    /**
     * matches() must cover the whole input, so the surrounding .* turn each pattern into a
     * contains test. Since . does not cross line breaks, multi-line input fails these patterns.
     */
    public static final Pattern upperCasePattern = Pattern.compile(".*[A-Z]{1,}.*");
    public static final Pattern lowerCasePattern = Pattern.compile(".*[a-z]{1,}.*");
    public static final Pattern digitPattern = Pattern.compile(".*[\\d]{1,}.*");
    public static final Pattern specialCharPattern = Pattern.compile(".*[^A-Za-z0-9 ].*");
    public static int minStrengthScore = 2;

    /**
     * Scores one point for each character class present. Moderate needs a length of 6 to 14 and a
     * score exactly equal to minStrengthScore; Weak is a lower score or fewer than 6 characters;
     * anything else is Strong. Example: "abcdef12" scores 2 at length 8 and is Moderate, "abc12"
     * is Weak on length, and "Abcdef12" scores 3 and is Strong. A null password throws.
     */
    public static String getPasswordStrengthHtml(String s) {
        int score = 0;
        if (hasUpperCase(s)) score++;
        if (hasLowerCase(s)) score++;
        if (hasDigit(s)) score++;
        if (hasSpecialChar(s)) score++;

        OttLog.error("final ", score + " ");

        // Colour the strength label by character-class score and length
        String userFriendlyName = "Password Strength";
        String plainText = userFriendlyName + ": <font color=#39C16C>Strong</font>";
        if (s.length() >= 6 && s.length() < 15 && score == minStrengthScore) {
            // Return moderate strength if conditions match
            plainText = userFriendlyName + ": <font color=#F7A61E>Moderate</font>";
        } else if (score < minStrengthScore || s.length() < 6) {
            // Return weak strength if conditions match
            plainText = userFriendlyName + ": <font color=#EC5840>Weak</font>";
        }

        return plainText;
    }

    public static boolean hasUpperCase(CharSequence s) {
        return upperCasePattern.matcher(s).matches();
    }

    public static boolean hasDigit(CharSequence s) {
        return digitPattern.matcher(s).matches();
    }

    public static boolean hasLowerCase(CharSequence s) {
        return lowerCasePattern.matcher(s).matches();
    }

    public static boolean hasSpecialChar(CharSequence s) {
        return specialCharPattern.matcher(s).matches();
    }

    /**
     * Example: " +91-98" does not start with "+" because of the leading space, so only the hyphen
     * is removed and trimming yields "+9198". Spaces inside the number are kept.
     */
    public static String normalizePhone(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.startsWith("+")) {
            phone = phone.substring(1, phone.length());
        }
        if (phone.contains("-")) {
            phone = phone.replace("-", "");
        }
        return phone.trim();
    }

    /**
     * The empty string returns false because + needs at least one digit, and null throws.
     */
    public static final boolean isDigitsOnly(final String input) {
        return Pattern.compile("[0-9]+").matcher(input).matches();
    }

    public static final boolean isValidEmail(final String input) {
        return Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")
                .matcher(input.trim()).matches();
    }

    // Validates a phone number of 6 to 18 digits that does not start with 0.
    public static boolean isValidNumber(String number) {
        boolean valid = false;
        if (number == null) return false;
        number = normalizePhone(number);
        Pattern p = Pattern.compile("^[1-9][0-9]{5,17}$");
        Matcher m = p.matcher(number);
        boolean matches = m.matches();
        Logger2.debug("isnumber", "++++++++++++" + matches);
        if (number != null && matches) {
            valid = true;
        }
        return valid;
    }

    // Validates a mobile number of exactly 10 digits that does not start with 0.
    public static boolean isValidMobileNumber(String number) {
        boolean valid = false;
        if (number == null) return false;
        number = normalizePhone(number);
        // Example: "98765-43210" normalizes to ten digits starting with 9 and passes, while
        // "0987654321" fails on its leading 0.
        Pattern p = Pattern.compile("^[1-9][0-9]{9}$");
        Matcher m = p.matcher(number);
        boolean matches = m.matches();
        Logger2.debug("isnumber", "++++++++++++" + matches);
        if (number != null && matches) {
            valid = true;
        }
        return valid;
    }

    // Without a regex every input passes; otherwise the normalized input needs at least 14 characters and a match.
    public static final boolean isValidByRegex(final String input, String regex) {
        boolean valid = true;
        if (regex != null && regex.trim().length() >= 1) {
            if (input == null) return false;
            String phoneNumber = normalizePhone(input);
            // Example: regex "[0-9]+" with input "+1-234" normalizes to "1234", which matches but
            // is under 14 characters, so the result is false. An invalid regex throws
            // PatternSyntaxException.
            boolean matches = Pattern.compile(regex)
                    .matcher(phoneNumber).matches();
            if (phoneNumber == null || phoneNumber.length() < 14 || !matches)
                valid = false;
        }

        return valid;
    }
}
