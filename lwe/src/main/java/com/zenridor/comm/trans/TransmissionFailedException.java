package com.zenridor.comm.trans;

import java.io.IOException;

/**
 * Thrown when an exchange with the device fails; the code tells which failure (244: the transfer
 * broke off, 246: the device is in a state that refuses the call).
 */
public class TransmissionFailedException extends IOException {

    private static final long serialVersionUID = 1L;

    public TransmissionFailedException(int code) {
        super("Transmission failed, code " + code);
    }
}
