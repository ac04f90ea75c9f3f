/*
 * Copies one node's properties into an Android ViewStructure for autofill. populateStructure first
 * scans the node's own property table and then a second table that can hold properties from
 * descendants. It collects values into locals, then writes ids, autofill type, value, hints, check
 * state, sensitivity, visibility, text and class name onto the structure in a fixed order. Both
 * scans read the same packed layout: metadata words with one byte per slot and eight slots per
 * word, with keys and values stored at the same slot index. The two helper functions convert a
 * Long read as unsigned into a string or a double.
 */
package app.util

import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue

object AutofillStructureFiller {

    /**
     * Setters that need no further input (content description, focus, clickable, long-clickable,
     * focusable) are called during the first scan itself; every other property is held in a local
     * and applied after both scans.
     */
    fun populateStructure(
        structure: ViewStructure,
        node: c4.j0_2,
        autofillId: AutofillId,
        packageName: String,
        autofillManager: l4.b_2,
    ) {
        var contentDataType: c3.d_2? = null
        var isEditable = false
        var sdToggle: m4.a_2? = null
        var annotatedText: n4.g_2? = null
        var sdData: c3.f_2? = null
        var explicitHints: c3.m_2? = null
        var isSelected: Boolean? = null
        var role: k4.j_2? = null
        var isPassword = false
        // isSensitive starts true, so the structure is marked sensitive unless the node carries
        // property n with false and neither the password nor the hint check below applies.
        var isSensitive = true
        var maxLength: Int? = null
        // Properties declared directly on this node
        val nodeConfig = node.x()
        val nodeProperties = nodeConfig?.a
        if (nodeProperties != null) {
            val keys = nodeProperties.b
            val values = nodeProperties.c
            val metadata = nodeProperties.a
            // The last word scanned is at size - 2, so a table with fewer than two metadata words
            // is not read at all.
            val indices = metadata.size - 2
            if (indices >= 0) {
                var i = 0
                while (true) {
                    var slotBits = metadata[i]
                    // Skip groups of eight slots that are all empty
                    if (((slotBits.inv() shl 7) and slotBits and -9187201950435737472L) != -9187201950435737472L) {
                        // Worked: for any word before the last, i - indices is negative, so its
                        // inverse is non-negative, the shift gives 0, and eight slots are read. At
                        // i == indices the inverse is -1, the shift gives 1, and only seven slots
                        // are read.
                        val bitCount = 8 - ((i - indices).inv() ushr 31)
                        var slot = 0
                        while (slot < bitCount) {
                            // A low byte under 128 marks an occupied slot. The word is shifted
                            // right by eight after each slot, which moves the next slot's byte
                            // into place.
                            if ((slotBits and 0xffL) < 128L) {
                                // The slot index is the word index times eight plus the position
                                // within the word, e.g. word 2, slot 3 reads index 19.
                                val key = keys[(i shl 3) + slot]
                                val value = values[(i shl 3) + slot]
                                if (key == k4.v_2.r) {
                                    contentDataType = value as c3.d_2
                                } else if (key == k4.v_2.a) {
                                    val description = vo.n_2.C(value as List<*>) as String?
                                    if (description != null) {
                                        structure.setContentDescription(description)
                                    }
                                } else if (key == k4.v_2.q) {
                                    explicitHints = value as c3.m_2
                                } else if (key == k4.v_2.s) {
                                    sdData = value as c3.f_2
                                } else if (key == k4.v_2.F) {
                                    annotatedText = value as n4.g_2
                                } else if (key == k4.v_2.k) {
                                    structure.setFocused(value as Boolean)
                                } else if (key == k4.v_2.O) {
                                    maxLength = value as Int
                                } else if (key == k4.v_2.K) {
                                    // The presence of key K alone marks the node as a password,
                                    // whatever its value.
                                    isPassword = true
                                } else if (key == k4.v_2.n) {
                                    isSensitive = value as Boolean
                                } else if (key == k4.v_2.y) {
                                    role = value as k4.j_2
                                } else if (key == k4.v_2.I) {
                                    isSelected = value as Boolean
                                } else if (key == k4.v_2.J) {
                                    sdToggle = value as m4.a_2
                                } else if (key == k4.m_2.b) {
                                    structure.setClickable(true)
                                } else if (key == k4.m_2.c) {
                                    structure.setLongClickable(true)
                                } else if (key == k4.m_2.w) {
                                    structure.setFocusable(true)
                                } else if (key == k4.m_2.k) {
                                    isEditable = true
                                }
                            }
                            slotBits = slotBits shr 8
                            slot++
                        }
                        // Only the last word reads fewer than eight slots, so this ends the scan
                        // there.
                        if (bitCount != 8) {
                            break
                        }
                    }
                    if (i == indices) {
                        break
                    }
                    i++
                }
            }
        }
        // The second table starts as the node's own configuration. Only when its flag c is set and
        // d is clear is a copy made via f() and extended with descendant configurations.
        var mergedConfig = node.x()
        if (mergedConfig != null && mergedConfig.c) {
            if (!mergedConfig.d) {
                mergedConfig = mergedConfig.f()
                // The queue is seeded with node.n() via c, and each turn takes the element at
                // index b - 1. A child's configuration is passed to k only when its own c flag is
                // clear, and the child's children are added only when its d flag is clear.
                val queue = e1.h0_2(((node.n() as e1.f0_2).b as o2.b_2).c)
                queue.c(node.n())
                while (queue.i()) {
                    val child = queue.k(queue.b - 1) as c4.j0_2
                    val childConfig = child.x()
                    if (childConfig != null && !childConfig.c) {
                        mergedConfig.k(childConfig)
                        if (!childConfig.d) {
                            queue.c(child.n())
                        }
                    }
                }
            }
        }
        var textList: List<n4.g_2>? = null
        if (mergedConfig != null) {
            val mergedProperties = mergedConfig.a
            if (mergedProperties != null) {
                val keys = mergedProperties.b
                val values = mergedProperties.c
                val metadata = mergedProperties.a
                val indices = metadata.size - 2
                if (indices >= 0) {
                    var i = 0
                    while (true) {
                        var slotBits = metadata[i]
                        // This uses the same slot layout as the first scan, but only keys i and B
                        // are read here, so those two can come from descendants.
                        if (((slotBits.inv() shl 7) and slotBits and -9187201950435737472L) != -9187201950435737472L) {
                            val bitCount = 8 - ((i - indices).inv() ushr 31)
                            var slot = 0
                            while (slot < bitCount) {
                                if ((slotBits and 0xffL) < 128L) {
                                    val key = keys[(i shl 3) + slot]
                                    val value = values[(i shl 3) + slot]
                                    if (key == k4.v_2.i) {
                                        structure.setEnabled(false)
                                    } else if (key == k4.v_2.B) {
                                        textList = value as List<n4.g_2>
                                    }
                                }
                                slotBits = slotBits shr 8
                                slot++
                            }
                            if (bitCount != 8) {
                                break
                            }
                        }
                        if (i == indices) {
                            break
                        }
                        i++
                    }
                }
            }
        }
        val nodeId: Int? = node.b
        // The node's id becomes the virtual id only when v() is non-null; otherwise -1 is passed
        // to both setAutofillId and setId.
        val backendId = if (node.v() != null) nodeId else null
        val virtualId = backendId ?: -1
        structure.setAutofillId(autofillId, virtualId)
        structure.setId(virtualId, packageName, null, null)

        // The first match wins. A content data type supplies its own value; otherwise editable
        // nodes get 1 (View.AUTOFILL_TYPE_TEXT) and nodes with a toggle state get 2
        // (View.AUTOFILL_TYPE_TOGGLE). With none of these the type is left unset.
        val type = if (contentDataType != null) {
            contentDataType.a
        } else if (isEditable) {
            1
        } else if (sdToggle != null) {
            2
        } else {
            null
        }
        if (type != null) {
            structure.setAutofillType(type)
        }

        if (annotatedText != null) {
            structure.setAutofillValue(AutofillValue.forText(annotatedText.b))
        }

        // This is applied after the text value, so when both are present the value from sdData is
        // the one that remains.
        if (sdData != null) {
            structure.setAutofillValue(sdData.a)
        }

        if (explicitHints != null) {
            val hintData = AutofillHintMapper.getHintData(explicitHints)
            if (hintData != null) {
                structure.setAutofillHints(hintData)
            }
        }

        autofillManager.a.r(node.b, c3.n_2(0, structure))

        if (isSelected != null) {
            structure.setSelected(isSelected)
        }
        // A toggle state takes precedence. Otherwise a selected flag makes the node checkable,
        // unless its role's a equals 4.
        if (sdToggle != null) {
            structure.setCheckable(true)
            structure.setChecked(sdToggle == m4.a_2.On)
        } else if (isSelected != null && (role == null || role.a != 4)) {
            structure.setCheckable(true)
            structure.setChecked(isSelected)
        }
        // The first entry of the hint data for c3.l.b is required; an empty array throws
        // NoSuchElementException before sensitivity is set.
        val requiredHints = AutofillHintMapper.getHintData(c3.l.b)!!
        if (!(requiredHints.size != 0)) {
            throw NoSuchElementException("Array is empty.")
        }
        val firstRequired = requiredHints[0]
        val explicitHintData = if (explicitHints != null) AutofillHintMapper.getHintData(explicitHints) else null
        val hasHint = explicitHintData != null && vo.m_2.c(explicitHintData, firstRequired)
        // shouldBeSensitive also drives the password input type below, while sensitive
        // additionally honours the node's own flag. Example: with no K key, no matching hint and
        // property n false, the result is false; with K present it is true whatever n says.
        val shouldBeSensitive = (isPassword || hasHint)
        val sensitive = shouldBeSensitive || isSensitive
        structure.setDataIsSensitive(sensitive)
        // 0 and 4 are View.VISIBLE and View.INVISIBLE, chosen by node.H0.d.a1().
        structure.setVisibility(if (!node.H0.d.a1()) 0 else 4)
        if (textList != null) {
            // Each text gets a trailing newline, so the texts "a" and "b" become "a\nb\n".
            var combinedText = ""
            for (annotated in textList) {
                combinedText = combinedText + annotated.b + '\n'
            }
            structure.setText(combinedText)
            structure.setClassName("android.widget.TextView")
        }
        // Class names are set in sequence: TextView when there is text, then a role-based name for
        // childless nodes when u maps the role, then EditText for editable nodes. The last
        // applicable one is the name the structure keeps.
        val hasNoChildren = (node.n() as e1.f0_2).isEmpty()
        if (hasNoChildren && role != null) {
            val mapped = d4.k0_2.u(role.a)
            if (mapped != null) {
                structure.setClassName(mapped)
            }
        }
        if (isEditable) {
            structure.setClassName("android.widget.EditText")
            if (maxLength != null) {
                structure.setMaxTextLength(maxLength)
            }
            if (shouldBeSensitive) {
                // text input with password variation
                structure.setInputType(129)
            }
        }
    }

