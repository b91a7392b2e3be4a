/*
 * Drives the consent flow for a ConsentManager. After the consent info update succeeds, it loads
 * the form if one is available. After the form loads, it shows the form only while the status is
 * 2. Each failure, and each branch that shows no form, ends by invoking the manager's callback. A
 * shown form hands over to ConsentDismissListener. One class serves as all four listeners, and
 * each instance works only through the shared ConsentManager fields.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentCallbacks implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener {
   public final ConsentManager manager;

   public ConsentCallbacks(ConsentManager manager) {
      super();
      this.manager = manager;
   }

   @Override
   public void onConsentFormLoadFailure(FormError error) {
      ConsentManager manager = this.manager;
      // Throws if this listener was built with a null manager; the same guard opens every method
      // here.
      Intrinsics.checkNotNullParameter(manager, "this$0");
      manager.callback.invoke();
   }

   @Override
   public void onConsentFormLoadSuccess(ConsentForm form) {
      ConsentManager manager = this.manager;
      Intrinsics.checkNotNullParameter(manager, "this$0");
      // Rejects a null form before storing it on the manager, from which it is read back below to
      // be shown.
      Intrinsics.checkNotNull(form);
      manager.consentForm = form;
      ConsentInformation information = manager.consentInformation;
      // consentInformation is assigned in the ConsentManager constructor before the request that
      // leads here starts.
      if (information == null) {
         Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
         throw null;
      }

      // 2 is ConsentStatus.REQUIRED
      if (information.getConsentStatus() == 2) {
         ConsentForm consentForm = manager.consentForm;
         if (consentForm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consentForm");
            throw null;
         }

         ConsentDismissListener listener = new ConsentDismissListener(manager);
         consentForm.show(manager.activity, listener);
      } else {
         // No form is shown, so the flow ends by invoking the callback.
         manager.callback.invoke();
      }

   }

   /**
    * A failed update still ends the flow through the callback.
    */
   @Override
   public void onConsentInfoUpdateFailure(FormError error) {
      ConsentManager manager = this.manager;
      Intrinsics.checkNotNullParameter(manager, "this$0");
      manager.callback.invoke();
   }

   @Override
   public void onConsentInfoUpdateSuccess() {
      ConsentManager manager = this.manager;
      Intrinsics.checkNotNullParameter(manager, "this$0");
      ConsentInformation information = manager.consentInformation;
      if (information == null) {
         Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
         throw null;
      } else {
         if (information.isConsentFormAvailable()) {
            // Fresh instances on the same manager serve as the success and failure listeners of
            // the form load.
            ConsentCallbacks successListener = new ConsentCallbacks(manager);
            ConsentCallbacks failureListener = new ConsentCallbacks(manager);
            UserMessagingPlatform.loadConsentForm(manager.activity, successListener, failureListener);
         } else {
            manager.callback.invoke();
         }

      }
   }
}
