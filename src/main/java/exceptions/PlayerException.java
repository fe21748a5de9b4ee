package exceptions;

/**
 * Thrown when a player event is asked for a value that its type does not carry.
 */
public final class PlayerException extends Exception {

    /**
     * Creates the exception with the specified message.
     *
     * @param message The description of the failure
     */
    public PlayerException(String message) {
        super(message);
    }
}
