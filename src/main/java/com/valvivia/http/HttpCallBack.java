package com.valvivia.http;

/**
 * description：http callback
 */
public interface HttpCallBack<T> {
	/** sucess */
	int SUCCESS = 0;
	/** failure */
	int FAIL = 1;
	/** request started */
	int START = 2;

	/** request sucess. */
	void onSuccess(T resutMsg);

	/** request fail, as request timeout. */
	void onFailure(Exception e);

	/**
	 * called before the request starts.
	 */
	void onStartRequest();
}
