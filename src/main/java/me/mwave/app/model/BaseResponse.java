/*
 * Gson-mapped reply body that carries only the JSON result field, read through getResult.
 */
package me.mwave.app.model;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }
}
