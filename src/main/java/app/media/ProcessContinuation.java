package app.media;

import processing.AudioProcessor;

public final class ProcessContinuation extends D3.b_2 {
   public K3.p_2 function;
   public Object result;
   public int label;
   public final AudioProcessor owner;

   public ProcessContinuation(AudioProcessor owner, B3.d_2 completion) {
      super(completion);
      this.owner = owner;
   }

   /**
    * Stores the result and sets the sign bit of label before re-entering process with this object.
    * The other arguments are passed as null.
    */
   @Override
   public final Object j(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.process(null, null, null, this);
   }
}
