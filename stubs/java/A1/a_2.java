/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package A1;

/** com.google.android.gms.ads.AdError(code, message, domain, cause). */
public class a_2 {
    private final int code;
    private final String message;
    private final String domain;
    private final a_2 cause;

    public a_2(int code, String message, String domain, a_2 cause) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "{ \"Code\": " + code + ", \"Message\": \"" + message + "\", \"Domain\": \"" + domain
                + "\", \"Cause\": " + (cause == null ? "null" : cause.toString()) + " }";
    }
}
