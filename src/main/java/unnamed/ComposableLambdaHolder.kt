package unnamed

internal object ComposableLambdaHolder{
   /**
    * Kept in a singleton, so every use shares this one instance.
    */
   val LAMBDA_CACHE= fs2(210148896, false, { composer: q23, changed: Int ->
       // skips the group when nothing changed
       if (!composer.o(changed and 1, (changed and 3) != 2)) {
           composer.D()
       }
   })
}
