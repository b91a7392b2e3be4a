/*
 * Holds the suspended state of ImportViewModel.countCopied. invokeSuspend stores the resumed
 * result, sets the sign bit of label, and calls countCopied again with this object so that it
 * resumes where it stopped.
 */
package app.media;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class CountCopiedContinuation extends ContinuationImpl {
   public Ref.IntRef count;
   public Object result;
   public int label;
   public final ImportViewModel owner;

   public CountCopiedContinuation(ImportViewModel owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.countCopied(null, this);
   }
}
