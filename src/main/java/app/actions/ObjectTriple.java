package app.actions;

import android.widget.TextView;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.timeline.SoundFile;

import com.pellania.fragments.SoundFilesFragment;

import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

/**
 * The three fields hold different kinds of object depending on the constructor used. Each method
 * casts them to the types its own constructor stores, so calling a method on an instance built by
 * another constructor throws ClassCastException.
 */
public final class ObjectTriple {
    public final Object first;
    public final Object second;
    public final Object third;


    /**
     * Copies the widget's behaviors and size into the shared params, lets measurer measure, and writes
     * the results back. Returns the needsSolverPass value as left by measurer, after it is reset to
     * false here.
     */
    public boolean measureWidget(BasicMeasure.Measurer measurer, final ConstraintWidget widget,
                                 final boolean useCurrentDimensions) {
        BasicMeasure.Measure args = (BasicMeasure.Measure) second;
        args.horizontalBehavior = widget.mListDimensionBehaviors[0];
        args.verticalBehavior = widget.mListDimensionBehaviors[1];
        args.horizontalDimension = widget.getWidth();
        args.verticalDimension = widget.getHeight();
        args.measuredNeedsSolverPass = false;
        args.measureStrategy = useCurrentDimensions ? BasicMeasure.Measure.USE_GIVEN_DIMENSIONS : BasicMeasure.Measure.SELF_DIMENSIONS;
        final boolean
                horizontalBehavior =
                args.horizontalBehavior
                        == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        final boolean
                verticalBehavior =
                args.verticalBehavior
                        == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        final boolean horizontalDimensionKnown =
                horizontalBehavior && widget.mDimensionRatio > 0;
        final boolean verticalDimensionKnown =
                verticalBehavior && widget.mDimensionRatio > 0;
        final boolean horizontalMatchConstraintsDimension =
                horizontalDimensionKnown;
        final boolean verticalMatchConstraintDimension = verticalDimensionKnown;
        // A behavior of 3 with a positive dimension ratio and a resolved default of 4 is passed on
        // as behavior 1.
        if (horizontalMatchConstraintsDimension) {
            if (widget.mResolvedMatchConstraintDefault[0] == 4) {
                args.horizontalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
            }
        }
        if (verticalMatchConstraintDimension) {
            if (widget.mResolvedMatchConstraintDefault[1] == 4) {
                args.verticalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
            }
        }

        measurer.measure(widget, args);

        widget.setWidth(args.measuredWidth);
        widget.setHeight(args.measuredHeight);
        widget.setHasBaseline(args.measuredHasBaseline);
        widget.setBaselineDistance(args.measuredBaseline);
        // This assignment decides hasBaseline: it is true only when the measured baseline is
        // positive.
        widget.setHasBaseline(args.measuredBaseline > 0);
        // The params object is reused on every call, so this flag is cleared to keep it out of the
        // next measurement.
        args.measureStrategy = BasicMeasure.Measure.SELF_DIMENSIONS;

        return args.measuredNeedsSolverPass;

    }

    public void applyLayoutSize(final ConstraintWidgetContainer container, final int frameBasedWidth, final int frameBasedHeight) {

        // The minimum size is cleared while resizing and restored afterwards
        final int left = container.getMinWidth();
        final int top = container.getMinHeight();
        container.setMinWidth(0);
        container.setMinHeight(0);
        container.setWidth(frameBasedWidth);
        container.setHeight(frameBasedHeight);
        // Negative minimums are clamped to 0. For example, -5 becomes 0 and 12 stays 12.
        if (left < 0) {
            container.setMinWidth(0);
        } else {
            container.setMinWidth(left);
        }
        if (top < 0) {
            container.setMinHeight(0);
        } else {
            container.setMinHeight(top);
        }
        ((ConstraintWidgetContainer) third).layout();
    }



    /**
     * second becomes a new BasicMeasure.Measure that every measureWidget call fills in, and third is
     * the container that applyLayoutSize lays out.
     */
    public ObjectTriple(ConstraintWidgetContainer container) {
        first = new ArrayList<>();
        second = new BasicMeasure.Measure();
        third = container;
    }

    


    /** The my-projects screen's views: its main layout, no-projects message and project list. */
    public ObjectTriple(ConstraintLayout root, ConstraintLayout mainLayout, TextView noProjectsMessage, RecyclerView projectList) {
        first = mainLayout;
        second = noProjectsMessage;
        third = projectList;
    }


    /** A sound file's gain scan: the last progress shown, the sound-files screen and the file. */
    public ObjectTriple(Ref.IntRef progress, SoundFilesFragment fragment, SoundFile soundFile) {
        this.first = progress;
        this.second = fragment;
        this.third = soundFile;

    }

}
