/*
 * Creates composable lambdas through fs2, each with a fixed numeric key and false as the second
 * argument. The two init blocks and the field initializers run in the order written, so the fs2
 * calls go from the first init block, through the three fields, to the last init block. Only
 * summaryLambda, detailLambda and listLambda keep their result; the rest discard it.
 */
package unnamed

object ComposableLambdas {
  // Each block skips its group when the composer reports nothing changed.
  init {
    fs2(20777959, false, { composer: q23, changed: Int ->
      if (!composer.o(changed and 1, (changed and 3) != 2)) {
        composer.D()
      }
    })

    fs2(-212732681, false, { composer: q23, changed: Int ->
      if (!composer.o(changed and 1, (changed and 3) != 2)) {
        composer.D()
      }
    })

    fs2(2086581188, false, { scope: a5g, composer: q23, changed: Int ->
      var dirty = changed
      // If bits 1–2 of changed are unset, they are filled from composer.L(scope): 0b0100 when it
      // returns true, otherwise 0b0010.
      if ((dirty and 0b0110) == 0) {
        dirty = dirty or if (composer.L(scope)) 0b0100 else 0b0010
      }
      // Mask 0x13 keeps bits 0, 1 and 4. With changed 0 and L true, dirty is 4, masked gives 0,
      // not 18, so the argument is true.
      if (composer.o(dirty and 1, (dirty and 0x13) != 18)) {
        // Only bits 1–3 of dirty (mask 0xe) are passed on.
        s4g.b(scope, null, null, composer, dirty and 0xe)
      } else {
        composer.D()
      }
    })

    fs2(10046167, false, { composer: q23, changed: Int ->
      if (!composer.o(changed and 1, (changed and 3) != 2)) {
        composer.D()
      }
    })
  }

  @JvmField
  val summaryLambda = fs2(2069405901, false, { composer: q23, changed: Int ->
    if (!composer.o(changed and 1, (changed and 3) != 2)) {
      composer.D()
    }
  })

  @JvmField
  val detailLambda = fs2(-231850563, false, { composer: q23, changed: Int ->
    if (!composer.o(changed and 1, (changed and 3) != 2)) {
      composer.D()
    }
  })

  @JvmField
  val listLambda = fs2(-147687984, false, { scope: a5g, composer: q23, changed: Int ->
    var dirty = changed
    if ((dirty and 0b0110) == 0) {
      dirty = dirty or if (composer.L(scope)) 0b0100 else 0b0010
    }
    if (composer.o(dirty and 1, (dirty and 0x13) != 18)) {
      s4g.b(scope, null, null, composer, dirty and 0xe)
    } else {
      composer.D()
    }
  })

  init {
    fs2(-900670499, false, { composer: q23, changed: Int ->
      if (!composer.o(changed and 1, (changed and 3) != 2)) {
        composer.D()
      }
    })
  }
}
