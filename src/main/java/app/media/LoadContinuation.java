package app.media;

public final class LoadContinuation extends D3.b_2 {
   public K3.n_2 function;
   public Object result;
   public int label;
   public final ImportViewModel owner;

   public LoadContinuation(ImportViewModel owner, B3.d_2 completion) {
      super(completion);
      this.owner = owner;
   }

   /**
    * Stores the result and sets the sign bit of label, then re-enters countCopied with this object
    * and a null first argument.
    */
   @Override
   public final Object j(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.countCopied(null, this);
   }
}
