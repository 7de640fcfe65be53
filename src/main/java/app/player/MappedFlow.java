/*
 * Collects an upstream flow through a TranscriptFlowCollector that wraps the downstream collector.
 * kind picks the collector code and the cast for transform: 0 pairs code 0 with a
 * TranscriptViewModel, and 1 pairs code 1 with an E8.E_2. Any other kind pairs code 6 with an
 * app.home.ui.A_2. If upstream suspends, the suspension marker is returned unchanged; otherwise
 * the result is gb.A_2.a.
 */
package app.player;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Flow that wraps the downstream collector before collecting the upstream flow.
 */
public final class MappedFlow implements Flow {

    public final Object transform;
    public final Flow flow;
    public final int kind;

    public MappedFlow(Flow flow, Object transform, int kind) {
        this.kind = kind;
        this.flow = flow;
        this.transform = transform;
    }

    @Override
    public Object collect(FlowCollector collector, lb.e_2 continuation) {
        // A transform whose type does not match kind fails with ClassCastException before
        // collection starts.
        switch (kind) {
            case 0:
                TranscriptFlowCollector wrapped = new TranscriptFlowCollector(
                        0, collector, (TranscriptViewModel) transform);
                Object result = flow.collect(wrapped, continuation);
                // Any other upstream result is replaced by gb.A_2.a, so callers never see it.
                return (result == mb.a_2.COROUTINE_SUSPENDED)
                        ? result : gb.A_2.a;
            case 1:
                TranscriptFlowCollector closeCollector = new TranscriptFlowCollector(
                        1, collector, (E8.E_2) transform);
                Object closeResult = flow.collect(closeCollector, continuation);
                return (closeResult == mb.a_2.COROUTINE_SUSPENDED)
                        ? closeResult : gb.A_2.a;
            default:
                TranscriptFlowCollector errorCollector = new TranscriptFlowCollector(
                        6, collector, (app.home.ui.A_2) transform);
                Object errorResult = flow.collect(errorCollector, continuation);
                return (errorResult == mb.a_2.COROUTINE_SUSPENDED)
                        ? errorResult : gb.A_2.a;
        }
    }
}
