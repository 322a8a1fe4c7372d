// Stand-in for the Ezviz SDK's com.videogo.exception.BaseException (the Ezviz SDK is served by no registry here).
package com.videogo.exception;

public class BaseException extends Exception {
	public BaseException(String message) {
		super(message);
	}
}
