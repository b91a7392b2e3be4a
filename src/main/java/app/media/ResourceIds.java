/*
 * Declares only two static int arrays: themeAttrs with four ascending values and styleAttrs with
 * eleven consecutive ones.
 */
package app.media;

public abstract class ResourceIds {
   public static final int[] themeAttrs = new int[]{2130968738, 2130968825, 2130969101, 2130969763};
   public static final int[] styleAttrs = new int[]{2130969875, 2130969876, 2130969877, 2130969878, 2130969879, 2130969880, 2130969881, 2130969882, 2130969883, 2130969884, 2130969885};
}
