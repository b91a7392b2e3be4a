/*
 * Holds the suspended state of MyProjectsFragment.countFiltered: the resume result, a label and a
 * shared IntRef. On resumption it passes itself back into countFiltered, so that call continues
 * from the saved state.
 */
package app.actions;

import com.pellania.fragments.MyProjectsFragment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class ProjectsFragmentContinuation extends ContinuationImpl {
    public Ref.IntRef ref;
    public Object result;
    public int label;
    public final MyProjectsFragment fragment;

    public ProjectsFragmentContinuation(MyProjectsFragment fragment, Continuation continuation) {
        super(continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label is set before countFiltered is called again with this instance.
        this.label |= 0x80000000;
        return MyProjectsFragment.countFiltered(this.fragment, null, this);
    }
}
