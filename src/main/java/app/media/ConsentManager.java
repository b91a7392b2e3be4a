/*
 * Starts the consent flow as soon as it is constructed: it gets the UMP consent information for
 * the activity and requests an update, with ConsentCallbacks as both listeners. Those callbacks
 * and ConsentDismissListener read and write these fields, and they end the flow by invoking
 * callback.
 */
package app.media;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.pellania.musicjoiner.MainActivity;

public final class ConsentManager {
   public final MainActivity activity;
   public final Function0 callback;
   public final ConsentInformation consentInformation;
   /**
    * Set by onConsentFormLoadSuccess and read back there to show the form; it stays null until a
    * form has loaded.
    */
   public ConsentForm consentForm;

   public ConsentManager(MainActivity activity, Function0 callback) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      this.activity = activity;
      this.callback = callback;
      // The request marks the user as not under the age of consent.
      ConsentRequestParameters parameters = (new ConsentRequestParameters.Builder()).setTagForUnderAgeOfConsent(false).build();
      ConsentInformation information = UserMessagingPlatform.getConsentInformation(activity);
      Intrinsics.checkNotNullExpressionValue(information, "getConsentInformation(...)");
      this.consentInformation = information;
      information.requestConsentInfoUpdate(activity, parameters, new ConsentCallbacks(this), new ConsentCallbacks(this));
   }
}
