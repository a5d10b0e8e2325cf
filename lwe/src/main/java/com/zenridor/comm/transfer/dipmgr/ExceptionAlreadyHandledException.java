/*
 * Checked exception whose message always begins with a fixed text, optionally followed by a colon
 * and caller detail.
 */
package com.zenridor.comm.transfer.dipmgr;

public class ExceptionAlreadyHandledException extends Exception {
    public static final String EXCEPTION_MESSAGE = "Exception already handled downstairs";
    public ExceptionAlreadyHandledException(){
        super(EXCEPTION_MESSAGE);
    }
    
    public ExceptionAlreadyHandledException(String info){
        super(EXCEPTION_MESSAGE + ":" + info);
    }
}
