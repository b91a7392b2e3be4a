package app.actions;

import android.util.Log;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.Resetter;
import app.timeline.SoundFile;

import com.google.android.gms.internal.ads.n0_2;
import com.pellania.fragments.SoundFilesFragment;

import factory.ObjectFactory;
import factory.Poolable;
import measure.MeasureParams;
import pools.Pool;
import pools.SimplePool;
import runtime.ResultRef;
import widgets.Widget;
import widgets.WidgetContainer;

import java.util.ArrayList;

/**
 * The three fields hold different kinds of object depending on the constructor used. Each method
 * casts them to the types its own constructor stores, so calling a method on an instance built by
 * another constructor throws ClassCastException.
 */
public final class PoolWrapper implements Pool {
    public final Object pool;
    public final Object target;
    public final Object delegate;


    @Override
    public boolean release(Object instance) {
        // The Poolable is marked released before it is reset and handed back, and the delegate
        // pool's result is returned.
        if (instance instanceof Poolable) {
            final Poolable obj = (Poolable) instance;
            obj.getVerifier().released = true;
        }
        final Resetter audioPlayer = (Resetter) target;
        audioPlayer.reset(instance);

        return ((Pool) delegate).release(instance);
    }


    @Override
    public Object acquire() {
        // The delegate pool is tried first, and the factory creates a new instance only when the
        // pool returns null.
        Object createdInstance = ((Pool) delegate).acquire();
        if (createdInstance == null) {
            createdInstance = ((ObjectFactory) pool).create();
            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                Log.v("FactoryPools", "Created new " + createdInstance.getClass());
            }
        }

        // Every acquired Poolable is marked not released, whether it was reused or just created.
        if (createdInstance instanceof Poolable) {
            final Poolable poolable = (Poolable) createdInstance;
            poolable.getVerifier().released = false;
        }
        return createdInstance;
    }

    /**
     * Copies the widget's behaviors and size into the shared params, lets n0 measure, and writes
     * the results back. Returns the needsSolverPass value as left by n0, after it is reset to
     * false here.
     */
    public boolean measureWidget(n0_2 n0, final Widget widget,
                                 final boolean useCurrentDimensions) {
        MeasureParams args = (MeasureParams) target;
        args.horizontalBehavior = widget.dimensionBehaviors[0];
        args.verticalBehavior = widget.dimensionBehaviors[1];
        args.horizontalDimension = widget.getWidth();
        args.verticalDimension = widget.getHeight();
        args.needsSolverPass = false;
        args.useCurrentDimensions = useCurrentDimensions;
        final boolean
                horizontalBehavior =
                args.horizontalBehavior
                        == 3;
        final boolean
                verticalBehavior =
                args.verticalBehavior
                        == 3;
        final boolean horizontalDimensionKnown =
                horizontalBehavior && widget.dimensionRatio > 0;
        final boolean verticalDimensionKnown =
                verticalBehavior && widget.dimensionRatio > 0;
        final boolean horizontalMatchConstraintsDimension =
                horizontalDimensionKnown;
        final boolean verticalMatchConstraintDimension = verticalDimensionKnown;
        // A behavior of 3 with a positive dimension ratio and a resolved default of 4 is passed on
        // as behavior 1.
        if (horizontalMatchConstraintsDimension) {
            if (widget.resolvedMatchConstraintDefault[0] == 4) {
                args.horizontalBehavior = 1;
            }
        }
        if (verticalMatchConstraintDimension) {
            if (widget.resolvedMatchConstraintDefault[1] == 4) {
                args.verticalBehavior = 1;
            }
        }

        n0.a(widget, args);

        widget.setWidth(args.measuredWidth);
        widget.setHeight(args.measuredHeight);
        widget.hasBaseline = args.measuredHasBaseline;
        widget.baselineDistance = args.measuredBaseline;
        // This assignment decides hasBaseline: it is true only when the measured baseline is
        // positive.
        widget.hasBaseline = args.measuredBaseline > 0;
        // The params object is reused on every call, so this flag is cleared to keep it out of the
        // next measurement.
        args.useCurrentDimensions = false;

        return args.needsSolverPass;

    }

    public void applyLayoutSize(final WidgetContainer container, final int frameBasedWidth, final int frameBasedHeight) {

        // The position is cleared while resizing and restored afterwards
        final int left = container.x;
        final int top = container.y;
        container.x = 0;
        container.y = 0;
        container.setWidth(frameBasedWidth);
        container.setHeight(frameBasedHeight);
        // Negative positions are clamped to 0. For example, x = -5 becomes 0 and x = 12 stays 12.
        if (left < 0) {
            container.x = 0;
        } else {
            container.x = left;
        }
        if (top < 0) {
            container.y = 0;
        } else {
            container.y = top;
        }
        ((WidgetContainer) delegate).layout();
    }



    /**
     * target becomes a new MeasureParams that every measureWidget call fills in, and delegate is
     * the container that applyLayoutSize lays out.
     */
    public PoolWrapper(WidgetContainer container) {
        pool = new ArrayList<>();
        target = new MeasureParams();
        delegate = container;
    }

    

    /**
     * These are the objects acquire and release depend on: a pool, a factory, and a resetter.
     */
    public PoolWrapper(SimplePool constraintLayout, ObjectFactory pool, Resetter audioPlayer) {
        this.delegate = constraintLayout;
        this.pool = pool;
        this.target = audioPlayer;
    }


    public PoolWrapper(ConstraintLayout setupLayout, ConstraintLayout constraintSet, TextView alertTitle, RecyclerView adapter) {
        pool = constraintSet;
        target = alertTitle;
        delegate = adapter;
    }


    public PoolWrapper(ResultRef effectFile, SoundFilesFragment element, SoundFile soundFile) {
        this.pool = effectFile;
        this.target = element;
        this.delegate = soundFile;

    }

}
