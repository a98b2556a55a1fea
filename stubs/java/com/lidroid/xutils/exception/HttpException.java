/* Stand-in for com.lidroid.xutils.exception.HttpException (xUtils 2, which no registry serves): the failure given to RequestCallBack.onFailure. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
