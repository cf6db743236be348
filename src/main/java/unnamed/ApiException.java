package unnamed;

/**
 * An error that the Dart side receives with its own code and message.
 */
public class ApiException extends RuntimeException {
    public final String code;
    public final String message;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
