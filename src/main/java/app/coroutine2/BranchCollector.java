/*
 * Turns many different upstream sources into one Flow type. An int type, fixed at construction,
 * picks what collect does: which delegate to cast to, which wrapping collector to build around the
 * downstream collector and argument, and which method to call. There are fourteen numbered cases
 * plus a default. Each branch passes the caller's continuation through, so a suspending upstream
 * suspends this collect as well.
 */
package app.coroutine2;

import actions.PortalTabViewModel;

import app.analytics.snowplow.DataFlowHolder;
import app.continuation.SettingsLanguageViewModel;
import app.events.EventHolder;
import app.flow.ContinuationDispatcher;
import app.flow.FlowMapper;
import app.multipart.MultipartPart;
import app.notification.settings.SettingsPushViewModel;
import app.onboarding2.OnboardingViewModel;
import app.pipeline.PipelineStage;
import app.results.ResultSource;
import app.shop.routing.AuthGate;
import app.support.ServiceFactory;
import app.support2.StateHolder;

import ch.jalnomex.app.auth.domain.AuthFlowLambda;
import ch.jalnomex.app.shared.tabs.Tab;
import ch.jalnomex.app.shop.presentation.webview.WebViewCollector;
import ch.jalnomex.app.shop.presentation.webview.WebViewModel;

import eq.c0_2;
import eq.n1_2;
import eq.r_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class BranchCollector implements Flow {
    /**
     * Selects the branch in collect. Values 0 to 13 each have a case, and any other value falls to
     * the default, which expects a FlowMapper delegate and an OnboardingViewModel argument.
     */
    public final int type;
    /**
     * The upstream source. Its runtime type must match what the chosen branch casts to: Flow,
     * FlowMapper, ResultSource, a Flow array for type 7, or one of the short-named types.
     * Otherwise collect throws ClassCastException.
     */
    public final Object delegate;
    /**
     * Extra object handed to the wrapping collector, and also cast per branch. For example, type 3
     * expects a ServiceFactory and type 10 a DataFlowHolder.
     */
    public final Object argument;

    /**
     * Nothing checks that type, delegate and argument belong together, so callers must pass a
     * matching triple.
     */
    public BranchCollector(int type, Object delegate, Object argument) {
        this.type = type;
        this.delegate = delegate;
        this.argument = argument;
    }

    /**
     * Fixes type 6, so collect takes the FlowMapper branch. The function is cast to ap.i_2 here
     * and cast back to jp.e_2 when the c0_2 collector is built.
     */
    public BranchCollector(FlowMapper delegate, jp.e_2 function) {
        this.type = 6;
        this.delegate = delegate;
        this.argument = (ap.i_2) function;
    }

    // The type picks how the collector is wrapped before the delegate flow is collected.
    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (this.type) {
            case 0: {
                Object result = ((Flow) this.delegate).collect(new SuspendBranch(0, collector, (ElapsedProvider) this.argument), continuation);
                // A suspended upstream returns the COROUTINE_SUSPENDED marker, which must reach
                // the caller unchanged so the caller suspends too. Any other return value means
                // collection finished, and it is reported as Unit.INSTANCE.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 1: {
                // Types 1 and 4 call method a on an eq.e_2 or r_2 delegate instead of collect.
                Object result = ((eq.e_2) this.delegate).a(new SuspendBranch(1, collector, (StateHolder) this.argument), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 2: {
                Object result = ((Flow) this.delegate).collect(new SuspendBranch(2, collector, (PipelineStage) this.argument), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 3: {
                Object result = ((Flow) this.delegate).collect(new ContinuationDispatcher(collector, (ServiceFactory) this.argument, 3), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 4: {
                Object result = ((r_2) this.delegate).a(new WebViewCollector(collector, (WebViewModel) this.argument, 1), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 5: {
                // The variant number passed to SuspendBranch or ContinuationDispatcher is not the
                // type value. Type 5 builds variant 6, type 8 variant 11, type 9 variant 14 and
                // type 10 a dispatcher with 16, so this mapping must be kept when cases are added.
                Object result = ((Flow) this.delegate).collect(new SuspendBranch(6, collector, (SettingsLanguageViewModel) this.argument), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 6: {
                Object result = ((FlowMapper) this.delegate).collect(new c0_2(collector, (jp.e_2) (ap.i_2) this.argument, 1), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 7: {
                Flow[] flows = (Flow[]) this.delegate;
                // Type 7 is the only branch with several upstreams. The delegate is a Flow array,
                // passed last to fq.c_2.a together with the downstream collector and an
                // AuthFlowLambda built from the AuthGate with a null continuation and variant 3.
                Object result = fq.c_2.a(collector, new AuthFlowLambda((Continuation) null, (Object) (AuthGate) this.argument, 3), continuation, flows);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 8: {
                Object result = ((Flow) this.delegate).collect(new SuspendBranch(11, collector, (PortalTabViewModel) this.argument), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 9: {
                Object result = ((Flow) this.delegate).collect(new SuspendBranch(14, collector, (SettingsPushViewModel) this.argument), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 10: {
                Object result = ((Flow) this.delegate).collect(new ContinuationDispatcher(collector, (DataFlowHolder) this.argument, 16), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 11: {
                Object result = ((Flow) this.delegate).collect(new SuspendBranch(17, collector, (Tab) this.argument), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 12: {
                ((n1_2) this.delegate).a(new SuspendBranch(18, collector, (EventHolder) this.argument), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
            case 13: {
                // Type 13 collects a ResultSource, wrapping the collector in SuspendBranch variant
                // 19 with the MultipartPart argument.
                Object result = ((ResultSource) this.delegate).collect(new SuspendBranch(19, collector, (MultipartPart) this.argument), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            default: {
                Object result = ((FlowMapper) this.delegate).collect(new SuspendBranch(20, collector, (OnboardingViewModel) this.argument), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
        }
    }
}
