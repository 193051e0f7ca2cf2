/*
 * Stand-in for the Selnolix TV middleware's timer manager (a device), not the real one. The SDK
 * only loads it by name to tell the middleware is there.
 */
package com.selnolix.android.tv;

public class KKTimerManager {
}
