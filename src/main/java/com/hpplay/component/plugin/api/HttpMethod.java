/*
 * Names the HTTP request methods as enum constants.
 */
package com.hpplay.component.plugin.api;

public enum HttpMethod {
	DELETE, GET, HEAD, POST, PUT, OPTIONS
}
