/*
 * Plain result holder filled by ApiClient: code, message, raw body and parsed JSON.
 */
package com.welmerex.e.transfer;

import com.google.gson.JsonObject;

public class ApiResponse {
    public int code;
    public String message;
    public JsonObject json;
    public String body;
}
