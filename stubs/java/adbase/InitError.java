/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package adbase;

/** AdError as the mediation callback gets it: code, message, domain; toErrorInfo() = its parcel. */
public class InitError {
    public final int code;
    public final String message;
    public final String domain;

    public InitError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public Object toErrorInfo() {
        return this;
    }
}
