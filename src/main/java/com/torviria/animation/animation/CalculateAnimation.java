/*
 * Manages an ordered chain of PropertyAnimation segments that all drive one property. animate
 * advances every unfinished segment to a given time. removeFinished then restarts repeating
 * segments and drops the rest, relinking the neighbours of each dropped segment. The current
 * value, end value and fraction come from the last segment, and the property from the first.
 * applyCurrentValue writes the last segment's value to the target, and isInThreshold tests whether
 * that value is within a parsed tolerance of the end value.
 */
package com.torviria.animation.animation;

import android.util.Property;

import androidx.annotation.NonNull;

import com.torviria.animation.utils.LogKit;

import java.util.ArrayList;
import java.util.LinkedList;

public class CalculateAnimation {
    public int counter = 0;
    /**
     * Segment order matters. The last segment supplies the current and end values, and the first
     * supplies the property and takes the start value.
     */
    public LinkedList<PropertyAnimation> animations;
    public ArrayList<PropertyAnimation> finishedAnimations;
    public Object startValue;
    /**
     * Set by removeFinished to a finished segment whose isLastInChain flag was set through
     * chainAfter.
     */
    public PropertyAnimation lastFinished;
    /**
     * When false, applyCurrentValue does nothing, so values are computed but never written to the
     * target.
     */
    public boolean autoApply = true;
    public boolean completed;
    public PropertyAnimation lastAnimation;
    /**
     * Caches the part of the first threshold string before any dot. The integral thresholds are
     * parsed from it.
     */
    public String propertyName = null;
    /**
     * -1 in this and the other threshold fields means "not parsed yet". isInThreshold parses each
     * one once from its first argument, so later calls with a different string reuse the cached
     * value.
     */
    public Float floatThreshold = -1f;
    public Object endValue;
    public Short shortThreshold = -1;
    public Integer intThreshold = -1;
    public Double doubleThreshold = -1d;
    public Byte byteThreshold = -1;
    public Long longThreshold = -1L;

    /**
     * Only the first segment gets the value; the segments after it keep their own start values.
     */
    public void setStartValue(Object value) {
        if (isEmpty()) {
            return;
        }
        animations.get(0).setStartValue(value);
    }

    /**
     * Finished segments are skipped, so a segment that is not repeating stops changing once its
     * fraction reaches 1.
     */
    public void animate(long l) {
        if (isEmpty()) {
            return;
        }

        for (PropertyAnimation anim : animations) {
            if (anim.isFinished()) {
                continue;
            }
            anim.evaluateAt(l);
        }
    }

    /**
     * Returns true when no segments remain, including when the list was already empty or null.
     */
    public boolean removeFinished() {
        if (isEmpty()) {

            return true;
        }
        // Created lazily, then reused as a scratch list that is cleared on every call.
        if (finishedAnimations == null) {
            finishedAnimations = new ArrayList<>();
        }
        for (PropertyAnimation anim : animations) {
            LogKit.d("CalculateAnimation", "clear mLinkList=" + animations.size());
            if (anim.isFinished()) {
                LogKit.d("CalculateAnimation", "Recycle=" + anim.isFinished());
                // A repeating segment is restarted in place and kept in the list instead of being
                // queued for removal.
                if (anim.hasRepeats()) {
                    anim.repeat();
                    continue;
                }
                if (anim.isLastInChain()) {
                    lastFinished = anim;
                }
                finishedAnimations.add(anim);
                LogKit.d("CalculateAnimation", "remove:" + anim + " ?" + anim.isReversed());
            }
        }
        // Removal happens in a second loop because removing from the LinkedList while the first
        // loop iterates it would throw ConcurrentModificationException.
        for (PropertyAnimation anim : finishedAnimations) {
            remove(anim);
        }
        finishedAnimations.clear();
        return isEmpty();
    }

    public Object getEndValue() {
        if (isEmpty()) {
            return null;
        }
        return animations.getLast().getEndValue();
    }

    /**
     * Computes (current - start) / (end - start) from this object's startValue and endValue
     * fields, with current taken from the last segment. For example, start 0f, end 200f and
     * current 50f give 0.25. Returns -1 when there is no current value, and falls back to the last
     * segment's fraction when startValue is none of the listed numeric types.
     */
    public float getCurrentFraction() {
        Object current = getCurrentValue();
        if (current != null) {
            float fraction = getLastFraction();
            double range;
            if (startValue instanceof Float) {
                range = ((Float) endValue - (float) startValue);
                fraction = (float) (((float) current - (float) startValue) / range);
            } else if (startValue instanceof Double) {
                range = ((Double) endValue - (double) startValue);
                fraction = (float) (((double) current - (double) startValue) / range);
            } else if (startValue instanceof Long) {
                long longRange = ((Long) endValue - (long) startValue);
                // The division is done in float, so for the integral types a zero range gives
                // Infinity or NaN rather than an ArithmeticException.
                fraction = (float) ((long) current - (long) startValue) / longRange;
            } else if (startValue instanceof Integer) {
                int intRange = ((Integer) endValue - (int) startValue);
                fraction = (float) ((int) current - (int) startValue) / intRange;
            } else if (startValue instanceof Byte) {
                int byteRange = ((Byte) endValue - (byte) startValue);
                fraction = (float) ((byte) current - (byte) startValue) / byteRange;
            } else if (startValue instanceof Short) {
                int shortRange = ((Short) endValue - (short) startValue);
                fraction = (float) ((short) current - (short) startValue) / shortRange;
            }
            return fraction;
        }
        return -1;
    }

