package observers;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * LiveData observer that hands each value to a function: the list screens observe their view
 * models' LiveData with it (kind 3 = My projects, 4 = Recordings), and MainActivity its import
 * progress, shown by the please-wait circle (kind 5); the kind only tells the callers apart,
 * every kind forwards the value the same way.
 */
public final class ObserverAdapter implements Observer<Object> {
    private final int kind;
    private final Function1 function;

    public ObserverAdapter(int kind, Function1 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public void onChanged(Object value) {
        function.invoke(value);
    }
}
