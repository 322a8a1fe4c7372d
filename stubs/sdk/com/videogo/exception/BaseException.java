// Stand-in for the Ezviz SDK's com.videogo.exception.BaseException (the Ezviz SDK is served by no registry here).
package com.videogo.exception;

public class BaseException extends Exception {
	private final int errorCode;

	public BaseException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
