/*
 * Receives a loader task's start notice, its success result, or its failure.
 */
package com.selnolix.advert.loadtask.base;

public interface LoaderTaskListener<T> {

	void onLoadStart();

	void onLoadSuccess(T result);

	void onLoadFail();

}
