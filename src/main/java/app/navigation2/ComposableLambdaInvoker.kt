/*
 * Renders a target composable either by calling its method through reflection or by wrapping that
 * call in a provided-value scope. invoke picks the path from arity: 0 takes the reflective path.
 * Any other value builds a second invoker with arity 0 as content, then reuses or stores a d_2
 * lambda in the composer slot. That lambda goes with the target, as a provided value, to t_2.b.
 */
package app.navigation2

import app.dispatch3.m_2
import app.dispatch3.n_2
import app.dispatch3.s_2
import app.dispatch3.t_2

/**
 * Two composable bodies in one class: [arity] 0 calls the target method reflectively,
 * any other value provides the target to the composition and renders the first body inside it.
 */
internal class ComposableLambdaInvoker(private val target: ComposableInvokeTarget, private val arity: Int) : (n_2, Int) -> Unit {

    override fun invoke(composer: n_2, changed: Int) {
        when (arity) {
            0 -> {
                // Both branches open with this check: when the low two bits of changed equal 2 and
                // B() returns true, only U() runs, and neither the reflective call nor the
                // provider is reached.
                if ((changed and 3) == 2 && (composer as s_2).B()) {
                    (composer as s_2).U()
                } else {
                    invokeReflectively(composer)
                }
            }
            else -> {
                if ((changed and 3) == 2 && (composer as s_2).B()) {
                    (composer as s_2).U()
                } else {
                    val providedValues = arrayOf(ComposeLocals.invokeTarget.a(target))
                    val content = ComposableLambdaInvoker(target, 0)
                    val composerImpl = composer as s_2
                    composerImpl.Y(Integer.rotateLeft(-434912179, 1), u2.e_2.a)
                    val cached = composerImpl.M()
                    val lambda: u2.d_2
                    // The first pass finds m_2.a in the slot, so it creates the lambda and stores
                    // it with k0. Later passes keep that instance and only swap in the new content
                    // through m.
                    if (cached === m_2.a) {
                        lambda = u2.d_2(-434912179, content, true)
                        composerImpl.k0(lambda)
                    } else {
                        lambda = cached as u2.d_2
                        lambda.m(content)
                    }
                    composerImpl.q(false)
                    t_2.b(providedValues, lambda, composer, 48)
                }
            }
        }
    }

    private fun invokeReflectively(composer: n_2) {
        val methodInfo = target.lazyMethod.value
        // arguments is always empty, so every value parameter gets defaultValueFor its type, and
        // every mask bit below composerCount is 1.
        val arguments = arrayOf<Any?>()
        val info = methodInfo.b
        val composerCount = info.b
        val changeCount = info.c
        val dirtyCount = info.d
        val method = methodInfo.a
        val parameterCount = method.parameterTypes.size
        // Parameters run as composerCount values, the composer, changeCount zero ints from
        // changedStart, then dirtyCount masks. For counts 3, 1 and 1 that is indexes 0–2, 3, 4 and
        // 5.
        val changedStart = composerCount + 1
        val defaultsStart = changeCount + changedStart
        // One bit per real parameter, 31 parameters per mask; a set bit means "use the default".
        val defaultMasks = Array(dirtyCount) { maskIndex ->
            val start = maskIndex * 31
            // With composerCount 40, mask 0 covers indexes 0–30 and mask 1 covers 31–39, giving
            // 0x7FFFFFFF and 0x1FF.
            val bits = (start until minOf(start + 31, composerCount)).map { index ->
                if (index < arguments.size && arguments[index] != null) 0 else 1
            }
            var mask = 0
            bits.forEachIndexed { bitIndex, bit -> mask = mask or (bit shl bitIndex) }
            mask
        }
        val actualArguments = Array<Any?>(parameterCount) { i -> when {
            i in 0 until composerCount ->
                if (i in 0 until arguments.size) arguments[i] else defaultValueFor(method.parameterTypes[i].name)
            i == composerCount -> composer
            i == changedStart || i in composerCount + 2 until defaultsStart -> 0
            i in defaultsStart until parameterCount -> defaultMasks[i - defaultsStart]
            else -> throw IllegalStateException("Unexpected index")
        } }
        // The null receiver means the method must be static.
        method.invoke(null, *actualArguments.copyOf(parameterCount))
    }

    /**
     * Primitive parameters need a zero of their own type because Method.invoke rejects null for
     * them; any other type name gets null.
     */
    private fun defaultValueFor(type: String): Any? = when (type) {
        "int" -> 0
        "long" -> 0L
        "double" -> 0.0
        "float" -> 0.0f
        "short" -> 0.toShort()
        "byte" -> 0.toByte()
        "char" -> 0.toChar()
        "boolean" -> false
        else -> null
    }
}
