/*
 * Parses a query-style line such as a=1&b=2 into a map or into a JSON object. A null line gives an
 * empty result, and values are not URL-decoded.
 */
package com.yunos.tv.remotectrl.http;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpParamLineTools {
	public static Map<String, String> getMapFromParamLine(String strParam) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		if(strParam != null){
			String[] keyPairs = strParam.split("&");
			for(String pair : keyPairs){
				String[] kvparam = pair.split("=");
				
				// Pairs without exactly one '=' are dropped, so in a=1&b&c=2=3 only a=1 is kept.
				// a= is also dropped because split discards the empty value. A later duplicate key
				// overwrites the earlier one.
				if(kvparam.length == 2){
					paramsMap.put(kvparam[0], kvparam[1]);
				}
			}
		}
		return paramsMap;
	}
		
	public static JSONObject getJsonFromParamLine(String strParam) throws JSONException {
		JSONObject paramJson = new JSONObject();
		if(strParam != null){
			String[] keyPairs = strParam.split("&");
			for(String pair : keyPairs){
				String[] kvparam = pair.split("=");
				
				if(kvparam.length == 2){
					paramJson.put(kvparam[0], kvparam[1]);
				}
			}
		}
		return paramJson;
	}
}
