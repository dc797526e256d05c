/*
 * One timed segment that moves a property of target from startValue to endValue. start stamps a
 * start time from uptime plus delay. evaluateAt turns a time into a linear fraction, and evaluate
 * sends it through the interpolator and the evaluator to set currentValue, which applyValue writes
 * through the Property. repeat restarts the segment or runs it backwards while repeatCount allows.
 * chainAfter links it to a previous segment whose current value it can start from.
 */
package com.torviria.animation.animation;

import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.util.Property;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

@SuppressWarnings("unused")
public class PropertyAnimation<T> {
    public Property property;
    public T target;
    public long startTime = 0, duration = 0;
    public float fraction = 0;
    public boolean isLastInChain = false, chained = false;
    public int mode = 0;
    public long delay = 0;
    /**
     * currentValue holds the result of the latest evaluate call; applyValue and the owning chain
     * read it from here.
     */
    public Object startValue, endValue, currentValue;
    /**
     * -1 means repeat without limit; hasRepeats also treats any positive count as repeating.
     */
    public int repeatCount = 0;
    public int repeatMode = ValueAnimator.RESTART;
    /**
     * Any value below 0 means the field is unused. From 0 up, it overrides the time fraction and
     * advances by the same step on each computeFraction call.
     */
    public float customFraction = -1;
    public TimeInterpolator interpolator;
    public TypeEvaluator evaluator;
    public boolean reversed = false;
    /**
     * The two ends that reverse swaps between runs; they must be set before a reverse repeat.
     */
    public Object backupStart, backupEnd;
    public boolean finished = false;
    public boolean started = false;

    /**
     * Set by chainAfter; evaluate reads this segment's currentValue as its start when the
     * interpolator is not linear.
     */
    public PropertyAnimation previous = null;
    public boolean ended = false;
    public boolean valid = false;

    public PropertyAnimation() {
    }

    public Object evaluateAt(long time) {
        // During the start delay the segment is held at fraction 0.
        if (time < startTime) {
            return evaluate(0);
        }
        // Runs before the fraction is computed. A finished segment without repeats loses its
        // duration, so computeFraction then returns 1 at once.
        resetIfFinished();
        float fraction = computeFraction(time);
        return evaluate(fraction);
    }

    public float computeFraction(long time) {
        // A zero duration jumps straight to 1 without setting finished.
        if (duration == 0) {
            return 1f;
        }

        float oldValue = fraction;
        // For example, startTime 1000, duration 400 and time 1200 give 0.5.
        fraction = (time - startTime) / (float) duration;
        if (customFraction >= 0) {
            customFraction += (fraction - oldValue);
        }
        // Once either fraction reaches 1, the segment finishes, clamps to 1 and drops the custom
        // fraction, so the call returns 1.
        if (fraction >= 1 || customFraction >= 1) {
            finished = true;
            fraction = 1;
            customFraction = -1;
        }

        if (customFraction >= 0) {
            return customFraction;
        } else {
            return fraction;
        }
    }

    public Object evaluate(float fraction) {

        float value = 0;
        // With no interpolator, value stays 0 whatever the fraction, so the evaluator receives 0.
        if (interpolator != null) {
            value = interpolator.getInterpolation(fraction);
        }
        if (evaluator == null) {
            throw new IllegalStateException("Null of evaluator,please set first!");
        }
        if (previous != null && !(interpolator instanceof LinearInterpolator)) {
            startValue = previous.currentValue;
        }
        try {
            currentValue = evaluator.evaluate(value, startValue, endValue);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(property.getName() + ":" + e.getMessage());
        }
        return currentValue;
    }

    public Object getEndValue() {
        return endValue;
    }

    public float getFraction() {
        return fraction;
    }

    public Property getProperty() {
        return property;
    }

    public Object getCurrentValue() {
        return currentValue;
    }

    public boolean isLastInChain() {
        return isLastInChain;
    }

    public boolean hasRepeats() {
        return repeatCount > 0 || repeatCount == -1;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isReversed() {
        return reversed;
    }

    public boolean isStarted() {
        return started;
    }

    public void repeat() {
        switch (repeatMode) {
            case ValueAnimator.RESTART:
                restart();
                break;

            case ValueAnimator.REVERSE:
                reverse();
                break;
        }
    }

    public void restart() {
        // Example: repeatCount 2 drops to 1 and restarts. On the next finish it drops to 0 and
        // returns, leaving the segment finished, so the chain then removes it.
        if (repeatCount > 0) {
            repeatCount--;
        }
        if (repeatCount <= 0 && repeatCount != -1) {
            return;
        }

        finished = false;
        started = false;

        start();
    }

    public void reverse() {
        if (repeatCount > 0) {
            repeatCount--;
        }
        if (repeatCount <= 0 && repeatCount != -1) {
            return;
        }

        // Swap the stored ends so the next run goes the other way.
        Object tmp = backupStart;
        backupStart = backupEnd;
        backupEnd = tmp;
        startValue = backupStart;
        endValue = backupEnd;
        reversed = true;

        finished = false;
        started = false;

        start();
    }

    public void resetIfFinished() {
        // Repeating segments keep their target and property so that restart or reverse can run
        // them again.
        if (finished && !hasRepeats()) {
            duration = 0;
            target = null;
            property = null;
            started = false;
        }
    }

    public void setChained(boolean chained) {
        // Sets isLastInChain, not chained; chainAfter uses it to flag the previous segment.
        this.isLastInChain = chained;
    }

    public PropertyAnimation chainAfter(PropertyAnimation value) {
        this.chained = true;
        previous = value;
        value.setChained(true);
        return this;
    }

    public PropertyAnimation setStartValue(Object startValue) {
        this.startValue = startValue;
        return this;
    }

    public void applyValue() {
        property.set(target, currentValue);
    }

    public boolean start() {
        // A negative delay returns true without stamping a start time or setting started.
        if (delay < 0) {

            return true;
        }
        // A second start returns false, which makes CalculateAnimation.startAll report false.
        if (started) {

            return false;
        } else {
            finished = false;
            started = true;
            startTime = SystemClock.uptimeMillis() + delay;
            return true;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return property.getName() + " "
                + startValue + " -> "
                + endValue
                + " d:" + duration
                + " mode:" + mode
                + " i:" + interpolator;
    }
}
