/*
 * Stand-in for the AdKey ad SDK (an ad service that is not rebuilt here), not the real one.
 */
package com.joyplus.adkey;

public class AdKeySDKManagerException extends Exception {

	public AdKeySDKManagerException(String message) {
		super(message);
	}
}
