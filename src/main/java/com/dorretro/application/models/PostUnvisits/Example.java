/*
 * Reply type for PostUnvisits holding just the inherited status and action.
 */
package com.dorretro.application.models.PostUnvisits;

import com.dorretro.application.models.ApiResponse;

public class Example extends ApiResponse {
}
