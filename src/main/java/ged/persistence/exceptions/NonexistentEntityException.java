/*
 * Checked exception for an entity that could not be found, with an optional cause.
 */
package ged.persistence.exceptions;

public class NonexistentEntityException extends Exception {

    public NonexistentEntityException(String message, Throwable cause) {
        super(message, cause);
    }

    public NonexistentEntityException(String message) {
        super(message);
    }
}
