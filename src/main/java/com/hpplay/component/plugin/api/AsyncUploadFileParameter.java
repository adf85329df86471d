package com.hpplay.component.plugin.api;

/**
 * The shared upload bean under the name plugins use.
 */
public class AsyncUploadFileParameter extends com.hpplay.common.asyncmanager.AsyncUploadFileParameter {
}
