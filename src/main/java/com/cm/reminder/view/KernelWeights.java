/*
 * Weight table for a convolution kernel, indexed by row then column, plus the sum used to
 * normalise.
 */
package com.cm.reminder.view;

public interface KernelWeights {
    int getWeight(int y, int x);
    int getTotalWeight();
}
