package exceptions;

/**
 * Thrown when the audio output hardware or its output line cannot be used.
 */
public final class AudioException extends Exception {

    /**
     * Creates the exception with the specified message.
     *
     * @param message The description of the failure
     */
    public AudioException(String message) {
        super(message);
    }
}
