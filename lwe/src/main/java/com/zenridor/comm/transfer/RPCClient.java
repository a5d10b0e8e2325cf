/*
 * Sends RPC requests over a TransmissionChannel and decodes the replies for firmware version,
 * device state and mode switching. Each call writes one request and then reads one reply through
 * the same RpcDataTransfer, so calls must not overlap. close() shuts the transfer down. I/O
 * failures become TransmissionFailedException 244, and starting while the device is editing fails
 * with 246.
 */
package com.zenridor.comm.transfer;

import com.zenridor.comm.trans.TransmissionChannel;
import com.zenridor.comm.trans.TransmissionFailedException;
import com.zenridor.comm.trans.rpc.RCPRequest;
import com.zenridor.comm.trans.rpc.RCPResponse;
import com.zenridor.comm.trans.rpc.RpcDataTransfer;

import java.io.IOException;

import org.openide.util.Exceptions;

/**
 * RPC client implement
 * 
 */
public class RPCClient {

    /**
     * The states are 1 for running and 2 for stopped, and TS_EDITING is both together, which is 3.
     * The remaining constants are single bits from 4 to 32.
     */
    public static final int RESULT_OK = 0;
    public static final int TS_RUN = 1;
    public static final int TS_STOP = 2;

    public static final int TS_PARAM_MESSAGE = 1 << 2;
    public static final int TS_ERROR = 1 << 3;
    public static final int TS_ATTEMPT = 1 << 4;
    public static final int TS_PARAM = 1 << 5;
    public static final int TS_EDITING = TS_RUN | TS_STOP;
    private RpcDataTransfer dataTransfer;

    public RPCClient(TransmissionChannel channel) {
        dataTransfer = new RpcDataTransfer();
        dataTransfer.setChannel(channel);
    }

    /**
     * Get the firmware version
     * 
     * @return version
     */
    public String getFWVersion() {
        // Returns empty text unless the reply length is 32 or 36 and its result is OK. The last
        // three parameter bytes are dropped and the rest is trimmed. An IOException is printed and
        // also yields empty text.
        String version = "";
        final int FWVERSION_OLDLEN = 32;
        final int FWVERSION_NEWLEN = 36;
        RCPRequest req = new RCPRequest.Builder("GetFW").build();
        try {
            dataTransfer.writeBytes(req.getRequestByte());
            RCPResponse resp = new RCPResponse(dataTransfer.readBytes(), true);
            if ((resp.getLength() == FWVERSION_OLDLEN || resp.getLength() == FWVERSION_NEWLEN)
                    && resp.getResult() == RESULT_OK) {
                byte[] verBytes = resp.getParameter();
                version = new String(verBytes, 0, verBytes.length - 3).trim();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Switch the logo mode
     * 
     * @return result
     * @throws TransmissionFailedException
     */
    private int switchLogoMode() throws TransmissionFailedException {
        // Stays at -99 when the reply length is not 16, which callers get back as the result.
        int result = -99;
        final int RESPON_LEN = 16;
        RCPRequest req;
        try {
            req = new RCPRequest.Builder("SwitchMode").
                    syncCallFlg(1).needReturnFlg(1).requestFlg(1).build();
            dataTransfer.writeBytes(req.getRequestByte());
            RCPResponse resp = new RCPResponse(dataTransfer.readBytes(), true);
            //check result value
            if (resp.getLength() == RESPON_LEN) {
                result = resp.getResult();
            }
        } catch (IOException e) {
            throw new TransmissionFailedException(244);
        }
        return result;
    }

    /**
     * Start logo
     * 
     * @return result
     * @throws TransmissionFailedException
     */
    public int startLogo() throws TransmissionFailedException {
        // A running device returns OK without sending a switch, and one in the editing state (3)
        // fails with code 246. Any other state sends the switch request.
        int state = getDeviceState();
        if (state == TS_RUN) {
            return RESULT_OK;
        }
        if (state == TS_EDITING) {
            throw new TransmissionFailedException(246);
        }
        return switchLogoMode();
    }

    /**
     * Stop Logo
     * 
     * @return result
     * @throws TransmissionFailedException
     */
    public int stopLogo() throws TransmissionFailedException {
        // Sends the same SwitchMode request as startLogo, but with no state check first.
        return switchLogoMode();
    }

    /**
     * Check state
     * 
     * @return state
     * @throws TransmissionFailedException
     */
    public int getDeviceState() throws TransmissionFailedException {
        final int STATE_RESP_INDEX = 16;
        RCPRequest req = new RCPRequest.Builder("CheckState").
                syncCallFlg(1).needReturnFlg(1).requestFlg(1).build();
        byte[] responseBytes;
        try {
            dataTransfer.writeBytes(req.getRequestByte());
            responseBytes = dataTransfer.readBytes();
        } catch (IOException e) {
            throw new TransmissionFailedException(244);
        }
        // The state is the unsigned byte at index 16 of the raw reply, so the reply must hold at
        // least 17 bytes. A shorter one throws ArrayIndexOutOfBoundsException.
        return responseBytes[STATE_RESP_INDEX] & 0xff;
    }

    /**
     * Closes the data transfer.
     */
    public void close() {
        try {
            dataTransfer.close();
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
