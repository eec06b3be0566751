/*
 * Adds nothing to UserBase; SessionManager hands it out as the signed-in user.
 */
package com.app.model;

public class User extends UserBase {
}
