/*
 * An empty class with no fields or methods of its own.
 */
package com.hpplay.common.asyncmanager;

public class AsyncUploadFileParameter {
}
