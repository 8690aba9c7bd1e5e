package best.pro.bulbsmash.api;

import java.util.regex.Pattern;

/** Input checks of the register and PAN upload forms. */
public class Validator {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern PAN = Pattern.compile("^[A-Z]{5}[0-9]{4}[A-Z]$");

    /** Letters (and single spaces between words) only, as "Username only contains letters." says. */
    public static boolean isValidUsername(String name) {
        return name != null && name.trim().matches("[A-Za-z]+( [A-Za-z]+)*");
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** 8 to 15 characters with at least one letter and one digit. */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 8 && password.length() <= 15
                && password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }

    /** A PAN (AAAAA9999A) whose fifth letter is the initial of the holder's last name. */
    public static boolean isValid(String pan, String lastName) {
        if (pan == null || lastName == null || lastName.trim().isEmpty()) {
            return false;
        }
        String p = pan.trim().toUpperCase();
        return PAN.matcher(p).matches() && p.charAt(4) == Character.toUpperCase(lastName.trim().charAt(0));
    }
}
