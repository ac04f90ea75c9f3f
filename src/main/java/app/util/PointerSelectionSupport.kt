/*
 * Draws one selection handle as a composable and parses JSON into zg.h_2. PointerSelectionBox
 * records change bits per parameter and reuses cached drag and toolbar objects from the
 * composition. It works out a handle height from the text layout at the handle's offset and hands
 * everything to SelectionHandles.draw with a pointer-input modifier. parseApplication reads a
 * required id and an optional current locale.
 */
package app.util

import androidx.compose.ui.input.pointer.PointerInputEventHandler

object PointerSelectionSupport {

    fun PointerSelectionBox(isStartHandle: Boolean, direction: y4.j_2, state: g2.y0_2, composer: m2.n_2, changed: Int) {
        val composerImpl = composer as m2.s_2
        composerImpl.b0(-1344558920)
        // Each parameter gets its own bit group: isStartHandle uses 4 for changed and 2 for
        // unchanged, direction uses 32 or 16, and state uses 256 or 128. A group the caller
        // already filled in changed is kept as passed.
        var dirty = if ((changed and 6) == 0) {
            (if (composerImpl.g(isStartHandle)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.d(direction.ordinal)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composerImpl.h(state)) 256 else 128)
        }
        // 146 is 2 + 16 + 128, the value when all three groups report unchanged; the mask 0x93
        // also covers bit 0, which R receives separately.
        if (composerImpl.R(dirty and 1, (dirty and 0x93) != 146)) {
            val startHandleBits = dirty and 0xe
            val empty = m2.m_2.a
            // startHandleBits equal to 4 means isStartHandle was reported changed, which forces
            // new drag observer and toolbar provider objects even when state is unchanged.
            val dragChanged = (startHandleBits == 4) or composerImpl.f(state)
            var dragObserver = composerImpl.M()
            if (dragChanged || dragObserver === empty) {
                dragObserver = g2.u0_2(state, isStartHandle)
                composerImpl.k0(dragObserver)
            }
            val dragHandler = dragObserver as v1.o0_2
            val providerChanged = (startHandleBits == 4) or composerImpl.h(state)
            var provider = composerImpl.M()
            if (providerChanged || provider === empty) {
                provider = g2.z0_2(state, isStartHandle)
                composerImpl.k0(provider)
            }
            val toolbarProvider = provider as g2.m_2

            // isEmpty comes from n4.m0_2.g on the packed range, and the same range supplies the
            // handle offset; e.g. start 5 and end 9 give 5 for the start handle and 9 for the end
            // handle.
            val isEmpty = n4.m0_2.g(state.n().b)
            // Start offset is packed in the high 32 bits of the range, end offset in the low 32 bits
            val handleOffset = (if (isStartHandle) state.n().b shr 32 else state.n().b and 0xffffffffL).toInt()

            val textState = state.d
            // handleHeight stays 0 when there is no text state or layout result, when the offset
            // is negative, when the text is empty, or when the offset lies past c for the chosen
            // line.
            var handleHeight = 0.0f
            if (textState != null) {
                val result = textState.d()
                if (result != null) {
                    val textLayoutData = result.a
                    if (handleOffset >= 0 && textLayoutData.a.a.b.length != 0) {
                        val layoutResult = textLayoutData.b
                        val lineForOffset = layoutResult.d(handleOffset)
                        // The line index is capped at the smaller of b - 1 and f - 1, so the line
                        // looked up never exceeds either bound.
                        val lastLineIndex = Math.min(layoutResult.b - 1, layoutResult.f - 1)
                        val lineNumber = Math.min(lineForOffset, lastLineIndex)
                        if (handleOffset <= layoutResult.c(lineNumber, false)) {
                            layoutResult.m(lineNumber)
                            val paragraphInfos = layoutResult.h
                            val paragraphIndex = n4.e0_2.e(lineNumber, paragraphInfos)
                            val paragraphInfo = paragraphInfos.get(paragraphIndex) as n4.p_2
                            val textLayout = paragraphInfo.a.d
                            // The line index is made relative to its paragraph by subtracting the
                            // paragraph's d. The height is then the difference between e and g on
                            // that paragraph's layout for that line.
                            val lineRel = lineNumber - paragraphInfo.d
                            handleHeight = textLayout.e(lineRel) - textLayout.g(lineRel)
                        }
                    }
                }
            }

            val handlerChanged = composerImpl.h(dragHandler)
            var handler = composerImpl.M()
            if (handlerChanged || handler === empty) {
                // The pointer handler is rebuilt only when the drag handler object changes, and
                // both are passed together to w3.e0_2.a.
                handler = b2.g_2(3, dragHandler)
                composerImpl.k0(handler)
            }
            val pointerHandler = handler as PointerInputEventHandler
            val baseModifier = b3.n_2.a
            // shl 3 moves the isStartHandle and direction bit groups up one group each, and the
            // mask drops bit 0 and the state group. For example, a changed isStartHandle (4)
            // arrives as 32, and a changed direction (32) as 256.
            SelectionHandles.draw(
                toolbarProvider,
                isStartHandle,
                direction,
                isEmpty,
                0L,
                handleHeight,
                w3.e0_2.a(baseModifier, dragHandler, pointerHandler),
                composerImpl,
                dirty shl 3 and 0x3f0
            )
        } else {
            composerImpl.U()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = a1.m_2(isStartHandle, direction, state, changed, 1)
        }
    }

    fun parseApplication(json: gm.v_2): zg.h_2 {
        try {
            // id is required, while current_locale may be absent, in which case locale is null.
            // Any of the three exception types becomes gm.w_2 naming Application.
            val id = json.r("id").m()
            val currentLocale = json.r("current_locale")
            val locale = currentLocale?.m()
            return zg.h_2(id, locale)
        } catch (e: IllegalStateException) {
            throw gm.w_2("Unable to parse json into type Application", e)
        } catch (e: NumberFormatException) {
            throw gm.w_2("Unable to parse json into type Application", e)
        } catch (e: NullPointerException) {
            throw gm.w_2("Unable to parse json into type Application", e)
        }
    }
}
