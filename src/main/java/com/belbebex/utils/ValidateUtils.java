/*
 * Checks on text input: blankness, email form and password length.
 */
package com.belbebex.utils;

import android.util.Patterns;
import android.widget.EditText;

public class ValidateUtils {

    public static boolean isEmpty(EditText editText) {
        // Trims first, so "   " counts as empty.
        return editText.getText().toString().trim().isEmpty();
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPassword(String password) {
        // Counts characters without trimming: "abc12" fails and "abc123" passes.
        return password.length() >= 6;
    }
}
