/*
 * Supplies the component container with executor wrappers. Each factory instance looks up one
 * qualified Executor and wraps it in an ExecutorHolder when create is called.
 */
package app.executors

import app.async.LazyState
import app.components.ComponentFactory
import app.components.ComponentKey
import app.lambda.ExecutorHolder
import app.qualifiers.BackgroundExecutorQualifier
import app.qualifiers.BlockingExecutorQualifier
import app.qualifiers.LiteExecutorQualifier
import app.qualifiers.UiExecutorQualifier
import java.util.concurrent.Executor

class ExecutorFactory(
    val type: Int
) : ComponentFactory {

    /**
     * The type picks the qualifier: 0 is background, 1 is lite, 2 is blocking, and any other
     * value, including 3 or -1, is the UI executor.
     */
    override fun create(container: LazyState): Any =
        when (type) {
            0 -> {
                ExecutorHolder(container.get(ComponentKey<Executor>(BackgroundExecutorQualifier::class.java, Executor::class.java)) as Executor)

            }
            1 -> {
                ExecutorHolder(container.get(ComponentKey<Executor>(LiteExecutorQualifier::class.java, Executor::class.java)) as Executor)

            }
            2 -> {
                ExecutorHolder(container.get(ComponentKey<Executor>(BlockingExecutorQualifier::class.java, Executor::class.java)) as Executor)

            }
            else -> {
                ExecutorHolder(container.get(ComponentKey<Executor>(UiExecutorQualifier::class.java, Executor::class.java)) as Executor)

            }
        }

    companion object {
        /**
         * There is one shared instance per executor kind; uiFactory uses 3, which reaches the else
         * branch.
         */
        val backgroundFactory: ExecutorFactory = ExecutorFactory(0)

        val liteFactory: ExecutorFactory = ExecutorFactory(1)

        val blockingFactory: ExecutorFactory = ExecutorFactory(2)

        val uiFactory: ExecutorFactory = ExecutorFactory(3)
    }
}
