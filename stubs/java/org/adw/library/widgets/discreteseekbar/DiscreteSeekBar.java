package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for DiscreteSeekBar of the discreteseekbar library (org.adw.library), which Maven
 * Central does not serve. Android's SeekBar whose value is described through a NumericTransformer
 * (read out as the bar's state description).
 */
public class DiscreteSeekBar extends SeekBar {
    private NumericTransformer mTransformer;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                describe();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setNumericTransformer(NumericTransformer transformer) {
        mTransformer = transformer;
        describe();
    }

    private void describe() {
        if (mTransformer == null) return;
        int value = getProgress();
        setStateDescription(mTransformer.useStringTransform() ? mTransformer.transformToString(value) : String.valueOf(mTransformer.transform(value)));
    }

    /**
     * Turns the bar's progress into the value shown to the user.
     */
    public static abstract class NumericTransformer {
        public abstract int transform(int value);

        public String transformToString(int value) {
            return String.valueOf(value);
        }

        public boolean useStringTransform() {
            return false;
        }
    }
}
