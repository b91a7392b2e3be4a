package app.media;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

import app.audio.AudioCopier;

public final class ProcessContinuation extends ContinuationImpl {
   public Ref.ObjectRef state;
   public Object result;
   public int label;
   public final AudioCopier owner;

   public ProcessContinuation(AudioCopier owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   /**
    * Stores the result and sets the sign bit of label before re-entering copyAudio with this object.
    * The other arguments are passed as null.
    */
   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.copyAudio(null, null, null, this);
   }
}
