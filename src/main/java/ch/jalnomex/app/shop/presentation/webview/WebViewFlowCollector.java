/*
 * Flow adapter that collects its source through a downstream wrapper chosen by mode. Modes 0 to 3
 * wrap the collector in a ContinuationDispatcher with kinds 7, 12, 13 and 15, and any other mode
 * uses a MappingCollector of kind 0.
 */
package ch.jalnomex.app.shop.presentation.webview;

import app.galdelix.MappingCollector;

import app.flow.ContinuationDispatcher;

import app.flow.FlowMapper;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;

import kotlinx.coroutines.flow.FlowCollector;

public final class WebViewFlowCollector implements Flow {

  /**
   * Fixed at construction; picks the wrapper for every collect call.
   */
  public final int mode;

  public final FlowMapper source;

  public WebViewFlowCollector(FlowMapper mapper, int i) {
    this.mode = i;
    this.source = mapper;
  }

  @Override
  public final Object collect(FlowCollector collector, Continuation continuation) {
    switch (this.mode) {
      case 0:
        // The wrapper receives each source value and forwards to the caller's collector according
        // to its kind.
        ContinuationDispatcher continuationDispatcher = new ContinuationDispatcher(collector, 7);
        Object obj2 = this.source.collect(continuationDispatcher, continuation);
        // Passes COROUTINE_SUSPENDED up so the caller suspends; any completed result becomes Unit.
        return obj2 == CoroutineSingletons.COROUTINE_SUSPENDED ? obj2 : Unit.INSTANCE;
      case 1:
        ContinuationDispatcher continuationDispatcher2 = new ContinuationDispatcher(collector, 12);
        Object obj3 = this.source.collect(continuationDispatcher2, continuation);
        return obj3 == CoroutineSingletons.COROUTINE_SUSPENDED ? obj3 : Unit.INSTANCE;
      case 2:
        ContinuationDispatcher continuationDispatcher3 = new ContinuationDispatcher(collector, 13);
        Object obj4 = this.source.collect(continuationDispatcher3, continuation);
        return obj4 == CoroutineSingletons.COROUTINE_SUSPENDED ? obj4 : Unit.INSTANCE;
      case 3:
        ContinuationDispatcher continuationDispatcher4 = new ContinuationDispatcher(collector, 15);
        Object obj5 = this.source.collect(continuationDispatcher4, continuation);
        return obj5 == CoroutineSingletons.COROUTINE_SUSPENDED ? obj5 : Unit.INSTANCE;
      default:
        // Every mode other than 0 to 3 takes this branch.
        MappingCollector mappingCollector = new MappingCollector(collector, 0);
        Object obj6 = this.source.collect(mappingCollector, continuation);
        return obj6 == CoroutineSingletons.COROUTINE_SUSPENDED ? obj6 : Unit.INSTANCE;
    }
  }
}
