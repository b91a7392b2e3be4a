/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package G1;

import com.google.android.gms.internal.ads.U7;

/** Flag store (zzba): d = the instance, c.a(flag) = the flag's value (always its default here). */
public final class r_2 {
    public static final r_2 d = new r_2();

    public final Flags c = new Flags();

    private r_2() {}

    public static final class Flags {
        public Object a(U7 flag) {
            return flag.t();
        }
    }
}
