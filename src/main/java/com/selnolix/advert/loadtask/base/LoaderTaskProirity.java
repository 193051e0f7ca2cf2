/*
 * Picks which LoaderTaskManager waiting queue a task joins; HIGH drains first.
 */
package com.selnolix.advert.loadtask.base;

public enum LoaderTaskProirity {
	HIGH,
	MIDDLE,
	LOW
}
