package com.dorretro.application.models.EditComment;

import com.dorretro.application.models.ApiResponse;

/** Holder of the edit-comment response type. */
public class Data {

    public static class Example extends ApiResponse {
    }

}
