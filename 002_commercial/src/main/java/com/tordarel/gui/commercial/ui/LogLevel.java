/*
 * Six message severities, ordered from DEBUG up to FATAL.
 */
package com.tordarel.gui.commercial.ui;

enum LogLevel {
	
	DEBUG,
	
	INFO,
	
	WARNING,
	
	SYNC,

	ERROR,
	
	FATAL;
	
}
