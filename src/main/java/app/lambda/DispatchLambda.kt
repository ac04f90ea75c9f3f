/*
 * Runs one of several unrelated bodies through a single three-argument function object. The arity
 * field picks the body: values 0 to 15 each have their own branch, and any other value reaches the
 * final measuring branch, which branch 15 creates with arity 16. Each branch casts captured and
 * the three parameters to the types it needs, so an argument of the wrong type throws
 * ClassCastException. Many branches share one caching pattern on the m2.s_2 argument: read a value
 * with M(), and when it is the sentinel m2.m_2.a or a change check (f, h or d) reports true, build
 * a new value and pass it to k0. Branches 3, 14 and 15 return the value they build, branch 1
 * returns a Boolean, and the others return Unit.
 */
package app.lambda

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.lifecycle.Lifecycle
import app.shared.typography.CustomTypography
import app.shared.typography.TypographyLocals
import app.ui.button.ButtonLabel
import app.ui.compose.MessageState
import app.ui.compose.UiComponentsKt

// Several lambda bodies share this class; `arity` selects which one runs.
class DispatchLambda(
    val arity: Int,
    val captured: Any
) : Function3<Any?, Any?, Any?, Any> {

    /**
     * Always selects branch 5 and stores mutex as captured; the owner argument is not kept.
     */
    constructor(mutex: jq.c_2, owner: jq.b_2) : this(5, mutex)

    /**
     * Dispatches on arity. No branch checks the types of p1 to p3 before casting them, so callers
     * must pass the types that the chosen branch expects.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        return when (arity) {
            0 -> {
                // Branch 0 passes the Throwable in p1 to logger.b; p2 and p3 are ignored.
                val logger = captured as a1.d_2
                val error = p1 as Throwable

                logger.b(error)
                Unit
            }

            1 -> {
                // Branch 1 takes a start, an end and a Boolean flag. It returns true only when it
                // pushes a new selection into the state, and false in every other case.
                val textFieldState = captured as e2.f_2

                var selectionStart = p1 as Int
                var selectionEnd = p2 as Int

                val reversed = p3 as Boolean

                // When reversed is false, both ends go through v0.a before use. When reversed is
                // true, the raw values from p1 and p2 are used unchanged.
                if (!reversed) {
                    selectionStart = textFieldState.v0.a(selectionStart)
                }

                if (!reversed) {
                    selectionEnd = textFieldState.v0.a(selectionEnd)
                }

                // If u0 is false, nothing is read or changed and the branch returns false.
                if (textFieldState.u0) {
                    val currentSelection = textFieldState.Z.b

                    // The selection is packed as start in the high and end in the low 32 bits.
                    val currentStart = (currentSelection shr 32).toInt()
                    // Worked example: a packed value of (3L shl 32) or 7 yields currentStart 3 and
                    // currentEnd 7. Masking with 0xffffffffL keeps only the low word before toInt.
                    val currentEnd = (currentSelection and 0xffffffffL).toInt()

                    // If both ends equal the stored selection, the branch returns false without
                    // side effects, so repeating the same selection is a no-op.
                    if (selectionStart != currentStart || selectionEnd != currentEnd) {
                        val minSelection = minOf(selectionStart, selectionEnd)
                        val maxSelection = maxOf(selectionStart, selectionEnd)

                        // Bounds use min and max, so a backwards pair such as start 5 and end 2 in
                        // text of length 10 passes (min 2 >= 0, max 5 <= 10). An end equal to the
                        // length is allowed.
                        if (minSelection >= 0 && maxSelection <= textFieldState.Z.a.b.length) {

                            // A collapsed pair, or any call with reversed set, calls t(false) and
                            // q(None). A non-empty, non-reversed pair instead calls h(true).
                            if (reversed || selectionStart == selectionEnd) {
                                textFieldState.w0.t(false)
                                textFieldState.w0.q(v1.z_2.None)
                            } else {
                                textFieldState.w0.h(true)
                            }

                            // The new value keeps the existing text (Z.a) and pairs it with a
                            // range built from the possibly backwards start and end, so direction
                            // is preserved.
                            textFieldState.t0.v.b(
                                s4.t_2(
                                    textFieldState.Z.a,
                                    n4.e0_2.b(selectionStart, selectionEnd),
                                    null
                                )
                            )

                            true
                        } else {
                            // When the range falls outside the text, the same t(false) and q(None)
                            // calls run as for a collapsed selection, but no new value is sent and
                            // false is returned.
                            textFieldState.w0.t(false)
                            textFieldState.w0.q(v1.z_2.None)

                            false
                        }
                    } else {
                        false
                    }
                } else {
                    false
                }
            }

            2 -> {
                // Branch 2 gives each entry its own store, taken from an owner derived from
                // captured, and then composes content for the entry.
                val owner = captured as androidx.lifecycle.o1_2
                val entry = p1 as q7.e_2
                val composer = p2 as m2.s_2

                var flags = p3 as Int

                // If bits 0x6 are clear, one bit is added from f(entry): 4 when it reports true, 2
                // otherwise. Flags that already carry either bit are left as they are.
                if ((flags and 0x6) == 0) {
                    flags = flags or (if (composer.f(entry)) 4 else 2)
                }

                // The second argument is false only when flags and 0x13 equals 0x12. For example,
                // incoming flags 0 become 4 or 2, and both give true; flags 0x12 skip the f call
                // and give false. U() runs when R returns false.
                if (composer.R(flags and 1, (flags and 0x13) != 0x12)) {
                    val storeOwner = qi.sd_2.a(
                        owner
                    )

                    // One store per entry key, created on first use.
                    val entryKey = entry.b
                    val stores = storeOwner.b

                    // The map is keyed by entry.b. A missing key gets a fresh store that is put
                    // back, so every later call with the same key gets that same instance.
                    var store = stores.get(entryKey)

                    if (store == null) {
                        store = androidx.lifecycle.o1_2()

                        stores.put(entryKey, store)
                    }

                    val entryStore = store as androidx.lifecycle.o1_2

                    val savedStateOwner = composer.j(d8.a_2.a) as c8.f_2

                    var factory = composer.M()

                    // The factory is built only when M() yields the sentinel. Later calls reuse
                    // the stored factory, which holds the savedStateOwner and entryStore seen on
                    // that first call.
                    if (factory === m2.m_2.a) {
                        factory = f7.c_2(
                            savedStateOwner,
                            entryStore
                        )

                        composer.k0(factory)
                    }

                    // Passes the factory, wrapped by d7.a_2.a.a, together with a u2.e_2.d wrapper
                    // around f7.b_2(entry, 0, 0), using the constant 56 as the last argument.
                    m2.t_2.a(
                        d7.a_2.a.a(factory as f7.c_2),
                        u2.e_2.d(
                            1108866301,
                            f7.b_2(entry, 0, 0),
                            composer
                        ),
                        composer,
                        56
                    )
                } else {
                    composer.U()
                }
                Unit
            }

            3 -> {
                // Branch 3 builds a value from combined and returns it. The a0 call here is
                // matched by the q(false) call before the return.
                val selectionManager = captured as g2.y0_2
                val combined = p1 as b3.q_2
                val composer = p2 as m2.s_2

                p3 as Int

                composer.a0(1980580247)

                val density = composer.j(d4.k1_2.h) as a5.c_2

                var anchorState = composer.M()

                if (anchorState === m2.m_2.a) {
                    // The shared state starts as a5.l(0L) and is stored once. Both blocks built
                    // below take this same instance, so it links the two.
                    anchorState = m2.t_2.v(a5.l(0L))

                    composer.k0(anchorState)
                }

                val sizeState = anchorState as m2.c1_2

                val changedManager = composer.h(selectionManager)

                var block = composer.M()

                // The first block is rebuilt only when h(selectionManager) reports true or nothing
                // is stored yet; otherwise the stored block is reused.
                if (
                    changedManager ||
                    block === m2.m_2.a
                ) {
                    block = a2.e_2(
                        18,
                        selectionManager,
                        sizeState
                    )

                    composer.k0(block)
                }

                val positionBlock = block as Function0<*>

                val changedDensity = composer.f(density)

                var sizeBlock = composer.M()

                // The second block is keyed on density through f, so a new density rebuilds it
                // while selectionManager has no effect on it.
                if (
                    changedDensity ||
                    sizeBlock === m2.m_2.a
                ) {
                    sizeBlock = g2.b1_2(
                        density,
                        sizeState,
                        0
                    )

                    composer.k0(sizeBlock)
                }

                // Both blocks are combined in ad.c_2 with tag 3 and attached to combined; the
                // result leaves through the early return, not through the when value.
                val result = b3.a_2.a(
                    combined,
                    ad.c_2(
                        3,
                        positionBlock,
                        sizeBlock as Function1<*, *>
                    )
                )

                composer.q(false)

                return result
            }

            4 -> {
                // Branch 4 resolves state.textRes to text with qi.rf_2.c and shows it with
                // state.details. p1 is cast but not otherwise used.
                val state = captured as MessageState
                p1 as g1.z_2
                val composer = p2 as m2.n_2

                p3 as Int

                UiComponentsKt.MessageText(
                    qi.rf_2.c(
                        composer,
                        state.textRes
                    ),
                    state.details,
                    composer,
                    0
                )

                Unit
            }

            5 -> {
                // Branch 5 first sets the field accessor jq.c_2.h to null on the mutex, then calls
                // f(null). This is the branch the secondary constructor selects.
                val mutex = captured as jq.c_2

                jq.c_2.h.set(
                    mutex,
                    null
                )

                mutex.f(null)

                Unit
            }

            6 -> {
                (captured as jq.g_2).b()

                Unit
            }

            7 -> {
                val state = captured as g2.y_2

                val previous = p1 as w3.t_2
                val current = p2 as w3.t_2

                p3 as h3.b_2

                // Branch 7 uses only current.c from the two w3.t_2 arguments and passes it to
                // state.b.a with the fixed g2.v_2.d value.
                state.b.a(
                    current.c,
                    g2.v_2.d
                )

                Unit
            }

            8 -> {
                // Branch 8 is the body that branch 12 wraps for each entry, with a fresh m2.y0_2
                // as its captured value.
                val renderContent = captured as m2.y0_2

                val composer = p2 as m2.s_2

                val flags = p3 as Int

                val changedSlotTable = if ((flags and 0x6) == 0) {
                    // When bits 0x6 are clear, bit 8 decides how p1 is checked: f(p1) when bit 8
                    // is clear, h(p1) when it is set. The result then adds 4 or 2 as in the other
                    // branches.
                    val changed = if ((flags and 8) == 0) {
                        composer.f(p1)
                    } else {
                        composer.h(p1)
                    }

                    flags or (if (changed) 4 else 2)
                } else {
                    flags
                }

                if (composer.R(changedSlotTable and 1, (changedSlotTable and 0x13) != 0x12)) {
                    // Passes the holder, the value from l() and p1 to D with false as the last
                    // argument.
                    composer.D(
                        renderContent,
                        composer.l(),
                        p1,
                        false
                    )
                } else {
                    composer.U()
                }

                Unit
            }

            9 -> {
                // Branch 9 adds one argument to the pathSegments builder, either as a path segment
                // or through pathSegments.b, based on navType and the argument index.
                val pathSegments = captured as i9.i_2

                val argumentIndex = p1 as Int
                val argumentName = p2 as String
                val navType = p3 as i7.p0_2

                // An i7.f_2 type always takes the QUERY value. Any other type takes PATH only when
                // k(argumentIndex) on the e() result of pathSegments.b is false.
                val paramKind = if (
                    navType !is i7.f_2 &&
                    !(pathSegments.b as kq.a_2).e().k(argumentIndex)
                ) {
                    p7.f_2.PATH
                } else {
                    p7.f_2.QUERY
                }

                // The branch is chosen by ordinal, so reordering the p7.f_2 constants would change
                // which action each value triggers.
                when (paramKind.ordinal) {
                    0 -> {
                        val encoded = w7.b_2.c(
                            '}',
                            "{",
                            argumentName
                        )

                        // Appends a slash and the encoded name to d. For example, d "home" and
                        // encoded "id" give "home/id".
                        pathSegments.d = "${pathSegments.d as String?}/$encoded"
                    }

                    1 -> {
                        // Passes the name and the same name wrapped in braces, so argumentName
                        // "id" sends "{id}".
                        pathSegments.b(
                            argumentName,
                            "{$argumentName}"
                        )
                    }

                    else -> throw NoWhenBranchMatchedException()
                }

                Unit
            }

            10 -> {
                // Branch 10 uses the same flags handling as branch 2, then passes entry.b, a
                // wrapper around f7.b_2(entry, 2, 0) and the constant 48 to entryContainer.d.
                val entryContainer = captured as y2.c_2

                val entry = p1 as q7.e_2
                val composer = p2 as m2.s_2

                var flags = p3 as Int

                if ((flags and 0x6) == 0) {
                    flags = flags or (if (composer.f(entry)) 4 else 2)
                }

                if (composer.R(flags and 1, (flags and 0x13) != 0x12)) {
                    entryContainer.d(
                        entry.b,
                        u2.e_2.d(
                            121262920,
                            f7.b_2(
                                entry,
                                2,
                                0
                            ),
                            composer
                        ),
                        composer,
                        48
                    )
                } else {
                    composer.U()
                }

                Unit
            }

            11 -> {
                // Branch 11 sets the lifecycle state for an entry: RESUMED when any element of the
                // captured list matches the entry's predicate, and CREATED otherwise.
                val activeEntryState = captured as m2.c1_2

                val entry = p1 as q7.e_2
                val composer = p2 as m2.s_2

                val flags = p3 as Int

                val changedEntry = if ((flags and 0x6) == 0) {
                    flags or (if (composer.f(entry)) 4 else 2)
                } else {
                    flags
                }

                if (composer.R(changedEntry and 1, (changedEntry and 0x13) != 0x12)) {
                    val activeEntries = activeEntryState.getValue() as List<*>

                    // True only when the bits in 0xe equal 4, for example incoming flags 0 with
                    // f(entry) reporting true. A stored predicate is rebuilt then, or when none is
                    // stored.
                    val entryChanged = (changedEntry and 0xe) == 4

                    var predicate = composer.M()

                    if (entryChanged || predicate === m2.m_2.a) {
                        predicate = m2.z0_2(28, entry)

                        composer.k0(predicate)
                    }

                    val maxLifecycleState = predicate as Function1<Any?, Any?>

                    val lifecycleState = run {
                        var found = false

                        // Lists that implement RandomAccess are walked by index and others by
                        // iterator. Both stop at the first match, and an empty list always yields
                        // CREATED.
                        if (activeEntries is RandomAccess) {
                            var index = 0

                            while (index < activeEntries.size) {
                                val activeEntry = activeEntries[index]

                                if (maxLifecycleState(activeEntry) as Boolean) {
                                    found = true
                                    break
                                }

                                index++
                            }
                        } else {
                            val iterator = activeEntries.iterator()

                            while (iterator.hasNext()) {
                                val activeEntry = iterator.next()

                                if (maxLifecycleState(activeEntry) as Boolean) {
                                    found = true
                                    break
                                }
                            }
                        }

                        if (found) {
                            Lifecycle.State.RESUMED
                        } else {
                            Lifecycle.State.CREATED
                        }
                    }

                    // The resolved state goes to qi.w0_2.b, and its result is provided through
                    // a7.l.a.a around content built from f7.b_2(entry, 3, 0).
                    val resolvedLifecycleOwner = qi.w0_2.b(
                        lifecycleState,
                        composer
                    )

                    m2.t_2.a(
                        a7.l.a.a(resolvedLifecycleOwner),
                        u2.e_2.d(
                            -1713684244,
                            f7.b_2(
                                entry,
                                3,
                                0
                            ),
                            composer
                        ),
                        composer,
                        56
                    )
                } else {
                    composer.U()
                }

                Unit
            }

            12 -> {
                // Branch 12 composes an entry's content through a lambda that is cached per entry
                // id in composableLambda. Ids found in the saved set get no content at all.
                val composableLambda = captured as z2.s_2

                val entry = p1 as q7.e_2
                val composer = p2 as m2.s_2

                val flags = p3 as Int

                val changedEntry = if ((flags and 0x6) == 0) {
                    flags or (if (composer.f(entry)) 4 else 2)
                } else {
                    flags
                }

                if (composer.R(changedEntry and 1, (changedEntry and 0x13) != 0x12)) {
                    val entryId = entry.b

                    val savedEntryIds = composer.j(r7.f_2.a) as Set<Any?>

                    // For a saved id, only the a0(1572214353) and q(false) pair runs. Otherwise a0
                    // and Y(…, entryId) open a section that the two q(false) calls below close.
                    if (!savedEntryIds.contains(entryId)) {
                        composer.a0(1574916499)

                        composer.Y(1159182959, entryId)

                        val composableContent: Function3<Any?, Any?, Any?, Any?>

                        val cachedComposableContent = composer.M()

                        if (cachedComposableContent === m2.m_2.a) {
                            // The map is consulted only when M() returns the sentinel. A missing
                            // id gets a new arity 8 DispatchLambda around a fresh holder, wrapped
                            // by u2.d_2 and stored under the id, so later calls reuse it.
                            val cachedLambda = composableLambda.get(entryId)

                            if (cachedLambda == null) {
                                val contentHolder = m2.y0_2()

                                val dispatchLambda = DispatchLambda(
                                    8,
                                    contentHolder
                                )

                                val lambda = u2.d_2(
                                    1032736913,
                                    dispatchLambda,
                                    true
                                )

                                composableLambda.put(
                                    entryId,
                                    lambda
                                )

                                composableContent = lambda as Function3<Any?, Any?, Any?, Any?>
                            } else {
                                composableContent = cachedLambda as Function3<Any?, Any?, Any?, Any?>
                            }

                            composer.k0(composableContent)
                        } else {
                            composableContent = cachedComposableContent as Function3<Any?, Any?, Any?, Any?>
                        }

                        // The cached lambda is called with a wrapper around f7.b_2(entry, 4, 0),
                        // the same m2.s_2 and the constant 54.
                        composableContent.invoke(
                            u2.e_2.d(
                                -804085656,
                                f7.b_2(
                                    entry,
                                    4,
                                    0
                                ),
                                composer
                            ),
                            composer,
                            54
                        )

                        composer.q(false)

                        composer.q(false)
                    } else {
                        composer.a0(1572214353)

                        composer.q(false)
                    }
                } else {
                    composer.U()
                }

                Unit
            }

            13 -> {
                // Branch 13 draws the label text resolved from textRes, using labelStyle from
                // TypographyLocals.LocalTypography, and passes defaults for every other argument.
                val label = captured as ButtonLabel

                p1 as o1.g1_2
                val composer = p2 as m2.s_2

                val flags = p3 as Int

                // The second argument is false only when flags and 0x11 equals 16. For example,
                // flags 16 give false and flags 17 give true. The text call runs only when R
                // returns true.
                if (!composer.R(flags and 1, (flags and 0x11) != 16)) {
                    composer.U()
                } else {
                    i2.h3_2.b(
                        qi.rf_2.c(
                            composer,
                            label.textRes
                        ),
                        null,
                        0L,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (composer.j(TypographyLocals.LocalTypography) as CustomTypography).labelStyle,
                        composer,
                        0,
                        0,
                        131070
                    )
                }

                Unit
            }

            14 -> {
                // Branch 14 builds a pointer-input value from a stored coroutine scope, a hover
                // value held in state starting at null, and the dispatcher. The a0 here pairs with
                // the q(false) before the return.
                val dispatcher = captured as Function1<*, *>

                p1 as b3.q_2
                val composer = p2 as m2.s_2

                p3 as Int

                composer.a0(-102778667)

                var scope = composer.M()

                if (scope === m2.m_2.a) {
                    scope = m2.t_2.n(composer)

                    composer.k0(scope)
                }

                val coroutineScope = scope as bq.v_2

                var hoverTarget = composer.M()

                if (hoverTarget === m2.m_2.a) {
                    hoverTarget = m2.t_2.v(null)

                    composer.k0(hoverTarget)
                }

                val mutableHoverTarget = hoverTarget as m2.c1_2

                val compositeMutableHoverTarget = m2.t_2.A(
                    dispatcher,
                    composer
                )

                // f(null) compares against a constant null, and the setter built from the hover
                // state and tag 7 is then passed to m2.t_2.d along with null.
                val changedMutableHoverTarget = composer.f(null)

                var mutableHoverTargetSetter = composer.M()

                if (
                    changedMutableHoverTarget ||
                    mutableHoverTargetSetter === m2.m_2.a
                ) {
                    mutableHoverTargetSetter = a2.o_2(
                        mutableHoverTarget,
                        7
                    )

                    composer.k0(mutableHoverTargetSetter)
                }

                m2.t_2.d(
                    null,
                    mutableHoverTargetSetter as Function1<Any?, Any?>,
                    composer
                )

                // The Boolean or operator does not short-circuit, so all three checks run on every
                // call even after one returns true; the handler is rebuilt when any of them
                // reports a change.
                val changedInputs = composer.h(coroutineScope) or
                        composer.f(null) or
                        composer.f(compositeMutableHoverTarget)

                var pointerInput = composer.M()

                if (
                    changedInputs ||
                    pointerInput === m2.m_2.a
                ) {
                    pointerInput = v1.u0_2(
                        coroutineScope,
                        mutableHoverTarget,
                        compositeMutableHoverTarget
                    )

                    composer.k0(pointerInput)
                }

                // The handler is attached to b3.n_2.a with a null key and returned directly as the
                // branch result.
                val pointerInputModifier = w3.e0_2.a(
                    b3.n_2.a,
                    null,
                    pointerInput as PointerInputEventHandler
                )

                composer.q(false)

                return pointerInputModifier
            }

            15 -> {
                // Branch 15 merges the captured style with the layout direction, resolves a
                // typeface, keeps a size cache in a v1.y0_2, and returns a modifier whose
                // measuring body is an arity 16 DispatchLambda.
                val modifierParentFontStyle = captured as n4.n0_2

                p1 as b3.q_2
                val composer = p2 as m2.s_2

                p3 as Int

                composer.a0(1582736677)

                val density = composer.j(d4.k1_2.h) as a5.c_2

                val fontFamilyResolver = composer.j(d4.k1_2.k) as r4.h_2

                val layoutDirection = composer.j(d4.k1_2.n) as a5.m_2

                // Both checks always run because or does not short-circuit; a new style or a new
                // direction ordinal rebuilds the merged style.
                val changedFontScale = composer.f(modifierParentFontStyle) or composer.d(
                    layoutDirection.ordinal
                )

                var mergedTextStyle = composer.M()

                if (
                    changedFontScale ||
                    mergedTextStyle === m2.m_2.a
                ) {
                    mergedTextStyle = n4.e0_2.h(
                        modifierParentFontStyle,
                        layoutDirection
                    )

                    composer.k0(mergedTextStyle)
                }

                val mergedTextStyleValue = mergedTextStyle as n4.n0_2

                val changedResolver = composer.f(fontFamilyResolver) or composer.f(
                    mergedTextStyleValue
                )

                var typefaceState = composer.M()

                if (
                    changedResolver ||
                    typefaceState === m2.m_2.a
                ) {
                    val fontStyle = mergedTextStyleValue.a

                    // Missing style parts fall back to r4.s_2.e, 0 and 65535 before the resolver
                    // call, so null fields never reach b.
                    typefaceState = (fontFamilyResolver as r4.j_2).b(
                        fontStyle.f,
                        fontStyle.c ?: r4.s_2.e,
                        fontStyle.d?.a ?: 0,
                        fontStyle.e?.a ?: 65535
                    )

                    composer.k0(typefaceState)
                }

                val typefaceStateValue = typefaceState as m2.z2_2

                var lastTextUnit = composer.M()

                // The cache is first filled from the unmerged captured style. If the merged style
                // differs, the staleness check below recomputes f on this same call.
                if (lastTextUnit === m2.m_2.a) {
                    val cachedTypeface = typefaceStateValue.getValue()

                    val initialCache = v1.y0_2()

                    lastTextUnit = initialCache

                    initialCache.a = layoutDirection
                    initialCache.b = density
                    initialCache.c = fontFamilyResolver
                    initialCache.d = modifierParentFontStyle
                    initialCache.e = cachedTypeface

                    initialCache.f = v1.q0.b(
                        modifierParentFontStyle,
                        density,
                        fontFamilyResolver
                    )

                    composer.k0(lastTextUnit)
                }

                val cachedTextStyle = lastTextUnit as v1.y0_2

                val cachedTypeface = typefaceStateValue.getValue()

                // Recompute the cached size when any input differs from the stored one.
                val notStale = !(layoutDirection == cachedTextStyle.a &&
                        density == cachedTextStyle.b &&
                        fontFamilyResolver == cachedTextStyle.c &&
                        mergedTextStyleValue == cachedTextStyle.d &&
                        cachedTypeface == cachedTextStyle.e)

                if (notStale) {
                    cachedTextStyle.a = layoutDirection
                    cachedTextStyle.b = density
                    cachedTextStyle.c = fontFamilyResolver
                    cachedTextStyle.d = mergedTextStyleValue
                    cachedTextStyle.e = cachedTypeface

                    cachedTextStyle.f = v1.q0.b(
                        mergedTextStyleValue,
                        density,
                        fontFamilyResolver
                    )
                }

                // The cached object keeps its identity across calls, so the measuring lambda built
                // below is normally reused, and it reads the updated f on each measure.
                val changedCachedTextStyle = composer.h(cachedTextStyle)

                var lastPadding = composer.M()

                if (
                    changedCachedTextStyle ||
                    lastPadding === m2.m_2.a
                ) {
                    lastPadding = DispatchLambda(
                        16,
                        cachedTextStyle
                    )

                    composer.k0(lastPadding)
                }

                val paddingStateModifier = a4.x_2.k(
                    b3.n_2.a,
                    lastPadding as Function3<Any?, Any?, Any?, Any?>
                )

                composer.q(false)

                return paddingStateModifier
            }

            else -> {
                // Reached for arity 16, created by branch 15, and for any other arity without its
                // own branch. It measures with bounds raised toward the cached packed size and
                // places the result at its own size.
                val cachedTextStyle = captured as v1.y0_2

                val scope = p1 as a4.s0_2
                val measurable = p2 as a4.p0_2
                val constraints = p3 as a5.a_2

                // Packed minimum size: width in the high and height in the low 32 bits.
                val minSize = cachedTextStyle.f

                // Worked example: minSize (40L shl 32) or 20 gives width part 40 and height part
                // 20. Each part goes to ri.y8_2.c together with the matching value from j or i and
                // from h or g of the incoming constraints.
                val packedConstraints = constraints.a

                val minWidth = a5.a_2.j(packedConstraints)

                val placeable = measurable.z(
                    a5.a_2.a(
                        packedConstraints,
                        ri.y8_2.c((minSize shr 32).toInt(), minWidth, a5.a_2.h(constraints.a)),
                        0,
                        ri.y8_2.c((minSize and 0xffffffffL).toInt(), a5.a_2.i(constraints.a), a5.a_2.g(constraints.a)),
                        0,
                        10
                    )
                )

                // Lays out with the measured placeable's a and b, and places it through f2.g_2
                // with tag 8.
                scope.k0(
                    placeable.a,
                    placeable.b,
                    vo.t_2.a,
                    f2.g_2(placeable, 8)
                )
            }
        }
    }
}
