/*
 * Callbacks through which transfer code reports progress: a range, subsets and increments,
 * absolute values, a note and visibility. ProgressIndicator implements them with a dialog-backed
 * bar.
 */
package com.zenridor.comm.transfer.ui;

import java.util.EventListener;

/*
 * Simple Progress Listener
 */
public interface ProgressListener extends EventListener{

    void setMaximum(int max);
    void setMinimum(int min);
    void setValue(int value);
    void setSubset(int maxPercent, int nrOfIncrements);
    void setAppendSubset(int maxPercent, int nrOfIncrements);
    void fillRest();
    void increment(int steps);
    void setNote(String message);
    void setVisible(boolean visible);
    int getValue();
}
