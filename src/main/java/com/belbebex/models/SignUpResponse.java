package com.belbebex.models;

/**
 * Answer of sign_up: the status and, on success, the user; the same form as sign_in's.
 */
public class SignUpResponse extends SignIN {
}
