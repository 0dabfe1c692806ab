/*
 * Types the add-comment reply: the nested Example reads the status/action envelope plus a data
 * object, which Gson fills into a Data that has no fields.
 */
package com.dorretro.application.models.Addcomment;

import com.dorretro.application.models.ApiResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The saved comment; its fields are not read. */
public class Data {

    public static class Example extends ApiResponse {

        @SerializedName("data")
        @Expose
        private Data data;

        public Data getData() {
            return data;
        }

    }

}
