/*
 * Describes a result whose body is a stream. StreamData carries the input stream together with the
 * file name and length that its creator supplies, with no checks.
 */
package com.yunos.tv.remotectrl.http;

import java.io.InputStream;

/**
 * 用于提供生成流数据的执行结果类
 */
public class HttpStreamResult extends HttpResult {

	/**
	 * 流数据类型
	 *
	 */
	public static class StreamData {
		private InputStream inputStream;
		private long length;
		private String name;
		public StreamData(InputStream is, String filename, long streamlen) {
			inputStream = is;
			length = streamlen;
			name = filename;
		}
		public InputStream getInputStream() {
			return inputStream;
		}
		public long getLength() {
			return length;
		}
		public String getName() {
			return name;
		}
	}
}
