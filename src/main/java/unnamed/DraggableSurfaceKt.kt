/*
 * Builds the dirty bitmask from argument checks. When composer.o returns true, it reads a
 * remembered interaction source, turns colors.a and colors.b into value holders through y7g.h,
 * resolves the optional elevation and passes everything to jqg.b. It then stores a gs1 made from
 * the same arguments on the scope from X.
 */
package unnamed

internal fun renderDraggableSurface(
    state: to6,
    modifier: wza,
    elevation: vr1?,
    shape: fof,
    colors: ha4,
    contentPadding: ydc,
    content: fs2,
    parentComposer: q23,
    changed: Int
) {
    val composer = parentComposer.h(-2116133464)
    // Each argument fills a three-bit slot: the lower value when its check is false, double when
    // true. State gives 2 or 4, modifier 16 or 32, and so on up to contentPadding at 33554432 or
    // 67108864.
    val dirty = changed or (if (composer.x(state)) 4 else 2) or (if (composer.L(modifier)) 32 else 16) or
        (if (composer.a(true)) 256 else 128) or (if (composer.L(null)) 2048 else 1024) or
        (if (composer.L(elevation)) 16384 else 8192) or (if (composer.L(shape)) 131072 else 65536) or
        (if (composer.L(null)) 1048576 else 524288) or (if (composer.L(colors)) 8388608 else 4194304) or
        (if (composer.L(contentPadding)) 67108864 else 33554432)
    // The mask keeps bit 0 and each slot's middle bit. The comparison is false only when every
    // middle bit is set and bit 0 is clear, for example when every check is false and changed
    // supplies bit 28.
    if (composer.o(dirty and 1, (0x12492493 and dirty) != 306783378)) {
        composer.w0()
        if ((changed and 1) != 0 && !composer.d0()) {
            composer.D()
        }
        composer.W()
        composer.M(1050689923)
        val remembered = composer.v()
        val interactionSource = (if (remembered === q23.a.a) uga.a(composer) else remembered) as p4b
        composer.V(false)
        val shiftedDirty = dirty shr 6
        composer.M(-2133647540)
        val contentColorState = y7g.h(ll2(colors.b), composer)
        composer.F()
        val semanticsModifier = qef.b(modifier, false, zr1.b)
        composer.M(-655254499)
        val containerColorState = y7g.h(ll2(colors.a), composer)
        composer.F()
        val containerColor = (containerColorState.value as ll2).a
        val contentColor = ll2.c(1.0f, (contentColorState.value as ll2).a)
        // A null elevation makes jqg.b receive 0.0f. Otherwise the value in elevationState.b is
        // read as i35.
        val elevationState: o60?
        if (elevation == null) {
            composer.M(1051096580)
            composer.V(false)
            elevationState = null
        } else {
            composer.M(-243188323)
            elevationState = elevation.a(interactionSource, composer, shiftedDirty and 0x38e)
            composer.V(false)
        }
        jqg.b(
            state, semanticsModifier, true, shape, containerColor, contentColor,
            if (elevationState != null) (elevationState.b.value as i35).a else 0.0f,
            interactionSource, gs2.b(7524271, es1(contentColorState, contentPadding, content), composer), composer,
            (dirty and 0x380) or ((dirty and 0xe) or 0x30000000) or (shiftedDirty and 0x1c00) or (dirty and 0x380000),
            0
        )
    } else {
        composer.D()
    }
    val scope = composer.X()
    if (scope != null) {
        // gs1 receives the caller's changed, not dirty.
        scope.d = gs1(state, modifier, elevation, shape, colors, contentPadding, content, changed)
    }
}