    /**
     * A negative or too-large index is clamped to the last segment: with 3 segments, index 5 reads
     * segment 2. Returns -1 when the list is empty.
     */
    public float getFractionAt(int index) {
        if (isEmpty()) {
            LogKit.i("CalculateAnimation", "None PropertyAnimation to getFraction.");
            return -1;
        }
        if (index < 0 || index >= animations.size()) {
            index = animations.size() - 1;
        }
        PropertyAnimation animation = animations.get(index);
        return animation.getFraction();
    }

    public PropertyAnimation getLastFinished() {
        return lastFinished;
    }

    public Property getProperty() {
        if (isEmpty()) {
            return null;
        }
        return animations.get(0).getProperty();
    }

    public float getLastFraction() {
        if (isEmpty()) {
            return -1;
        }
        return animations.get(animations.size() - 1).getFraction();
    }

    public Object getCurrentValue() {
        if (isEmpty()) {
            return null;
        }
        return animations.getLast().getCurrentValue();
    }

    /**
     * Returns true when |end - current| is no greater than the threshold. It returns false when
     * either value is null, the string is null, or the end value is not a numeric type listed
     * below.
     */
    public boolean isInThreshold(String value) {
        Object current = getCurrentValue();
        Object last = getEndValue();
        if (current == null || last == null || value == null) {
            return false;
        }

        // Integral types compare against the part before the decimal point.
        if (propertyName == null) {

            // For example, "2.5" splits into "2" and "5", so an integer end value uses a threshold
            // of 2 while a float end value uses 2.5. A string that starts with a dot leaves an
            // empty prefix, which the integral parsers reject with NumberFormatException.
            String[] values = value.split("\\.");
            if (values.length > 0) {
                propertyName = values[0];
            } else {
                propertyName = value;
            }
        }
        if (last instanceof Float) {
            if (floatThreshold == -1) {
                floatThreshold = Float.valueOf(value);
            }
            // For example, end 100f, current 99.6f and threshold "0.5" give a difference of 0.4,
            // which is within the threshold, so the check passes.
            if (Math.abs(((Float) last - (Float) current)) > floatThreshold) {
                return false;
            }
        } else if (last instanceof Double) {
            if (doubleThreshold == -1) {
                doubleThreshold = Double.valueOf(value);
            }
            if (Math.abs(((Double) last - (Double) current)) > doubleThreshold) {
                return false;
            }
        } else if (last instanceof Short) {
            if (shortThreshold == -1) {
                shortThreshold = Short.valueOf(propertyName);
            }
            if (Math.abs(((Short) last - (Short) current)) > shortThreshold) {
                return false;
            }
        } else if (last instanceof Long) {
            if (longThreshold == -1) {
                longThreshold = Long.valueOf(propertyName);
            }
            if (Math.abs(((Long) last - (Long) current)) > longThreshold) {
                return false;
            }
        } else if (last instanceof Byte) {
            if (byteThreshold == -1) {
                byteThreshold = Byte.valueOf(propertyName);
            }
            if (Math.abs(((Byte) last - (Byte) current)) > byteThreshold) {
                return false;
            }
        } else if (last instanceof Integer) {
            if (intThreshold == -1) {
                intThreshold = Integer.valueOf(propertyName);
            }
            if (Math.abs(((Integer) last - (Integer) current)) > intThreshold) {
                return false;
            }
        } else {
            return false;
        }
        LogKit.d("CalculateAnimation", "CalculateAnimation inThreshold.");
        return true;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isEmpty() {

        return animations == null || animations.isEmpty();
    }

    /**
     * Returns true when the list is empty or no segment has been started yet.
     */
    public boolean isNoneStarted() {
        if (isEmpty()) {
            return true;

        }
        for (PropertyAnimation anim : animations) {
            if (anim.isStarted()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes the segment and chains the segment that followed it onto the one before it. Example:
     * in [A, B, C], removing B (index 1) moves C to index 1, then C.chainAfter(A) runs. Removing
     * the last segment, or a segment not in the list, relinks nothing.
     */
    public boolean remove(PropertyAnimation anim) {
        if (isEmpty()) {
            return false;
        }
        int index = animations.indexOf(anim);
        int prevIndex = index - 1;
        boolean remove = animations.remove(anim);
        if (remove) {

            if (prevIndex >= 0 && animations.size() > index) {
                PropertyAnimation next = animations.get(index);
                PropertyAnimation prev = animations.get(prevIndex);
                if (next != null && prev != null) {
                    next.chainAfter(prev);
                }
            }
        }
        return remove;
    }

    /**
     * Only the last segment's value is written, because earlier segments in the chain would
     * otherwise be overwritten by it anyway.
     */
    public void applyCurrentValue() {
        if (isEmpty() || !autoApply) {
            return;
        }
        LogKit.d("CalculateAnimation", getProperty().getName() + " : " + getCurrentValue());

        animations.getLast().applyValue();
    }

    public boolean startAll() {
        if (isEmpty()) {
            return false;
        }
        boolean start = true;
        // &= does not short-circuit, so every segment's start() runs even after one returns false.
        // The result is true only if all of them returned true.
        for (PropertyAnimation anim : animations) {
            start &= anim.start();
            LogKit.d("CalculateAnimation", "start:" + anim);
        }
        return start;
    }

    /**
     * Clears only the list and the chain bookkeeping. The thresholds, propertyName, startValue,
     * endValue and completed keep their values, and an already-empty chain returns before counter
     * is reset.
     */
    public void reset() {
        if (isEmpty())
            return;

        counter = 0;
        lastFinished = null;
        lastAnimation = null;
        animations.clear();
    }

    @NonNull
    @Override
    public String toString() {

        return animations.toString();
    }
}
