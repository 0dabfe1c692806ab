/*
 * Sign-out reply type with only the inherited status and action fields.
 */
package com.dorretro.application.models.Signout;

import com.dorretro.application.models.ApiResponse;

public class Example extends ApiResponse {
}
