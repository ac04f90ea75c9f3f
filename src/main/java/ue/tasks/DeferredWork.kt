/*
 * Packs one of two background jobs into a single Runnable: the constructor that matches the job
 * fills five untyped slots, and run() branches on kind and casts them back. On a consent change,
 * run() picks a storage task from the (previous, new) consent pair, calls its run() directly, and
 * only then points the ConsentStep at the new orchestrator. For text, it resolves attributes,
 * measures a paragraph inside a nested writable snapshot and commits that snapshot, all within a
 * trace section.
 */
package ue.tasks

import android.os.Trace
import fonts.FontResolver
import logging.InternalLogger
import logging.LogTarget
import messages.ConsentMessage
import paragraph.ParagraphMetrics
import app.storage3.FileDeleter
import persistence.Orchestrator
import privacy.ConsentState
import runnables.NoOpRunnable
import snapshot.Snapshot
import snapshot.SnapshotState
import snapshot.WritableSnapshot
import support.Logging
import typography.TextAttributes
import typography.TextAttributesDefaults
import units.ScreenDensity
import units.TextDirection
import util.FeatureEntry

/**
 * Kind 0 moves or wipes stored data after a consent change, kind 1 measures text
 * inside a nested writable snapshot.
 */
class DeferredWork : Runnable {
    /**
     * 0 selects the consent branch of run(); any other value, including the 1 set by the text
     * constructor, takes the text branch.
     */
    val kind: Int
    /**
     * What each slot holds depends on kind, and run() casts it back, so a constructor and the
     * matching casts in run() must change together.
     */
    val first: Any
    val second: Enum<*>?
    val third: Any
    val fourth: Any
    val fifth: Any

    constructor(
        textLayout: TextAttributes,
        spanStyle: TextDirection,
        text: String,
        constraints: ScreenDensity,
        resourceResolver: FontResolver
    ) {
        kind = 1
        first = textLayout
        second = spanStyle
        third = text
        fourth = constraints
        fifth = resourceResolver
    }

    constructor(
        consentStep: ConsentStep,
        previousConsent: ConsentState?,
        previousOrchestrator: Orchestrator,
        newConsent: ConsentState,
        newOrchestrator: Orchestrator
    ) {
        kind = 0
        first = consentStep
        second = previousConsent
        // The slots are not filled in parameter order: fourth holds the previous orchestrator and
        // third the new consent, matching the casts in run().
        fourth = previousOrchestrator
        third = newConsent
        fifth = newOrchestrator
    }

    override fun run() {
        if (kind == 0) {
            val consentStep = first as ConsentStep
            val previousConsent = second as ConsentState?
            val previousOrchestrator = fourth as Orchestrator
            val newConsent = third as ConsentState
            val newOrchestrator = fifth as Orchestrator

            val migrator = consentStep.migrator
            val internalLogger = migrator.internalLogger as InternalLogger
            val fileMover = migrator.fileMover as FileDeleter

            // Branches match by equality on the pair. For example, PENDING to GRANTED builds a
            // FileCleanupTask from both root dirs, while GRANTED to PENDING moves data under the
            // new orchestrator's root.
            val action: Runnable = when (FeatureEntry(previousConsent, newConsent)) {
                FeatureEntry(null, ConsentState.PENDING),
                FeatureEntry(null, ConsentState.GRANTED),
                FeatureEntry(null, ConsentState.NOT_GRANTED),
                FeatureEntry(ConsentState.PENDING, ConsentState.NOT_GRANTED) -> {
                    FileMoveTask(previousOrchestrator.rootDir(), fileMover, internalLogger)
                }

                FeatureEntry(ConsentState.GRANTED, ConsentState.PENDING),
                FeatureEntry(ConsentState.NOT_GRANTED, ConsentState.PENDING) -> {
                    FileMoveTask(newOrchestrator.rootDir(), fileMover, internalLogger)
                }

                FeatureEntry(ConsentState.PENDING, ConsentState.GRANTED) -> {
                    FileCleanupTask(
                        previousOrchestrator.rootDir(),
                        newOrchestrator.rootDir(),
                        fileMover,
                        internalLogger
                    )
                }

                FeatureEntry(ConsentState.PENDING, ConsentState.PENDING),
                FeatureEntry(ConsentState.GRANTED, ConsentState.GRANTED),
                FeatureEntry(ConsentState.GRANTED, ConsentState.NOT_GRANTED),
                FeatureEntry(ConsentState.NOT_GRANTED, ConsentState.NOT_GRANTED),
                FeatureEntry(ConsentState.NOT_GRANTED, ConsentState.GRANTED) -> {
                    NoOpRunnable(2)
                }

                else -> {
                    // Reached only for pairs not listed above; it logs a ConsentMessage to the
                    // maintainer and telemetry targets and then does nothing.
                    Logging.logToTargets(
                        internalLogger,
                        4,
                        listOf(LogTarget.MAINTAINER, LogTarget.TELEMETRY),
                        ConsentMessage(18, previousConsent, newConsent),
                        null,
                        56
                    )
                    NoOpRunnable(2)
                }
            }

            action.run()

            // Set only after the task has run, so an exception from the task leaves the step on
            // its old orchestrator.
            consentStep.orchestrator = newOrchestrator

            return
        }

        val textLayout = first as TextAttributes
        val spanStyle = second as TextDirection
        val text = third as String
        val constraints = fourth as ScreenDensity
        val fontFamilyResolver = fifth as FontResolver

        // The section is closed in the outer finally, so it ends on both success and failure.
        Trace.beginSection("BackgroundTextMeasurement")
        try {
            // The current snapshot must be writable; a read-only one yields null here and the
            // IllegalStateException.
            val snapshot = (SnapshotState.current() as? WritableSnapshot)?.nestedWritable(null, null)
                ?: throw IllegalStateException("Cannot create a mutable snapshot of an read-only snapshot")
            try {
                // enter makes the nested snapshot current and returns the one it replaced; the
                // finally puts that one back even if measuring throws.
                val previous = snapshot.enter()
                try {
                    ParagraphMetrics(
                        text,
                        TextAttributesDefaults.resolve(
                            textLayout,
                            spanStyle
                        ),
                        emptyList(),
                        emptyList(),
                        fontFamilyResolver,
                        constraints
                    ).measure()
                } finally {
                    Snapshot.restore(previous)
                }
            } catch (e: Throwable) {
                // Any failure, including one from enter, disposes the nested snapshot before
                // rethrowing, so its changes are never committed.
                snapshot.dispose()
                throw e
            }
            // The commit runs only after measuring succeeded and the previous snapshot is back in
            // place, and check() is called on its result before dispose.
            snapshot.commit().check()
            snapshot.dispose()
        } finally {
            Trace.endSection()
        }
    }
}
