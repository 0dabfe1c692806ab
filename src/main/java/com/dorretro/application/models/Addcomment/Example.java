/*
 * Add-comment reply type carrying only the inherited status and action.
 */
package com.dorretro.application.models.Addcomment;

import com.dorretro.application.models.ApiResponse;

public class Example extends ApiResponse {
}
