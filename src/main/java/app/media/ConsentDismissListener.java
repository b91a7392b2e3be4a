package app.media;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The callback runs on every dismissal, whatever the status. The reload below reaches
 * onConsentFormLoadSuccess, which shows the form again while consent is still required. Otherwise
 * it runs the callback again, so the callback may fire more than once.
 * That is why the form is reloaded only while consent is still required.
 */
public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
   public final ConsentManager manager;

   public ConsentDismissListener(ConsentManager manager) {
      super();
      this.manager = manager;
   }

   @Override
   public final void onConsentFormDismissed(FormError error) {
      ConsentManager manager = this.manager;
      Intrinsics.checkNotNullParameter(manager, "this$0");
      ConsentInformation information = manager.consentInformation;
      if (information == null) {
         Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
         throw null;
      } else {
         int status = information.getConsentStatus();
         Function0 callback = manager.callback;
         // 3 is ConsentStatus.OBTAINED
         if (status == 3) {
            callback.invoke();
         } else {
            callback.invoke();
         }
         // 2 is ConsentStatus.REQUIRED; with consent settled, the callback above has run already.
         if (status != 2) return;

         // load the form again after it was dismissed
         ConsentCallbacks successListener = new ConsentCallbacks(manager);
         ConsentCallbacks failureListener = new ConsentCallbacks(manager);
         UserMessagingPlatform.loadConsentForm(manager.activity, successListener, failureListener);
      }
   }
}