    /**
     * Non-negative values go straight to Long.toString. A negative value is read as value + 2^64
     * and split into a quotient plus one trailing remainder digit.
     */
    fun unsignedLongToString(radix: Int, value: Long): String {
        if (value >= 0) {
            hr.g_2.a(radix)
            return java.lang.Long.toString(value, radix)
        }
        val divisor = radix.toLong()
        // Halving with ushr before dividing keeps the dividend non-negative, and doubling back
        // leaves the quotient at most one short, which the check below corrects. Worked for radix
        // 10 and value -1: quotient 1844674407370955160 and remainder 15 become
        // 1844674407370955161 and 5, giving "18446744073709551615".
        var quotient = (value ushr 1) / divisor shl 1
        var remainder = value - quotient * divisor
        if (remainder >= divisor) {
            remainder -= divisor
            quotient += 1
        }
        hr.g_2.a(radix)
        val literal = java.lang.Long.toString(quotient, radix)
        hr.g_2.a(radix)
        val temp = java.lang.Long.toString(remainder, radix)
        return literal + temp
    }

    fun unsignedLongToDouble(value: Long): Double {
        // ushr 11 leaves a non-negative value below 2^53, so its conversion to double is exact.
        // Multiplying by 2048 and adding the low 11 bits rebuilds the unsigned value; e.g. -1
        // yields about 1.8446744073709552E19.
        return (value.ushr(11).toDouble() * 2048) + (value and 2047).toDouble()
    }
}
