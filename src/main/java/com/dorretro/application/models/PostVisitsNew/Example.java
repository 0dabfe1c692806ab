/*
 * Reply type for PostVisitsNew; it adds no keys to status and action.
 */
package com.dorretro.application.models.PostVisitsNew;

import com.dorretro.application.models.ApiResponse;

public class Example extends ApiResponse {
}
