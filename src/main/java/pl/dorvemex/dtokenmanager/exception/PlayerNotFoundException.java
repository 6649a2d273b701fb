/*
 * Checked exception with no message or fields; only its type tells the condition.
 */
package pl.dorvemex.dtokenmanager.exception;

public class PlayerNotFoundException extends Exception {
}
